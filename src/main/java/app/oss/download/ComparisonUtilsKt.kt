/*
 * Provides a generic natural-order comparator and a null-aware comparison in which null sorts
 * before any non-null value.
 */
package app.oss.download

fun <T : Comparable<T>> naturalOrder(): Comparator<T> = kotlin.comparisons.naturalOrder<T>()

@Suppress("NOTHING_TO_INLINE", "UNCHECKED_CAST")
@PublishedApi
internal inline fun <T : Comparable<*>> compareNullable(a: T?, b: T?): Int = when {
    a === b -> 0
    a == null -> -1
    b == null -> 1
    else -> (a as Comparable<Any?>).compareTo(b)
}
