/*
 * Persists the app's user profile, VIP, consent, advertising and device-identifier values in one
 * private SharedPreferences file named by TAG. Each setter writes one fixed key, and the matching
 * getter reads that same key back. When nothing is stored, a getter returns a per-key default: an
 * empty string, 0, -1, false or true. The singleton holds no state of its own; every call reopens
 * the file through the Context it is given. Setters using apply update memory at once and write to
 * disk in the background, while those using commit write synchronously on the calling thread
 * before returning.
 */
package com.solvodor.screen.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.solvodor.screen.R;
import com.solvodor.screen.entity.ScreenParams;

public class SharedPreferencesUtil {

    /**
     * Created lazily on the first getInstance call and never reset afterwards.
     */
    private static SharedPreferencesUtil instance;
    /**
     * Name of the preferences file that holds every key below, so renaming it leaves all
     * previously stored values unreachable.
     */
    public static final String TAG = "szyy2106_recorder_sf";

    /**
     * Synchronized so two threads making the first call at the same time cannot each build a
     * separate instance.
     */
    public static synchronized SharedPreferencesUtil getInstance() {
        if (instance == null) {
            instance = new SharedPreferencesUtil();
        }
        return instance;
    }

    /**
     * Writes under "nickName"; getUserName returns an empty string until this has run at least
     * once.
     */
    public void putUserName(Context context, String name) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("nickName", name);
        editor.apply();
    }

    public String getUserName(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        // The default is "" rather than null, so callers can test for emptiness without a null
        // check when no name was saved.
        return sharedPreferences.getString("nickName", "");
    }

    public void putUserIntro(Context context, String introduction) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("intro", introduction);
        editor.apply();
    }

    public String getUserIntro(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        return sharedPreferences.getString("intro", "");
    }

    /**
     * Writes the key "mobile", which getUserMobile reads; the two method names are spelled
     * differently but share this key.
     */
    public void putUserMobil(Context context, String mobil) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("mobile", mobil);
        editor.apply();
    }

    public String getUserMobile(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        return sharedPreferences.getString("mobile", "");
    }

    public void putUserAvatar(Context context, String avatar) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("avatar", avatar);
        editor.apply();
    }

    public String getUserAvatar(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        return sharedPreferences.getString("avatar", "");
    }

    /**
     * The duration is kept as plain text, and no format check is done here.
     */
    public void putVipDuration(Context context, String duration) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("vipTime", duration);
        editor.apply();
    }

    public String getVipDuration(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        return sharedPreferences.getString("vipTime", "");
    }

    /**
     * Stored as an int with apply, so a read right after this call already sees the new value in
     * memory.
     */
    public void putVipValid(Context context, int isValid) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("vipIsValid", isValid);
        editor.apply();
    }

    public int getVipValid(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        // Returns -1 when nothing was ever stored, which keeps a missing value apart from a stored
        // value such as 0.
        return sharedPreferences.getInt("vipIsValid", -1);
    }

    public void putSessionId(Context context, String sessionId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("sessionId", sessionId);
        editor.apply();
    }

    public String getSessionId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        return sharedPreferences.getString("sessionId", "");
    }

    /**
     * Consent flag as an int; getIsShowUserAllow reads 0 until it is written.
     */
    public void setIsShowUserAllow(Context context, int isShow) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("isShowUserAllow", isShow);
        editor.apply();
    }

    public int getIsShowUserAllow(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        return sharedPreferences.getInt("isShowUserAllow", 0);
    }

    /**
     * The key is spelled "isShowGuidePage" even though the method names say "Guid"; the getter
     * uses the same literal.
     */
    public void setIsShowGuidPage(Context context, int isShow) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("isShowGuidePage", isShow);
        editor.apply();
    }

    public int getIsShowGuidPage(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        return sharedPreferences.getInt("isShowGuidePage", 0);
    }

    /**
     * Stored under "isFirstInstall"; the getter returns 0 on a fresh file.
     */
    public void setIsFirstInstall(Context context, int isShow) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("isFirstInstall", isShow);
        editor.apply();
    }

    public int getIsFirstInstall(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        return sharedPreferences.getInt("isFirstInstall", 0);
    }

    /**
     * The key literal "fist_screen_recode_permission" must stay exactly as written, because the
     * getter uses the same text and stored values live under it.
     */
    public void setFirstScreenRecodePermission(Context context, boolean enable) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("fist_screen_recode_permission", enable);
        editor.apply();
    }

    public boolean getFirstScreenRecodePermission(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        // Reads false until the setter has stored true.
        return sharedPreferences.getBoolean("fist_screen_recode_permission", false);
    }

    /**
     * The stored key is "isFirst", not the method name; getIsFirstLogin returns 0 when unset.
     */
    public void setIsFirstLogin(Context context, int isFirst) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("isFirst", isFirst);
        editor.apply();
    }

    public int getIsFirstLogin(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        return sharedPreferences.getInt("isFirst", 0);
    }

    /**
     * Uses commit instead of apply, so the write reaches disk before the method returns and blocks
     * the calling thread while it does.
     */
    public void setIsShowVip(Context context, int isShowVip) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("isShowVip", isShowVip);
        editor.commit();
    }

    public int getIsShowVip(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        return sharedPreferences.getInt("isShowVip", 0);
    }

    /**
     * Synchronous commit write under "isShowAd"; the getter defaults to 0.
     */
    public void setIsShowAd(Context context, int isShowAd) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("isShowAd", isShowAd);
        editor.commit();
    }

    public int getIsShowAd(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        return sharedPreferences.getInt("isShowAd", 0);
    }

    public void setIsAdUnlock(Context context, int isShowAdUnlock) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = sharedPreferences.edit();
        // The key begins with a space (" isShowExportAd"); getIsAdUnlock uses the identical
        // literal, so both must change together or stored values stop being found.
        editor.putInt(" isShowExportAd", isShowAdUnlock);
        editor.commit();
    }

    public int getIsAdUnlock(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(" isShowExportAd", 0);
    }

    /**
     * Device identifier written synchronously; getAndroidId returns "" when absent.
     */
    public void setAndroidId(Context context, String AndroidId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("ANDROID_ID", AndroidId);
        editor.commit();
    }

    public String getAndroidId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        return sharedPreferences.getString("ANDROID_ID", "");
    }

    public void setUseragent(Context context, String UA) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("USER_AGENT", UA);
        editor.commit();
    }

    public String getUseragent(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        return sharedPreferences.getString("USER_AGENT", "");
    }

    /**
     * Holds the yyyyMMdd day string written by TimeUtil.saveTime; TimeUtil.compareTime treats the
     * "" default as a day not yet recorded.
     */
    public void putTime(Context context, String curentTime) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("time", curentTime);
        editor.commit();
    }

    public String getTime(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        return sharedPreferences.getString("time", "");
    }


    /**
     * Per-tool int flag under "tool_type_poems", 0 when unset; setToolPoem writes it with commit.
     */
    public int getToolPoem(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        return sharedPreferences.getInt("tool_type_poems", 0);
    }

    public void setToolPoem(Context context, int isShow) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("tool_type_poems", isShow);
        editor.commit();
    }


    /**
     * Same pattern as the poem flag, under "tool_type_jokes".
     */
    public int getToolJoke(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        return sharedPreferences.getInt("tool_type_jokes", 0);
    }

    public void setToolJoke(Context context, int isShow) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("tool_type_jokes", isShow);
        editor.commit();
    }

    /**
     * Stored asynchronously with apply; getWechat returns "" when absent.
     */
    public void setWechat(Context context, String wechat) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("wechat", wechat);
        editor.apply();
    }

    public String getWechat(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        return sharedPreferences.getString("wechat", "");
    }

    /**
     * App id string under "wxAppId", written with apply.
     */
    public void setWxAppId(Context context, String appId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("wxAppId", appId);
        editor.apply();
    }

    public String getWxAppId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        return sharedPreferences.getString("wxAppId", "");
    }


    /**
     * Stored under "tel_no"; getTel returns "" until set.
     */
    public void setTel(Context context, String TelNo) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("tel_no", TelNo);
        editor.apply();
    }

    public String getTel(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        return sharedPreferences.getString("tel_no", "");
    }

    /**
     * Epoch milliseconds written by TimeUtil.initVitCountTime; 0 means it was never initialised.
     */
    public long getVipCountTime(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        return sharedPreferences.getLong("vip_count_time", 0);
    }

    public void setVipCountTime(Context context, long countTime) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("vip_count_time", countTime);
        editor.apply();
    }

    /**
     * Serialises the whole ScreenParams object to a JSON string with Gson and stores it under the
     * key that R.string.screen_params_data resolves to.
     */
    public void setScreenParamsBean(Context context, ScreenParams screenPrarmsBeans) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        String screenPrarms = new Gson().toJson(screenPrarmsBeans);
        sharedPreferences.edit().putString(context.getString(R.string.screen_params_data), screenPrarms).apply();
    }

    /**
     * Inverse of setScreenParamsBean: returns null when nothing or an empty string is stored,
     * otherwise a new ScreenParams that Gson builds from the stored JSON.
     */
    public ScreenParams getScreenParamsBean(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        String screenPrarms = sharedPreferences.getString(context.getString(R.string.screen_params_data), "");
        // Guards the "" default so Gson is never asked to parse an empty string.
        if (TextUtils.isEmpty(screenPrarms)) return null;

        return new Gson().fromJson(screenPrarms, ScreenParams.class);
    }

    /**
     * Identifier string under "oaid", written with apply.
     */
    public void setOaid(Context context, String oaid) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("oaid", oaid);
        editor.apply();
    }

    public String getOaid(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        return sharedPreferences.getString("oaid", "");
    }

    public void setIsShowAdDownloadConfirm(Context context, boolean isShow) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isShowAdDownloadConfirm", isShow);
        editor.apply();
    }

    public boolean getIsShowAdDownloadConfirm(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        // Defaults to true, so the confirmation counts as enabled until false is stored.
        return sharedPreferences.getBoolean("isShowAdDownloadConfirm", true);
    }

    public void setAdFeedbackSetting(Context context,boolean isChecked) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("ad_feedback", isChecked);
        editor.apply();
    }

    public boolean getAdFeedbackSetting(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        // Like the other advertising settings below, this defaults to true, so the option reads as
        // on until the user stores false.
        return sharedPreferences.getBoolean("ad_feedback", true);
    }

    public void setAdPersonalSetting(Context context,boolean isChecked) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("ad_personal", isChecked);
        editor.apply();
    }

    public boolean getAdPersonalSetting(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("ad_personal", true);
    }

    public void setAdAreaSetting(Context context,boolean isChecked) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("ad_area", isChecked);
        editor.apply();
    }

    public boolean getAdAreaSetting(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("ad_area", true);
    }

    /**
     * Epoch milliseconds of the last permission prompt; TimeUtil.compareIsNeedShow reads this
     * value and overwrites it with the current time whenever it returns true.
     */
    public void setIsRequestPermissionLastTime(Context context,long time) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG,Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("permission",time);
        editor.apply();
    }

    public long getIsRequestPermissionLastTime(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG,Context.MODE_PRIVATE);
        // With the default 0, the time since the epoch far exceeds TimeUtil's two-day gap, so the
        // first compareIsNeedShow call returns true; a stored -1 makes that method return false.
        return sharedPreferences.getLong("permission",0);
    }
    public void setIsShowSuccess(Context context,boolean isSuccess) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG,Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("showSuccess",isSuccess);
        editor.apply();
    }

    public boolean getIsShowSuccess(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG,Context.MODE_PRIVATE);
        // Reads false until setIsShowSuccess stores true.
        return sharedPreferences.getBoolean("showSuccess",false);
    }
}
