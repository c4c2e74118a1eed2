/*
 * An immutable int order; MigrationComparator mode 3 sorts records by it, lowest first.
 */
package app.migration;

public final class OrderedRecord {
    public final int order;

    public OrderedRecord(int order) {
        this.order = order;
    }
}
