package com.bellanor.iptv.like;

/**
 * Reply of the like service parsed by Gson: the code of addAttitude (200 liked, 200101 already
 * liked) and, for per-category like data, the category it belongs to.
 */
public class LikeRquestResult {

    private int code;
    private String message;
    private String catalogId;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }
}
