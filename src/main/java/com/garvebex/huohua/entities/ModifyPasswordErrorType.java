package com.garvebex.huohua.entities;

/**
 * Says whether the new password or its confirmation was the rejected input.
 */
public enum  ModifyPasswordErrorType {
    PASSWORD,

    CONFIRM_PASSWORD;
}
