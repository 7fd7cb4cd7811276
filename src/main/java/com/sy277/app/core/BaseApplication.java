package com.sy277.app.core;

import android.app.Application;
import android.content.Context;

import cn.cj.dl.task.DlManager;
import com.sy277.http.URL;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The application's context, and its own host table: HttpDns answers from {@link #dns} before it
 * asks any resolver.
 */
public class BaseApplication extends Application {

    /**
     * Setting that points the app at another server, as "host:port" (a system property set before
     * the application starts, e.g. by the tests). Unset, the app's own addresses stay.
     */
    public static final String SERVER_SETTING = "sy277.server";

    /** Host names the app talks to, besides the action API of URL.REQUEST_URL. */
    private static final String[] HOSTS = {
            "apphost.example", "api.apphost.example", "cloudgame.apphost.example", "primary.example",
            "mirror-a.example", "mirror-b.example", "mirror-c.example", "mirror-d.example",
            "appapi.mirror-a.example", "appapi.gamehub.example", "apiv2.portal.example",
            "socket-host.example", "im-api.playchat.example", "chatroom.example", "mob.app.example",
            "mob.gameportal.example", "mob.gamecenter.example", "mobapp.example", "mobapp.portal.example",
            "mobapp.games-portal.example", "mobapp-nsapi.gamehub.example", "mobapp-api.games.example",
            "mobile.example", "mobile.portal.example", "mobile.gamesite.example", "mobile.guide-site.example",
            "activity.gamehub.example", "local.gamehub.example", "local.gamebox.example", "local.app.example",
            "d1.gamehub.example", "mp4.gamehub.example", "mp4.frames.example", "mp4.videohost.example",
            "p1.images.example", "p1.app-assets.example", "html.example", "app.example", "sdk.example",
            "open.vendor.example", "pay.example", "pay.gamebox.example", "mall.example", "mail.example",
            "m.store.example", "channel.example", "ip-api.com", "www.baidu.com"};

    public static final Map<String, ArrayList<InetAddress>> dns = new ConcurrentHashMap<>();

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        String server = System.getProperty(SERVER_SETTING);
        if (server != null && !server.isEmpty()) {
            useServer(server);
        }
    }

    /**
     * Sends the action API, the cloud-game and v2 endpoints to the server at host:port, and every
     * other host of the app to that host.
     */
    private static void useServer(String hostPort) {
        String base = "http://" + hostPort + "/";
        URL.REQUEST_URL = base;
        URL.CloudGameInfoUrl = base + "VeGameApi/gameDetail2?gameId=";
        URL.CloudGameSTSTokenUrl = base + "VeGameApi/token2";
        URL.API_V2_URL = base + "index.php/";
        DlManager.INSTANCE.setChannelUrl(base + "channel");
        try {
            InetAddress address = InetAddress.getByName(hostPort.substring(0, hostPort.lastIndexOf(':')));
            for (String host : HOSTS) {
                dns.put(host, new ArrayList<>(Collections.singletonList(address)));
            }
        } catch (UnknownHostException e) {
            throw new IllegalArgumentException(SERVER_SETTING + ": " + hostPort, e);
        }
    }
}
