/*
 * A minimal job state that holds only an active flag and no handler list. getList returns null,
 * and toString prints Empty{Active} or Empty{New}.
 */
package app.oss.download;

import kotlinx.coroutines.Incomplete;
import kotlinx.coroutines.NodeList;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * State without a handler list, either active or new.
 */
final class EmptyState implements Incomplete {
    /**
     * The flag is set only in the constructor, so moving from new to active needs a new instance.
     */
    private final boolean active;

    public EmptyState(boolean active) {
        this.active = active;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    @NotNull
    public String toString() {
        return "Empty{" + (isActive() ? "Active" : "New") + '}';
    }

    @Override
    @Nullable
    public NodeList getList() {
        return null;
    }
}
