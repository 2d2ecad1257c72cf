package app.oss.download;

import org.jetbrains.annotations.NotNull;

/**
 * Abstract task base. Subclasses can reach it only through the public marker constructor.
 */
public abstract class SealedTask extends BaseTask implements TaskContext {
    // Subclasses are created only through the marker constructor
    private SealedTask() {}

    /**
     * The marker only selects this constructor; its value is never read.
     */
    public SealedTask(ConstructorMarker marker) {
        this();
    }

    @NotNull
    public abstract SealedTask getVariant();
}
