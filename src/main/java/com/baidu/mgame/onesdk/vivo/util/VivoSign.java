/*
 * createPayInfo copies the order and role fields, the app id and the vivo uid into a VivoPayInfo,
 * then repeats the same values in a sorted map and signs them. A value added to one side without
 * the other makes the signature disagree with the info. sign joins the non-empty pairs and ends
 * with the key's MD5, and md5 produces the lowercase hex text that both steps use.
 */
package com.baidu.mgame.onesdk.vivo.util;

import android.text.TextUtils;

import com.baidu.mgame.onesdk.Config;
import com.vivo.unionsdk.open.VivoPayInfo;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds the signed vivo pay info for an order.
 */
public class VivoSign {

    public static VivoPayInfo createPayInfo(String uid, OrderBean bean) {
        RoleInfoBean role = bean.getRoleInfoBean();
        VivoPayInfo info = new VivoPayInfo();
        // Config.appId must already be loaded, for example by ConfigUtils, before an order is
        // built.
        info.setAppId(Config.appId);
        info.setCpOrderNumber(bean.getCpOrderNumber());
        info.setExtInfo(bean.getExtInfo());
        info.setNotifyUrl(bean.getNotifyUrl());
        info.setOrderAmount(bean.getOrderAmount());
        info.setProductName(bean.getProductName());
        info.setProductDesc(bean.getProductDesc());
        info.setBalance(role.getBalance());
        info.setVip(role.getVip());
        info.setLevel(role.getLevel());
        info.setParty(role.getParty());
        info.setRoleId(role.getRoleId());
        info.setRoleName(role.getRoleName());
        info.setServerName(role.getServerName());
        info.setVivoUid(uid);

        // The signed parameters, sorted by key.
        Map<String, String> params = new TreeMap<>();
        params.put("appId", Config.appId);
        params.put("cpOrderNumber", bean.getCpOrderNumber());
        params.put("extInfo", bean.getExtInfo());
        params.put("notifyUrl", bean.getNotifyUrl());
        params.put("orderAmount", bean.getOrderAmount());
        params.put("productName", bean.getProductName());
        params.put("productDesc", bean.getProductDesc());
        params.put("balance", role.getBalance());
        params.put("vip", role.getVip());
        params.put("level", role.getLevel());
        params.put("party", role.getParty());
        params.put("roleId", role.getRoleId());
        params.put("roleName", role.getRoleName());
        params.put("serverName", role.getServerName());
        params.put("vivoUid", uid);
        // TreeMap iterates keys in String order: appId, balance, cpOrderNumber, extInfo, level,
        // notifyUrl, orderAmount, party, productDesc, productName, roleId, roleName, serverName,
        // vip, vivoUid.
        info.setSignature(sign(params));
        return info;
    }

    /**
     * MD5 over "k=v&k=v..." of the non-empty parameters, followed by "&" + MD5(appKey).
     */
    static String sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Both null and "" are skipped, so a missing field adds no "key=" to the text.
            if (!TextUtils.isEmpty(e.getValue())) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        // Each kept pair ends with '&', so the key's hash follows the last pair directly:
        // {appId=1, vip=""} gives "appId=1&" + md5(appKey), and with every value empty no '&'
        // appears.
        sb.append(md5(Config.appKey));
        return md5(sb.toString());
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // BigInteger drops leading zero bytes; %032x pads the result back to 32 lowercase hex
            // digits, so a digest that starts with zeros keeps its full length.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // Every Java platform must support MD5 and UTF-8, so this line is not expected to run.
            throw new RuntimeException(e);
        }
    }
}
