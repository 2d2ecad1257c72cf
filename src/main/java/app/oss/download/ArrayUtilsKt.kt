package app.oss.download

/**
 * toIndex is exclusive, so toIndex == size is allowed.
 */
public fun checkToIndex(toIndex: Int, size: Int) {
    if (toIndex > size) throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
}

// Creates an array with the same runtime component type as reference
@Suppress("UNCHECKED_CAST")
public fun <T> newArray(reference: Array<out T>, size: Int): Array<T> =
    java.lang.reflect.Array.newInstance(reference.javaClass.componentType, size) as Array<T>
