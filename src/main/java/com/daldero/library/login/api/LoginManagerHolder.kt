/*
 * Singleton that collects Umeng, WeChat and QQ settings through chained setters, then starts the
 * SDKs in two stages. build() applies the debug flag to LogUtils and pre-initializes Umeng.
 * initConfig() runs full Umeng init, WeChat registration and the WeChat and QQ share setup, in
 * that order. Every step reads the fields at call time, so the setters must run first. A step
 * whose fields are missing is skipped with a log line instead of throwing.
 */
package com.daldero.library.login.api

import android.app.Activity
import android.content.Context

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.umeng.socialize.bean.SHARE_MEDIA
import com.daldero.library.login.Log
import com.daldero.library.login.LoginCallbacks
import com.daldero.library.login.UmLoginCallbacks
import com.daldero.library.login.UmManagerHolder
import com.daldero.library.login.WxManagerHolder

import kotlin.LazyThreadSafetyMode

class LoginManagerHolder private constructor() {
    private var context: Context? = null
    private var umAppkey: String? = null
    private var umChannel: String? = null
    /**
     * Starts as an empty string rather than null, so initUmSDK can pass it on even if no secret
     * was set.
     */
    private var umPushSecret: String = ""
    private var isDebug = false
    private var wxAppid: String? = null
    private var wxKey: String? = null
    private var wxProvide: String? = null
    private var qqAppid: String? = null
    private var qqKey: String? = null
    private var qqProvide: String? = null
    private var loginCallbacks: LoginCallbacks? = null

    fun setContext(context: Context): LoginManagerHolder {
        this.context = context
        return this
    }

    @Deprecated("为了防止请求数据时,没有获取到oaid,方法已在1.0.4废弃，请使用不带LoginCallbacks的重载方法,oaid请使用LoginLiveData获取,后续将移除该方法")
    fun setUmAppkey(
        umAppid: String,
        umChannel: String?,
        umPushSecret: String?,
        loginCallbacks: LoginCallbacks?
    ): LoginManagerHolder {
        umAppkey = umAppid
        // A null channel becomes an empty string, so after either setUmAppkey overload the
        // umChannel null checks below pass.
        this.umChannel = umChannel ?:""
        this.umPushSecret = umPushSecret ?:""
        this.loginCallbacks = loginCallbacks
        return this
    }

    /**
     * Stores only the Umeng values. Any callbacks stored earlier by the other overload are left in
     * place.
     */
    fun setUmAppkey(umAppid: String, umChannel: String?, umPushSecret: String?): LoginManagerHolder {
        umAppkey = umAppid
        this.umChannel = umChannel ?:""
        this.umPushSecret = umPushSecret ?:""
        return this
    }

    fun setUmShareWx(wxAppid: String, wxKey: String, wxProvide: String): LoginManagerHolder {
        this.wxAppid = wxAppid
        this.wxKey = wxKey
        this.wxProvide = wxProvide
        return this
    }

    fun setUmShareQQ(qqAppid: String, qqKey: String, qqProvide: String): LoginManagerHolder {
        this.qqAppid = qqAppid
        this.qqKey = qqKey
        this.qqProvide = qqProvide
        return this
    }

    fun setDebug(isDebug: Boolean): LoginManagerHolder {
        this.isDebug = isDebug
        return this
    }

    /**
     * Needs setContext and setUmAppkey to have run first, or Umeng pre-initialization is skipped.
     */
    fun build() {
        LogUtils.getConfig().setLogSwitch(isDebug)
        preInitUmSDK()
    }

    /**
     * Each step checks its own fields, so one failed step does not stop the steps after it.
     */
    fun initConfig(){
        Log("---------初始化配置开始---------")
        initUmSDK()
        initWxSDK()
        setShareWX()
        setShareQQ()
        Log("---------初始化配置结束---------")
    }

    /**
     * @desc 初始化微信SDK
     */
    private fun initWxSDK() {
        // Unlike the other checks, this one also rejects an empty appid, not only a null one.
        if (context != null && !wxAppid.isNullOrEmpty()) {
            WxManagerHolder.getInstance().regToWx(context!!, wxAppid!!)
            Log("initWxSDK初始化完成")
        } else {
            Log("initWxSDK初始化失败,请检测context,wxAppid")
        }
    }

    /**
     * @desc 预初始化友盟
     */
    private fun preInitUmSDK() {
        // Because setUmAppkey turns a null channel into an empty string, in practice this check
        // only requires a context and a call to setUmAppkey.
        if (context != null && umAppkey != null && umChannel != null) {
            UmManagerHolder.getInstance().preInitUmSDK(context!!, umAppkey!!, umChannel!!)
            Log("preInitUmSDK预初始化完成")
        } else {
            Log("preInitUmSDK预初始化失败,请检测context,umAppkey,umChannel")
        }
    }

    /**
     * @desc 初始化友盟
     */
    private fun initUmSDK() {
        if (context != null && umAppkey != null && umChannel != null) {
            UmManagerHolder.getInstance()
                .initUmSDK(context!!, umAppkey!!, umChannel!!, umPushSecret, isDebug)
            Log("initUmSDK初始化完成")
        } else {
            // This is the only failure path that also shows a toast to the user.
            ToastUtils.showLong("初始化失败！")
            Log("initUmSDK初始化失败,请检测context,umAppkey,umChannel")
        }
    }

    /**
     * @desc 设置微信分享
     */
    private fun setShareWX() {
        // Share setup does not need the context. It runs whenever all three WeChat values were
        // set.
        if (wxAppid != null && wxKey != null && wxProvide != null) {
            UmManagerHolder.getInstance().setShareWX(wxAppid!!, wxKey!!, wxProvide!!)
            Log("setShareWX设置完成")
        } else {
            Log("setShareWX初始化失败,wxAppid,wxKey,wxProvide")
        }
    }

    /**
     * @desc 设置QQ分享
     */
    private fun setShareQQ() {
        if (qqAppid != null && qqKey != null && qqProvide != null) {
            UmManagerHolder.getInstance().setShareQQ(qqAppid!!, qqKey!!, qqProvide!!)
            Log("setShareQQ设置完成")
        } else {
            Log("setShareQQ初始化失败,qqAppid,qqKey,qqProvide")
        }
    }
/////------------------登录-----------------
    /**
     * @desc 打开微信登录
     */
    fun openWxLogin() {
        WxManagerHolder.getInstance().openWxLogin()
    }

    /**
     * @desc 打开第三方平台登录
     */
    fun openUmLogin(context: Activity, platform: SHARE_MEDIA, callbacks: UmLoginCallbacks) {
        // Uses the Activity passed in, not the stored context.
        UmManagerHolder.getInstance().openOtherLogin(context, platform, callbacks)
    }

    companion object {
        /**
         * Created once, on first access, under a lock, so every caller configures and reads the
         * same shared state.
         */
        val instance: LoginManagerHolder by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LoginManagerHolder() }
    }
}
