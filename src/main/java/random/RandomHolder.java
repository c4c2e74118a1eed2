/*
 * A shared holder whose source() fetches the calling thread's ThreadLocalRandom on each call; it
 * stores no generator itself.
 */
package random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class RandomHolder {
    public static final RandomHolder DEFAULT = new RandomHolder();

    public Random source() {
        return ThreadLocalRandom.current();
    }
}
