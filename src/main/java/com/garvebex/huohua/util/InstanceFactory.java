package com.garvebex.huohua.util;

import app.oss.download.nb0;
import app.oss.download.nx;

import org.jetbrains.annotations.NotNull;

/**
 * The factory the lazy holder calls to build the single ActivityTaskUtil.
 */
final class InstanceFactory extends nb0<ActivityTaskUtil> implements nx<ActivityTaskUtil> {

    public static final InstanceFactory INSTANCE = new InstanceFactory();

    @NotNull
    @Override
    public final ActivityTaskUtil invoke() {
        return new ActivityTaskUtil();
    }

    InstanceFactory() {
        super(0);
    }
}
