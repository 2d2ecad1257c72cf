/*
 * The zero-argument function that ActivityTaskUtil's lazy holder calls to build its single
 * instance; INSTANCE is the one shared factory.
 */
package com.garvebex.huohua.util;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;


import org.jetbrains.annotations.NotNull;

final class InstanceFactory extends Lambda<ActivityTaskUtil> implements Function0<ActivityTaskUtil> {

    public static final InstanceFactory INSTANCE = new InstanceFactory();

    @NotNull
    @Override
    public final ActivityTaskUtil invoke() {
        return new ActivityTaskUtil();
    }

    InstanceFactory() {
        // An arity of zero, matching Function0.
        super(0);
    }
}
