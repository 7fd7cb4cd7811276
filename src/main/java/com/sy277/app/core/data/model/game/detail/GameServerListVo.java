/*
 * Holds a game detail's server list as one list of ServerListBean, exposed through a plain getter
 * and setter.
 */
package com.sy277.app.core.data.model.game.detail;

import com.sy277.app.core.data.model.game.ServerListBean;

import java.util.List;

public class GameServerListVo {

    private List<ServerListBean> serverlist;

    public List<ServerListBean> getServerlist() {
        return serverlist;
    }

    public void setServerlist(List<ServerListBean> serverlist) {
        this.serverlist = serverlist;
    }
}
