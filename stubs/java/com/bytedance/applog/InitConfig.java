/* Stand-in for the AppLog SDK's InitConfig (ByteDance's analytics, not available here). */
package com.bytedance.applog;

public class InitConfig {
    final String appId;
    final String channel;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    /**
     * These setters discard their argument; the SDK's InitConfig keeps them.
     */
    public void setUriConfig(int uriConfig) {
    }

    public void setImeiEnable(boolean enable) {
    }

    public void setAutoTrackEnabled(boolean enable) {
    }

    public void setLogEnable(boolean enable) {
    }

    public void setAndroidIdEnabled(boolean enable) {
    }

    public void setEnablePlay(boolean enable) {
    }
}
