/*
 * Holds one set of access credentials as four nullable strings, all null until set, with getters,
 * setters and a toString.
 */
package com.garvebex.huohua.entities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OSSToken {

    @Nullable
    private String accessKeyId;
    @Nullable
    private String accessKeySecret;
    /**
     * expiration is kept as text; nothing here parses it or compares it with the current time.
     */
    @Nullable
    private String expiration;
    @Nullable
    private String securityToken;

    @Nullable
    public final String getAccessKeyId() {
        return this.accessKeyId;
    }

    @Nullable
    public final String getAccessKeySecret() {
        return this.accessKeySecret;
    }

    @Nullable
    public final String getExpiration() {
        return this.expiration;
    }

    @Nullable
    public final String getSecurityToken() {
        return this.securityToken;
    }

    public final void setAccessKeyId(@Nullable String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public final void setAccessKeySecret(@Nullable String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public final void setExpiration(@Nullable String expiration) {
        this.expiration = expiration;
    }

    public final void setSecurityToken(@Nullable String securityToken) {
        this.securityToken = securityToken;
    }

    /**
     * Prints every field as name='value' in the order key id, token, secret, expiration, which is
     * not declaration order; a null field shows as null.
     */
    @Override
    @NotNull
    public String toString() {
        return "OSSToken{accessKeyId='" + this.accessKeyId + "', securityToken='" + this.securityToken + "', accessKeySecret='" + this.accessKeySecret + "', expiration='" + this.expiration + "'}";
    }
}
