/*
 * Collects the IMEI and IMSI of up to two SIM slots into an IMSInfo. getIMSInfo reads once through
 * readIMSInfo. That method returns an empty IMSInfo when the phone-state permission is missing or
 * no TelephonyManager exists. Otherwise it reads both slots on Android 7.0 and later, or only the
 * first slot before that. subscriberId resolves a slot to its active subscription and reads that
 * SIM's IMSI.
 */
package com.solvodor.screen.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

/**
 * Reads the IMEI and IMSI of both SIM slots. They are read only with the phone-state permission
 * and only where the system still hands them to apps; otherwise, or for an empty slot, the fields
 * stay null.
 */
public class ImsiUtil {
    private final Context mContext;
    private IMSInfo imsInfo;

    public ImsiUtil(Context context) {
        mContext = context;
    }

    /**
     * Read once per ImsiUtil; later calls give the same object.
     */
    public IMSInfo getIMSInfo() {
        // The cached result is kept even when every field is null, so this instance does not pick
        // up a permission granted later.
        if (imsInfo == null) {
            imsInfo = readIMSInfo();
        }
        return imsInfo;
    }

    @SuppressWarnings({"deprecation", "MissingPermission", "HardwareIds"})
    private IMSInfo readIMSInfo() {
        IMSInfo info = new IMSInfo();
        if (mContext.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return info;
        }
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return info;
        }
        // All four reads share one try, so a SecurityException on the first read leaves the later
        // fields null too.
        try {
            // createForSubscriptionId, which subscriberId uses, exists from Android 7.0 on, so the
            // per-slot path is limited to those versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                info.imei_1 = tm.getDeviceId(0);
                info.imei_2 = tm.getDeviceId(1);
                info.imsi_1 = subscriberId(tm, 0);
                info.imsi_2 = subscriberId(tm, 1);
            } else {
                // Older versions read one slot only; imei_2 and imsi_2 stay null.
                info.imei_1 = tm.getDeviceId();
                info.imsi_1 = tm.getSubscriberId();
            }
        } catch (SecurityException e) {
            // From Android 10 on, only privileged apps may read these.
            LogUtils.i("IMEI/IMSI not readable: " + e.getMessage());
        }
        return info;
    }

    @SuppressWarnings("MissingPermission")
    private String subscriberId(TelephonyManager tm, int slot) {
        SubscriptionManager sm = (SubscriptionManager) mContext.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        SubscriptionInfo sub = sm == null ? null : sm.getActiveSubscriptionInfoForSimSlotIndex(slot);
        // An empty slot or a missing SubscriptionManager gives null for that slot.
        if (sub == null) {
            return null;
        }
        return tm.createForSubscriptionId(sub.getSubscriptionId()).getSubscriberId();
    }

    /**
     * IMEI and IMSI of SIM slot 1 and 2.
     */
    public static class IMSInfo {
        public String imei_1;
        public String imsi_1;
        public String imei_2;
        public String imsi_2;
    }
}
