/*
 * Adds a title and text to the H5 page entry's id, frequency and url; both start as empty strings.
 */
package com.baidu.mgame.onesdk.model;

/**
 * The notice entry of the pop config.
 */
public class RequestResultGetNoticePopup extends RequestResultH5BeforePopup {
    private String title = "";
    private String text = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
