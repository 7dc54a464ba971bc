/*
 * Carries one player's anti-addiction state into CertSingleManager.startCertSingle: adult status,
 * seconds already played, and the daily limit in seconds, which defaults to 3420.
 */
package com.baidu.mgame.onesdk.certification;

public class CertSingleBean {
    private int adult = 0;//是否成年 1:成年;-1：未实名;其他：未成年
    private int alreadyTime = 0;//已经玩的时长
    private int totalTime = 3420;//防沉迷游戏时长
    /**
     * When false, startCertSingle clears the stored daily counter. The one-argument constructor
     * sets it to true, which keeps the counter.
     */
    private boolean isNotNetOrNotVer = false;

    public CertSingleBean() {
    }

    public CertSingleBean(int adult) {
        this.adult = adult;
        setNotNetOrNotVer(true);
    }

    public int getAdult() {
        return adult;
    }

    public void setAdult(int adult) {
        this.adult = adult;
    }

    public int getAlreadyTime() {
        return alreadyTime;
    }

    public void setAlreadyTime(int alreadyTime) {
        this.alreadyTime = alreadyTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public boolean isNotNetOrNotVer() {
        return isNotNetOrNotVer;
    }

    public void setNotNetOrNotVer(boolean notNetOrNotVer) {
        isNotNetOrNotVer = notNetOrNotVer;
    }
}
