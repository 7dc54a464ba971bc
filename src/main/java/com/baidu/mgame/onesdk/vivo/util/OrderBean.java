/*
 * Holds one order's fields, none of which can change after construction. VivoSign copies each
 * value into the VivoPayInfo and also into the signed parameters, so both sides carry the same
 * text.
 */
package com.baidu.mgame.onesdk.vivo.util;

/**
 * One order to pay through vivo. orderAmount is in fen.
 */
public class OrderBean {
    private final String cpOrderNumber;
    private final String extInfo;
    private final String notifyUrl;
    /**
     * Passed on unchanged as text; nothing converts it to yuan on the way to vivo, so "600" stays
     * "600".
     */
    private final String orderAmount;
    private final String productName;
    private final String productDesc;
    /**
     * Supplies the role half of the pay info; VivoSign reads it without a null check, so it must
     * be set.
     */
    private final RoleInfoBean roleInfoBean;

    public OrderBean(String cpOrderNumber, String extInfo, String notifyUrl, String orderAmount, String productName, String productDesc, RoleInfoBean roleInfoBean) {
        this.cpOrderNumber = cpOrderNumber;
        this.extInfo = extInfo;
        this.notifyUrl = notifyUrl;
        this.orderAmount = orderAmount;
        this.productName = productName;
        this.productDesc = productDesc;
        this.roleInfoBean = roleInfoBean;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public RoleInfoBean getRoleInfoBean() {
        return roleInfoBean;
    }
}
