/*
 * Constructed from a kind code and a flags byte; each OpenHelper holds one.
 */
package support;

// The holder of the database its open helper opens; kind and flags are as the caller gives them.
public final class DatabaseHolder {

    public DatabaseHolder(int kind, byte flags) {
    }
}
