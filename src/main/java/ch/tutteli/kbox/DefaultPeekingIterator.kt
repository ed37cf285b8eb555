package ch.tutteli.kbox

/**
 * Keeps the element that [peek] took from [itr] until [next] hands it out. A flag rather than a
 * null check marks it, so null elements peek fine.
 */
internal class DefaultPeekingIterator<T>(private val itr: Iterator<T>) : PeekingIterator<T> {
    private var hasPeeked = false
    private var peeked: T? = null

    override fun hasNext(): Boolean = hasPeeked || itr.hasNext()

    override fun next(): T {
        if (!hasPeeked) return itr.next()
        hasPeeked = false
        @Suppress("UNCHECKED_CAST")
        val element = peeked as T
        peeked = null
        return element
    }

    /**
     * Throws NoSuchElementException, like [next], when no element is left.
     */
    override fun peek(): T {
        if (!hasPeeked) {
            peeked = itr.next()
            hasPeeked = true
        }
        @Suppress("UNCHECKED_CAST")
        return peeked as T
    }
}
