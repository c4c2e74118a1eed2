/*
 * Checks CombinedContext against the CoroutineContext rules. Lookups find the newest entry for a
 * key, and fold runs from the oldest element outward. minusKey and plus keep one element per key,
 * and equality compares contents regardless of chain order.
 */
package coroutine.context

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class CombinedContextTest {
    /**
     * A plain class, so each Name equals only itself; Name("d") never matches a stored key.
     */
    private class Name(val name: String) : Key<Item>
    /**
     * Data-class equality lets expected contexts be built fresh and compared.
     */
    private data class Item(override val key: Key<*>, val value: Int) : Element {
        override fun toString() = "$value"
    }

    private val a = Name("a")
    private val b = Name("b")
    private val c = Name("c")
    /**
     * A chain with c newest at the head and a oldest at the tail.
     */
    private val abc = CombinedContext(Item(c, 3), CombinedContext(Item(b, 2), Item(a, 1)))

    @Test
    fun getFindsTheNewestAndFoldVisitsOldestFirst() {
        // The outer a shadows the a inside abc.
        assertEquals(Item(a, 9), CombinedContext(Item(a, 9), abc)[a])
        assertEquals(Item(a, 1), abc[a])
        assertNull(abc[Name("d")])
        // Fold starts at the innermost, oldest element, so the values come out 1, 2, 3.
        assertEquals(listOf(1, 2, 3), abc.fold(listOf<Int>()) { acc, e -> acc + (e as Item).value })
        assertEquals("[1, 2, 3]", abc.toString())
    }

    @Test
    fun minusKeyAndPlusKeepOneElementPerKey() {
        // Removing b splices it out, and removing a from a pair leaves the other element bare.
        assertEquals(CombinedContext(Item(c, 3), Item(a, 1)), abc.minusKey(b))
        assertEquals(Item(b, 2), CombinedContext(Item(b, 2), Item(a, 1)).minusKey(a))
        // An absent key returns the same instance.
        assertSame(abc, abc.minusKey(Name("d")))

        // Adding b replaces the old b and puts the new one at the head.
        assertEquals(CombinedContext(Item(b, 5), CombinedContext(Item(c, 3), Item(a, 1))), abc + Item(b, 5))
        assertEquals(Item(a, 2), Item(a, 1) + Item(a, 2))
        assertSame(abc, abc + EmptyCoroutineContext)
    }

    @Test
    fun equalityIgnoresOrder() {
        val cba = CombinedContext(Item(a, 1), CombinedContext(Item(b, 2), Item(c, 3)))
        // The same elements in another order are equal and hash alike, while a missing or changed
        // element breaks equality.
        assertEquals(abc, cba)
        assertEquals(abc.hashCode(), cba.hashCode())
        assertNotEquals(abc, abc.minusKey(c))
        assertNotEquals(abc, abc + Item(c, 4))
    }
}
