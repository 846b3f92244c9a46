package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for UMeng share's platform keys: they are kept, nothing is sent anywhere.
 */
public class PlatformConfig {
    static final Map<String, String> KEYS = new HashMap<>();

    /**
     * Only the ids are kept; this secret and the QQ app key are dropped.
     */
    public static void setWeixin(String appId, String appSecret) {
        KEYS.put("weixin", appId);
    }

    public static void setWXFileProvider(String provider) {
        KEYS.put("weixin.provider", provider);
    }

    public static void setQQZone(String appId, String appKey) {
        KEYS.put("qq", appId);
    }

    public static void setQQFileProvider(String provider) {
        KEYS.put("qq.provider", provider);
    }
}
