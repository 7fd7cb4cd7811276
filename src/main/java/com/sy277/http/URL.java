/*
 * Holds mutable static endpoint settings: base host, API path and cloud-game URLs. It also has two
 * helpers that build the main API URL and read the "api" entry of a request parameter map.
 */
package com.sy277.http;

import java.util.TreeMap;

public class URL {
    public static String[] HTTPS_URLS = new String[]{
            "mirror-a.example",
            "mirror-b.example",
            "mirror-c.example",
            "mirror-d.example",
            "apphost.example"};

    public static String REQUEST_URL = "https://api.apphost.example/";
    public static String REQUEST_DOMAIN = "apphost";
    public static String HTTP_API = "index.php/App/index/";
    private static final String CloudGameDomain = "https://cloudgame.apphost.example";
    public static String CloudGameInfoUrl = CloudGameDomain + "/VeGameApi/gameDetail2?gameId=";
    public static String CloudGameSTSTokenUrl = CloudGameDomain + "/VeGameApi/token2";
    public static String API_V2_URL = "https://apiv2.portal.example/index.php/";

    public static String getHttpUrl() {
        return REQUEST_URL + HTTP_API;
    }

    public static String getHttpRequestApi(TreeMap<String, String> map) {
        // Returns "" for a null map, but returns null when the map lacks an "api" key.
        if (map == null) return "";
        return map.get("api");
    }
}
