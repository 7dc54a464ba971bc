package com.baidu.mgame.onesdk.model;

/**
 * An EventBus event; type names what happened, e.g. "start_single_game" for a heartbeat.
 */
public class MessageEvent {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
