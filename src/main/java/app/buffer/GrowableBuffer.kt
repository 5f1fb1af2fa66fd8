/*
 * Backs a ring buffer; grow doubles the array and unrolls the wrapped contents so they start at
 * index zero.
 */
package app.buffer

open class GrowableBuffer {
    @JvmField
    var elements: Any = arrayOfNulls<Any?>(16)
    @JvmField
    var head = 0
    @JvmField
    var tail = 0

    /** Doubles the backing array, moving the part from [head] to the front. */
    @Suppress("UNCHECKED_CAST")
    open fun grow() {
        val oldElements = elements as Array<Any?>
        val oldCapacity = oldElements.size
        val newCapacity = oldCapacity shl 1

        val newElements = arrayOfNulls<Any?>(newCapacity)
        oldElements.copyInto(newElements, startIndex = head)
        // Example: with capacity 16 and head 5, slots 5..15 move to 0..10 and slots 0..4 move to
        // 11..15.
        oldElements.copyInto(newElements, oldCapacity - head, endIndex = head)

        elements = newElements
        head = 0
        // Assumes the old array was full, so every old slot now counts as occupied.
        tail = oldCapacity
    }
}
