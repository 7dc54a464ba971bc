package com.baidu.mgame.onesdk.model;

/**
 * An H5 page entry: its id, how often it shows, and its address.
 */
public class RequestResultH5BeforePopup {
    private int id;
    private int frequency;
    private String url = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
