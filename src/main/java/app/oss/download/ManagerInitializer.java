/*
 * Kotlin Function0 that builds a new OssDownloadManager each time it is invoked;
 * OssDownloadManager's synchronized lazy uses it as its initializer, so in that role it runs once.
 */
package app.oss.download;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

final class ManagerInitializer extends Lambda<OssDownloadManager> implements Function0<OssDownloadManager> {

    public static final ManagerInitializer INSTANCE = new ManagerInitializer();

    @Override
    @NotNull
    public final OssDownloadManager invoke() {
        return new OssDownloadManager();
    }

    ManagerInitializer() {
        // The 0 passed to Lambda is the function's arity, since invoke takes no arguments.
        super(0);
    }

}
