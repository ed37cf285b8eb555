package ch.tutteli.kbox

/**
 * Iterator with an additional [peek] method which allows to look one element ahead.
 */
interface PeekingIterator<T>: Iterator<T> {
    /**
     * Empty on purpose, so that create can be added as an extension and called as
     * PeekingIterator.create(itr).
     */
    companion object
    fun peek(): T
}

/**
 * Creates a [PeekingIterator] based on the given [itr].
 */
fun <T> PeekingIterator.Companion.create(itr: Iterator<T>): PeekingIterator<T> = DefaultPeekingIterator(itr)

/**
 * Wraps this [Iterator] into a [PeekingIterator].
 */
fun <T> Iterator<T>.toPeekingIterator(): PeekingIterator<T> = PeekingIterator.create(this)
