package app.oss.download;

import org.jetbrains.annotations.NotNull;

final class InstanceInitializer extends BaseLambda<AppLogger> implements NoArgCallback<AppLogger> {

    public static final InstanceInitializer INSTANCE = new InstanceInitializer();

    @Override
    @NotNull
    public final AppLogger invoke() {
        return new AppLogger((ConstructorMarker) null);
    }

    InstanceInitializer() {
        super(0);
    }
}
