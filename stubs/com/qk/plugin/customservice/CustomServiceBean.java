// Stand-in for QuickSDK customer service's CustomServiceBean (not served): the user profile handed to the chat.
package com.qk.plugin.customservice;

public class CustomServiceBean {
    public String uid;
    public String username;
    public String rolebalance;
    public String nickNameId;
    public String nickNameNote;
    public String nickName;
    public String roleServerName;
    public String iconUrl;
    public String productCode;
    public String vipLevel;
}
