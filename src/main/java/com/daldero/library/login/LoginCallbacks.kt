/*
 * Declares the one callback, onOaid, that is handed the oaid string.
 */
package com.daldero.library.login

/**
 * 登录库初始化回调(oaid)
 */
interface LoginCallbacks {
    fun onOaid(oaid: String)
}
