package collections;

import java.util.Collections;
import java.util.Map;

import pairs.KeyValue;

public final class Maps {

    /** A hash map capacity that holds the expected size without rehashing at load factor 0.75. */
    public static int mapCapacity(int expectedSize) {
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        return expectedSize < (1 << 30) ? (int) (expectedSize / 0.75f + 1.0f) : Integer.MAX_VALUE;
    }

    public static Map mapOf(KeyValue pair) {
        return Collections.singletonMap(pair.key, pair.value);
    }
}
