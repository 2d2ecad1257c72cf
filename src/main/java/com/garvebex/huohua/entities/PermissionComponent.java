/*
 * Holds five string identifiers that tie a user and a school to a product and its type, each with
 * a plain getter and setter.
 */
package com.garvebex.huohua.entities;

import org.jetbrains.annotations.Nullable;

public final class PermissionComponent {
    @Nullable
    private String id = "";
    @Nullable
    private String userId = "";
    @Nullable
    private String schoolId = "";
    @Nullable
    private String productId = "";
    @Nullable
    private String productType = "";

    @Nullable
    public final String getId() {
        return this.id;
    }

    @Nullable
    public final String getProductId() {
        return this.productId;
    }

    @Nullable
    public final String getProductType() {
        return this.productType;
    }

    @Nullable
    public final String getSchoolId() {
        return this.schoolId;
    }

    @Nullable
    public final String getUserId() {
        return this.userId;
    }

    public final void setId(@Nullable String id) {
        this.id = id;
    }

    public final void setProductId(@Nullable String productId) {
        this.productId = productId;
    }

    public final void setProductType(@Nullable String productType) {
        this.productType = productType;
    }

    public final void setSchoolId(@Nullable String schoolId) {
        this.schoolId = schoolId;
    }

    public final void setUserId(@Nullable String userId) {
        this.userId = userId;
    }
}
