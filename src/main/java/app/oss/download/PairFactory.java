/*
 * Creates a Kotlin Pair holding the two values in the order given.
 */
package app.oss.download;

import kotlin.Pair;
import org.jetbrains.annotations.NotNull;

public final class PairFactory {
    @NotNull
    public static final <A, B> Pair<A, B> pairOf(A first, B second) {
        return new Pair<A, B>(first, second);
    }
}
