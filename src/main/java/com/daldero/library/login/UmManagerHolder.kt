/*
 * Keeps one process-wide instance that hands the app's settings to the Umeng SDK and runs a
 * third-party login. The two init methods pass Umeng the app key and channel. The WeChat and QQ
 * setters register each platform's key pair and the file provider authority used when sharing.
 * openOtherLogin asks Umeng for the user's platform info and relays each listener event to a
 * UmLoginCallbacks.
 */
package com.daldero.library.login

import android.app.Activity
import android.content.Context
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlin.LazyThreadSafetyMode

/**
 * 友盟初始化、分享配置与第三方登录
 */
class UmManagerHolder private constructor() {
    companion object {
        /**
         * Renames the getter generated for the delegated property, so it doesn't clash on the JVM
         * with the public getInstance() below.
         */
        @get:JvmName("lazyInstance")
        private val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { UmManagerHolder() }

        /**
         * The holder is built on the first call while holding a lock, so every caller gets the
         * same object.
         */
        fun getInstance() = instance
    }

    /**
     * 预初始化友盟
     */
    fun preInitUmSDK(context: Context, umAppkey: String, umChannel: String) {
        UMConfigure.preInit(context, umAppkey, umChannel)
    }

    /**
     * 初始化友盟
     */
    fun initUmSDK(context: Context, umAppkey: String, umChannel: String, umPushSecret: String, isDebug: Boolean) {
        // Umeng's own logging follows isDebug, and it is switched before init runs.
        UMConfigure.setLogEnabled(isDebug)
        UMConfigure.init(context, umAppkey, umChannel, UMConfigure.DEVICE_TYPE_PHONE, umPushSecret)
    }

    /**
     * 设置微信分享
     */
    fun setShareWX(wxAppid: String, wxKey: String, wxProvide: String) {
        PlatformConfig.setWeixin(wxAppid, wxKey)
        PlatformConfig.setWXFileProvider(wxProvide)
    }

    /**
     * 设置QQ分享
     */
    fun setShareQQ(qqAppid: String, qqKey: String, qqProvide: String) {
        PlatformConfig.setQQZone(qqAppid, qqKey)
        PlatformConfig.setQQFileProvider(qqProvide)
    }

    /**
     * 打开第三方平台登录
     */
    fun openOtherLogin(activity: Activity, platform: SHARE_MEDIA, callbacks: UmLoginCallbacks) {
        // The config asks for authorisation when user info is fetched. It is set on the same
        // UMShareAPI before the request below is made.
        UMShareAPI.get(activity).setShareConfig(UMShareConfig().isNeedAuthOnGetUserInfo(true))
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, object : UMAuthListener {
            override fun onStart(platform: SHARE_MEDIA) = callbacks.onStart(platform)

            // data is the platform's user info map and is passed on unchanged; this relay and the
            // others drop the action code.
            override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>) =
                callbacks.onComplete(platform, data)

            // A Throwable without a message is passed on as "", since the callback takes a
            // non-null String.
            override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) =
                callbacks.onError(platform, t.message ?: "")

            override fun onCancel(platform: SHARE_MEDIA, action: Int) = callbacks.onCancel(platform)
        })
    }
}
