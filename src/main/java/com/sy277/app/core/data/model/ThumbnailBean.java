package com.sy277.app.core.data.model;

/**
 * One tile of a picture grid: the add tile (type 1) or a picture (type 0), local (imageType 0,
 * localUrl) or already on the server (imageType 1, httpUrl and pic_id).
 */
public class ThumbnailBean {
    private int type;
    private int imageType;
    private String localUrl;
    private String httpUrl;
    private String pic_id;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getImageType() {
        return imageType;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getHttpUrl() {
        return httpUrl;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    public String getPic_id() {
        return pic_id;
    }

    public void setPic_id(String pic_id) {
        this.pic_id = pic_id;
    }

    /** Where the picture is: on the device, or on the server. */
    public String getUrl() {
        return imageType == 1 ? httpUrl : localUrl;
    }
}
