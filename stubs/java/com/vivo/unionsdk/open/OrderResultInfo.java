/* Stand-in for the vivo union SDK's order result: a plain replacement so the project's code runs here. */
package com.vivo.unionsdk.open;

public class OrderResultInfo {
    final String transNo;
    final String cpOrderNumber;
    final String productPrice;
    final String uid;

    OrderResultInfo(String transNo, String cpOrderNumber, String productPrice, String uid) {
        this.transNo = transNo;
        this.cpOrderNumber = cpOrderNumber;
        this.productPrice = productPrice;
        this.uid = uid;
    }

    public String getTransNo() {
        return transNo;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    @Override
    public String toString() {
        return "OrderResultInfo{transNo=" + transNo + ", cpOrderNumber=" + cpOrderNumber + ", productPrice=" + productPrice + "}";
    }
}
