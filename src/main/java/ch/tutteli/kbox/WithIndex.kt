package ch.tutteli.kbox

/**
 * Represents a value with an index, for example to use in a for loop
 *
 * @param index The index of value
 * @param value The value
 */
data class WithIndex<T>(val index: Int, val value: T)
