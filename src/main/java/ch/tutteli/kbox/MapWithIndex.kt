package ch.tutteli.kbox

/**
 * Maps the given [Array] to a [List] of [WithIndex].
 *
 * @return List of [WithIndex].
 */
fun <T> Array<T>.mapWithIndex(): List<WithIndex<T>> = this
    .mapIndexed { i, t -> WithIndex(i, t) }

/**
 * Maps the given [Iterable] to a [List] of [WithIndex].
 *
 * @return List of [WithIndex].
 */
fun <T> Iterable<T>.mapWithIndex(): List<WithIndex<T>> {
    // Indices start at 0 and follow iteration order, so an unordered Iterable gives no stable
    // index per element.
    return mapIndexed { i, t -> WithIndex(i, t) }
}

/**
 * Maps the given [Sequence] to a [Sequence] of [WithIndex].
 */
fun <T> Sequence<T>.mapWithIndex(): Sequence<WithIndex<T>> = mapIndexed { i, t -> WithIndex(i, t) }
