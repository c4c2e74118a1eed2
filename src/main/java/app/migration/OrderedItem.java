/*
 * An immutable int order; MigrationComparator mode 2 sorts items by it, lowest first.
 */
package app.migration;

public final class OrderedItem {
    public final int order;

    public OrderedItem(int order) {
        this.order = order;
    }
}
