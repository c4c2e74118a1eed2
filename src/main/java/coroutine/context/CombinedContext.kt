/*
 * Holds a coroutine context as a chain of nodes, each pairing one element with the context built
 * before it, newest at the head. Lookup, removal and equality walk the chain, while fold visits
 * the oldest element first.
 */
package coroutine.context

import java.io.Serializable

class CombinedContext(
    val element: Element,
    val left: CoroutineContext
) : CoroutineContext, Serializable {

    /**
     * Returns the newest matching element, so a later element shadows an older one with the same
     * key.
     */
    override operator fun get(key: Key<*>): Element? {
        var cur: CombinedContext = this
        while (true) {
            val result = cur.element.get(key)
            if (result != null) return result
            val prev = cur.left
            if (prev !is CombinedContext) return prev.get(key)
            cur = prev
        }
    }

    override fun <R> fold(initial: R, operation: (R, Element) -> R): R =
        operation(left.fold(initial, operation), element)

    override fun minusKey(key: Key<*>): CoroutineContext {
        // Dropping a matching head returns the left side as is; an unchanged left side keeps this
        // node by identity.
        element.get(key)?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            newLeft === left -> this
            newLeft === EmptyCoroutineContext -> element
            else -> CombinedContext(element, newLeft)
        }
    }

    override operator fun plus(context: CoroutineContext): CoroutineContext {
        if (context === EmptyCoroutineContext) {
            return this
        } else {
            // Each incoming element first removes any entry with its key, then becomes the new
            // head: adding C, keyed like A, to [A, B] gives [B, C].
            val combined = context.fold<CoroutineContext>(this) { acc, element ->
                val removed = acc.minusKey(element.key)
                if (removed === EmptyCoroutineContext) {
                    element
                } else {
                    CombinedContext(element, removed)
                }
            }
            return combined
        }
    }

    override fun equals(other: Any?): Boolean =
        this === other || other is CombinedContext &&
            other.size == size && other.contains(this)

    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    override fun toString(): String =
        "[" + fold("") { acc, element ->
            if (acc.isEmpty()) element.toString() else "$acc, $element"
        } + "]"

    /**
     * Counts nodes starting at two, for this node and its non-combined left end: [A, B, C] follows
     * one combined link and returns 3.
     */
    private val size: Int get() {
        var cur = left
        var size = 2
        while (true) {
            cur = (cur as? CombinedContext)?.left ?: break
            size++
        }
        return size
    }

    private fun contains(element: Element): Boolean = get(element.key) == element

    private fun contains(context: CombinedContext): Boolean {
        var cur = context
        while (true) {
            if (!contains(cur.element)) return false
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                return contains(next as Element)
            }
        }
    }
}
