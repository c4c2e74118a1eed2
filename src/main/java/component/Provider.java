/*
 * Wraps a Holder by reference; MultiSupplier kind 3 returns one built around the holder it was
 * given.
 */
package component;

// Provides the holder it was made with.
public final class Provider {
    public final Holder holder;

    public Provider(Holder holder) {
        this.holder = holder;
    }
}
