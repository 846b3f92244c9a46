/*
 * Holds one shared WeChat API client for the app. regToWx must run first: it creates the client,
 * registers the app id, and re-registers that id whenever WeChat broadcasts a refresh. openWxLogin
 * then sends an authorization request through that client. The single instance is created under a
 * lock on the first getInstance call.
 */
package com.daldero.library.login

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlin.LazyThreadSafetyMode

class WxManagerHolder private constructor() {
    companion object {

        //伴生对象持有静态常量
        @get:JvmName("lazyInstance")
        private val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { WxManagerHolder() }

        //静态方法获取
        fun getInstance() = instance

    }

    /**
     * Stays null until regToWx runs, so openWxLogin does nothing before registration.
     */
    var mWXAPI: IWXAPI? = null
    var APP_ID: String = ""

    /**
     * 注册appId
     */
    fun regToWx(context: Context, appId: String) {

        // Stored in the field because the refresh receiver reads APP_ID on each broadcast, so a
        // later regToWx call changes the id it re-registers.
        APP_ID = appId
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        mWXAPI = WXAPIFactory.createWXAPI(context, APP_ID, true).apply {

            // 将应用的appId注册到微信
            registerApp(APP_ID);

            //建议动态监听微信启动广播进行注册到微信
            context.registerReceiver(object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    // 微信刷新时重新注册appId
                    registerApp(APP_ID)
                }
            }, IntentFilter(
                    "com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"
            ));
        }

    }

    /**
     * 微信登录
     */
    fun openWxLogin() {

        // Without a prior regToWx call, the login request is skipped without any error.
        if (mWXAPI != null) {
            val req = SendAuth.Req()
            // The scope asks the user to grant profile access, and the state value travels with
            // the request.
            req.scope = "snsapi_userinfo"
            req.state = "zj_sdk"
            mWXAPI?.sendReq(req)
        }

    }

}
