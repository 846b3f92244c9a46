/*
 * Builds the header map sent with HTTP requests. Session id, version, system, channel, a timestamp
 * in seconds and oaid are put in first. A sign value from Md5SignUtils is then computed over those
 * entries together with the request params. Model, adrid and ua are added afterwards, so they are
 * not covered by the sign. getMapToString turns a map into key-sorted key=value pairs joined by
 * "&", skipping blank values and the "imsi" key.
 */
package com.solvodor.screen.utils;

import android.content.Context;
import android.text.TextUtils;

import com.solvodor.screen.constant.DeviceInfo;
import com.solvodor.screen.utils.md5.Md5SignUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HttpHeaderUtils {

    /**
     * Prefers slot 1 when its IMEI and IMSI are both non-empty, and otherwise slot 2 when both of
     * its values are present. When neither IMSI is set and either IMEI is, only imei_1 is put, and
     * it may be empty if only slot 2 has an IMEI.
     */
    private static Map<String, String> getSimInfo(Context context) {
        ImsiUtil imsiUtil = new ImsiUtil(context);
        Map<String, String> infoMap = new HashMap<>();
        if (imsiUtil.getIMSInfo() != null) {
            if (!TextUtils.isEmpty(imsiUtil.getIMSInfo().imei_1) && !TextUtils.isEmpty(imsiUtil.getIMSInfo().imsi_1)) {
                infoMap.put("imei_1", imsiUtil.getIMSInfo().imei_1);
                infoMap.put("imsi_1", imsiUtil.getIMSInfo().imsi_1);
            } else if (!TextUtils.isEmpty(imsiUtil.getIMSInfo().imei_2) && !TextUtils.isEmpty(imsiUtil.getIMSInfo().imsi_2)) {
                infoMap.put("imei_2", imsiUtil.getIMSInfo().imei_2);
                infoMap.put("imsi_2", imsiUtil.getIMSInfo().imsi_2);
            } else if (TextUtils.isEmpty(imsiUtil.getIMSInfo().imsi_1) && TextUtils.isEmpty(imsiUtil.getIMSInfo().imsi_2)
                    && (!TextUtils.isEmpty(imsiUtil.getIMSInfo().imei_1) | !TextUtils.isEmpty(imsiUtil.getIMSInfo().imei_2))) {
                infoMap.put("imei_1", imsiUtil.getIMSInfo().imei_1);
            }
        }
        return infoMap;
    }

    /**
     * 组合请求头
     */
    public static Map<String, String> getHeadersByDefault(Context context, String params) {
        return getHeaders(context, params);
    }

    /**
     * 组合请求头
     */
    private static Map<String, String> getHeaders(Context context, String params) {
        Map<String, String> header = new HashMap<>();
        try {
            header.put("sessionid", SharedPreferencesUtil.getInstance().getSessionId(context));
            header.put("version", "1.3.5");//版本号
            header.put("system", DeviceInfo.systemVersion);//全局参数
            header.put("channel", MetaUtil.getInstance().getAppMetaData(context, "UMENG_CHANNEL"));//渠道名称
            // Integer division drops the milliseconds, for example 12345 ms gives "12".
            header.put("time", String.valueOf(System.currentTimeMillis() / 1000));
            LogUtils.d("oaid--->"+SharedPreferencesUtil.getInstance().getOaid(context));
            header.put("oaid", SharedPreferencesUtil.getInstance().getOaid(context));
            // Only the entries put above this line are signed. Moving a header above it would add
            // that header to the signed string.
            header.put("sign", Md5SignUtils.MD5_SignDefault(getMapToString(header), params));
            header.put("model", DeviceInfo.phoneName);
            header.put("adrid", SharedPreferencesUtil.getInstance().getAndroidId(context));
            header.put("ua", SharedPreferencesUtil.getInstance().getUseragent(context));
        } catch (Exception e) {
            // If a put throws, filling stops and the entries put so far are returned.
            e.printStackTrace();
        }
        return header;
    }

    public static String getMapToString(Map<String, String> map) {
        Set<String> keySet = map.keySet();
        //将set集合转换为数组
        String[] keyArray = keySet.toArray(new String[keySet.size()]);
        //给数组排序(升序)
        Arrays.sort(keyArray);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keyArray.length; i++) {
            // Only the exact lowercase key "imsi" is left out of the signed string.
            if ("imsi".equals(keyArray[i])) {
                continue;
            }
            // String.valueOf turns a null value into "null", which is not blank and so is
            // included.
            if (String.valueOf(map.get(keyArray[i])).trim().length() > 0) {
                // 参数值为空，则不参与签名
                sb.append(keyArray[i]).append("=").append(String.valueOf(map.get(keyArray[i])).trim());
                // A separator follows every kept pair unless its key is last in sorted order, so
                // {a=1, b=""} gives "a=1&".
                if (i != keyArray.length - 1) {
                    sb.append("&");
                }
            }
        }
        return sb.toString();
    }

}
