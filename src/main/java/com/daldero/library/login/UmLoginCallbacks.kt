/*
 * Receives the events of a third-party login; UmManagerHolder.openOtherLogin relays them from
 * Umeng's listener without the action code.
 */
package com.daldero.library.login

import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * 第三方平台登录回调
 */
interface UmLoginCallbacks {
    fun onStart(platform: SHARE_MEDIA)

    fun onComplete(platform: SHARE_MEDIA, data: Map<String, String>)

    fun onError(platform: SHARE_MEDIA, msg: String)

    fun onCancel(platform: SHARE_MEDIA)
}
