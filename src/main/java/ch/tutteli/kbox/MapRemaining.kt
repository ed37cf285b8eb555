package ch.tutteli.kbox

/**
 * Returns a list containing the results of applying the given [transform] function
 * to each remaining elements in the original iterator.
 * Progresses the Iterator like forEachRemaining. I.e. can be used without Iterator extension but
 * traversing Iterator to get the Iterator forwarded if needed.
 */
inline fun <T, R> Iterator<T>.mapRemaining(crossinline transform: (T) -> R): List<R> {
    val list = mutableListOf<R>()
    // Consumes this iterator, so it is exhausted afterwards. An already exhausted iterator gives
    // an empty list.
    forEachRemaining {
        list.add(transform(it))
    }
    return list
}
/**
 * Returns a list containing the results of applying the given transform function
 * to each the index (starting with 0) how often transform got invoked and the element in the original iterator.
 * Progresses the Iterator like forEachRemaining. I.e. can be used without Iterator extension but
 * traversing Iterator to get the Iterator forwarded if needed.
 *
 * @return a list created from all elements in this Iterator whereas the index represents how
 * often transform got called.
 */
inline fun <T, R> Iterator<T>.mapRemainingWithCounter(crossinline transform: (Int, T) -> R): List<R> {
    var counter = 0
    val list = mutableListOf<R>()
    forEachRemaining {
        list.add(transform(counter, it))
        // Incremented after the call, so the first call gets 0. It counts calls and not positions:
        // after two next() calls, the third element gets 0.
        counter++
    }
    return list
}
