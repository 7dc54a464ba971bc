/*
 * Plain holder for the privacy entry. Every field, the flags included, is a string that starts
 * non-null, so unset fields read as empty, with disagreeBtn at "0".
 */
package com.baidu.mgame.onesdk.model;

/**
 * The privacy entry of the pop config.
 */
public class RequestResultGetPrivacyMsg {
    /**
     * A string, so compare it with string values such as "1", not with numbers.
     */
    private String is_open = "";
    private String title = "";
    private String content = "";
    private String url = "";
    private String userRulesUrl = "";
    private String disagreeBtn = "0";

    public String getIs_open() {
        return is_open;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUserRulesUrl() {
        return userRulesUrl;
    }

    public void setUserRulesUrl(String userRulesUrl) {
        this.userRulesUrl = userRulesUrl;
    }

    public String getDisagreeBtn() {
        return disagreeBtn;
    }

    public void setDisagreeBtn(String disagreeBtn) {
        this.disagreeBtn = disagreeBtn;
    }

    @Override
    public String toString() {
        // Lists every field except content.
        return "is_open=" + is_open + ", title=" + title + ", url=" + url + ", userRulesUrl=" + userRulesUrl + ", disagreeBtn=" + disagreeBtn;
    }
}
