/*
 * Two error kinds for the forgot-password flow: PHONE and VERIFYCODE.
 */
package com.garvebex.huohua.entities;

public enum ForgetPasswordErrorType {
    PHONE, VERIFYCODE
}
