/*
 * Builds request URLs and an MD5 signature over the parameters. computeSign sorts pairs by name,
 * joins them as name=value&, and appends a secret before hashing. signParams and buildSignedUrl
 * first add app_platform and app_ver, so both are covered by the signature. buildSignedUrl places
 * the signature last, as the token parameter.
 */
package com.bravirel.creditassitant.net;

import com.bravirel.creditassitant.RongApplication;
import com.bravirel.creditassitant.log.DebugLog;

import java.security.MessageDigest;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.NameValuePair;

public final class RequestSigner {



    /**
     * 对URL进行签名，返回一个加盐的整串摘要算法
     */
    public static String signParams(RequestParams params) {

        // Changes the caller's params; repeated calls replace these two pairs rather than
        // duplicate them.
        params.putParam("app_platform", "android");
        params.putParam("app_ver", RongApplication.deviceInfo.getAppVersion());

        String sign = computeSign(params, "SIGN_SECRET_PLACEHOLDER");

        DebugLog.info("=================" + sign);
        return sign;

    }

    /**
     * 按照字典序对key进行排序，然后升序拼接，接着在字符串的最后拼上秘钥，最后计算这个串的MD5
     */
    public static String computeSign(RequestParams params, String secret) {
        // 使用treemap进行字典排序
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        // 遍历parmas 放入treemap中
        Iterator<?> i = params.iterator();
        while (i.hasNext()) {
            NameValuePair p = (NameValuePair) i.next();
            // TreeMap orders names by String.compareTo, so uppercase names sort before lowercase
            // ones, and a repeated name keeps its last value.
            treeMap.put(p.getName(), p.getValue());
        }
        // 取得treemap的set 将数据升序拼接
        Set<Map.Entry<String, String>> es = treeMap.entrySet();
        Iterator<?> it = es.iterator();
        StringBuilder keyValueBuilder = new StringBuilder();
        while (it.hasNext()) {
            @SuppressWarnings("unchecked")
            Map.Entry<String, String> entry = (Map.Entry<String, String>) it
                    .next();
            // For params b=2, a=1 this builds "a=1&b=2&", and the secret is then appended directly
            // after the trailing '&'.
            keyValueBuilder.append(entry.getKey()).append("=")
                    .append(entry.getValue()).append("&");
        }
        DebugLog.info("DomainHelper=====" + keyValueBuilder.toString());
        // 加盐
        keyValueBuilder.append(secret);

        // 取得MD5摘要算法
        MessageDigest messageDigest = null;

        byte[] btInput = null;
        try {

            messageDigest = MessageDigest.getInstance("MD5");
            btInput = messageDigest.digest(keyValueBuilder.toString().getBytes(
                    "UTF-8"));
        } catch (Exception e) {

            DebugLog.error("DomainHelper=====" + e.toString());
        }

        StringBuilder builder = new StringBuilder();
        // byte[]数组转换为 16制进数
        for (int offset = 0; offset < btInput.length; offset++) {
            // Masking with 0xFF maps negative bytes to 0-255, and single digits get a leading
            // zero, so the 16 MD5 bytes give 32 lowercase hex characters.
            String shex = Integer.toHexString(btInput[offset] & 0xFF);
            if (shex.length() == 1)
                builder.append("0");

            builder.append(shex);

        }

        return builder.toString();
    }

    public static String buildUrl(String path) {
        StringBuilder sb = new StringBuilder();
        sb.append("http://api.example");
        sb.append(path);

        return sb.toString();
    }

    public static String buildSignedUrl(String path, RequestParams params) {
        params.putParam("app_platform", "android");
        params.putParam("app_ver", RongApplication.deviceInfo.getAppVersion());
        // The query follows insertion order while the signature uses sorted order, and the token
        // itself is not part of the signed string.
        String query = params.toQueryString();

        StringBuilder sb = new StringBuilder();
        sb.append("http://api.example");
        sb.append(path);
        sb.append(query);
        sb.append("&");
        sb.append("token=");
        sb.append(computeSign(params, "SIGN_SECRET_PLACEHOLDER"));
        return sb.toString();
    }

}
