/*
 * Holds one migration step from one value to another, plus a two-level position that compareTo
 * uses to sort steps.
 */
package app.migration;

public final class Migration implements Comparable {
    public final int order;
    public final int subOrder;
    public final String from;
    public final String to;

    public Migration(int order, int subOrder, String from, String to) {
        this.order = order;
        this.subOrder = subOrder;
        this.from = from;
        this.to = to;
    }

    // Orders by the first number, then by the second.
    @Override
    public final int compareTo(Object other) {
        Migration migration2 = (Migration) other;
        // Example: (2,1) against (2,3) gives a difference of 0, so the result is 1 − 3 = −2.
        int difference = this.order - migration2.order;
        return difference == 0 ? this.subOrder - migration2.subOrder : difference;
    }
}
