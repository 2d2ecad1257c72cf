/*
 * Holds an immutable pairing of a password-change error type with its message.
 */
package com.garvebex.huohua.entities

data class ModifyPasswordErrorTip(val type: ModifyPasswordErrorType, val error: String)
