/*
 * Writes a debug log line through LogUtils under the fixed tag "LoginLibrary".
 */
package com.daldero.library.login

import com.blankj.utilcode.util.LogUtils

/**
 * 登录库的日志输出
 */
fun Log(msg: String) {
    LogUtils.d("LoginLibrary", msg)
}
