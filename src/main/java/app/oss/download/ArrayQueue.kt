/*
 * A first-in first-out queue backed by a circular array whose size is always a power of two, so
 * indices wrap by masking with size minus one. The array doubles in place of ever being full,
 * which keeps head equal to tail meaning empty.
 */
package app.oss.download

open class ArrayQueue<T : Any> {
    private var elements = arrayOfNulls<Any>(16)
    private var head = 0
    private var tail = 0
    /**
     * Copies the slots from head to the end, then the slots before head, so the oldest element
     * lands at index 0 and order is kept.
     */
    private fun grow() {
        val oldSize = elements.size
        val newSize = oldSize shl 1
        val newElements = arrayOfNulls<Any>(newSize)
        val oldElements = elements
        oldElements.copyInto(
            destination = newElements,
            startIndex = head,
            endIndex = oldElements.size
        )
        oldElements.copyInto(
            destination = newElements,
            destinationOffset = oldElements.size - head,
            startIndex = 0,
            endIndex = head
        )
        elements = newElements
        head = 0
        tail = oldSize
    }

    fun add(element: T) {
        elements[tail] = element
        tail = tail + 1 and elements.size - 1
        // Example: the 16th add wraps tail to 0, equal to head, so grow makes 32 slots with tail
        // 16.
        if (tail == head) grow()
    }

    fun isEmpty(): Boolean = tail == head

    @Suppress("UNCHECKED_CAST")
    fun poll(): T? {
        val h = head
        if (h == tail) return null
        val elements = elements
        val element = elements[h]
        elements[h] = null // release reference for GC
        head = h + 1 and elements.size - 1
        return element as T
    }


}
