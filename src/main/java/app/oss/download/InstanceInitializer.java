/*
 * Builds the single AppLogger that AppLogger's Lazy holds: invoke calls the marker constructor,
 * and the Lazy runs it at most once.
 */
package app.oss.download;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

final class InstanceInitializer extends Lambda<AppLogger> implements Function0<AppLogger> {

    public static final InstanceInitializer INSTANCE = new InstanceInitializer();

    @Override
    @NotNull
    public final AppLogger invoke() {
        return new AppLogger((DefaultConstructorMarker) null);
    }

    InstanceInitializer() {
        super(0);
    }
}
