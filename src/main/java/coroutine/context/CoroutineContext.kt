/*
 * A small immutable keyed context: get looks an element up, fold visits every element, minusKey
 * drops one key, and plus merges two contexts with the right side winning. A lone Element is its
 * own one-entry context, EmptyCoroutineContext is the identity for plus, and CombinedContext
 * chains several elements with the newest at the head. Element.plus merges by folding the added
 * context into the receiver, removing any entry under each incoming key before putting that
 * element in front.
 */
package coroutine.context

import java.io.Serializable

/** A set of elements, at most one for each key. */
interface CoroutineContext {
    operator fun get(key: Key<*>): Element?

    fun <R> fold(initial: R, operation: (R, Element) -> R): R

    fun minusKey(key: Key<*>): CoroutineContext

    /** The elements of both; those of [context] replace elements of the same key. */
    operator fun plus(context: CoroutineContext): CoroutineContext
}

interface Key<E : Element>

/** An element is a context holding only itself. */
interface Element : CoroutineContext {
    val key: Key<*>

    override operator fun get(key: Key<*>): Element? = if (this.key == key) this else null

    override fun <R> fold(initial: R, operation: (R, Element) -> R): R = operation(initial, this)

    override fun minusKey(key: Key<*>): CoroutineContext = if (this.key == key) EmptyCoroutineContext else this

    override operator fun plus(context: CoroutineContext): CoroutineContext =
        context.fold<CoroutineContext>(this) { acc, element ->
            val removed = acc.minusKey(element.key)
            // Example: Item(a, 1) + Item(a, 2) leaves EmptyCoroutineContext after minusKey(a), so
            // the result is Item(a, 2) itself rather than a chain wrapped around nothing.
            if (removed === EmptyCoroutineContext) element else CombinedContext(element, removed)
        }
}

object EmptyCoroutineContext : CoroutineContext, Serializable {
    override fun get(key: Key<*>): Element? = null

    override fun <R> fold(initial: R, operation: (R, Element) -> R): R = initial

    override fun minusKey(key: Key<*>): CoroutineContext = this

    override fun plus(context: CoroutineContext): CoroutineContext = context

    override fun toString(): String = "EmptyCoroutineContext"
}
