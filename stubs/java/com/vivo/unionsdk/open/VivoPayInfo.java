/* Stand-in for the vivo union SDK's pay info: a plain replacement so the project's code runs here. */
package com.vivo.unionsdk.open;

public class VivoPayInfo {
    private String appId;
    private String cpOrderNumber;
    private String extInfo;
    private String notifyUrl;
    private String orderAmount;
    private String productName;
    private String productDesc;
    private String balance;
    private String vip;
    private String level;
    private String party;
    private String roleId;
    private String roleName;
    private String serverName;
    private String vivoUid;
    private String signature;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCpOrderNumber(String cpOrderNumber) {
        this.cpOrderNumber = cpOrderNumber;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    /** Amount in fen. */
    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setParty(String party) {
        this.party = party;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVivoUid(String vivoUid) {
        this.vivoUid = vivoUid;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getVivoUid() {
        return vivoUid;
    }

    @Override
    public String toString() {
        return "VivoPayInfo{appId=" + appId + ", cpOrderNumber=" + cpOrderNumber + ", extInfo=" + extInfo
                + ", notifyUrl=" + notifyUrl + ", orderAmount=" + orderAmount + ", productName=" + productName
                + ", productDesc=" + productDesc + ", balance=" + balance + ", vip=" + vip + ", level=" + level
                + ", party=" + party + ", roleId=" + roleId + ", roleName=" + roleName + ", serverName=" + serverName
                + ", vivoUid=" + vivoUid + ", signature=" + signature + "}";
    }
}
