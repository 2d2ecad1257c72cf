package com.garvebex.huohua.entities

/**
 * 忘记密码错误提示
 */
data class PasswordErrorTip(val type: ForgetPasswordErrorType, val error: String)
