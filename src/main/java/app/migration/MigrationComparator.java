/*
 * Compares two objects in a way chosen by mode. Modes 0 and 1 compare the Integer keys of
 * Map.Entry values, 2 and 3 compare the order field of OrderedItem or OrderedRecord, and any other
 * mode uses natural ordering.
 */
package app.migration;

import java.util.Comparator;
import java.util.Map;

import kotlin.comparisons.ComparisonsKt;

public final class MigrationComparator implements Comparator {
    public final int mode;

    public MigrationComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                // compareValues places a null key before any non-null key instead of throwing.
                return ComparisonsKt.compareValues((Integer) ((Map.Entry) obj).getKey(), (Integer) ((Map.Entry) obj2).getKey());
            case 1:
                return ComparisonsKt.compareValues((Integer) ((Map.Entry) obj).getKey(), (Integer) ((Map.Entry) obj2).getKey());
            case 2:
                return ComparisonsKt.compareValues(((OrderedItem) obj).order, ((OrderedItem) obj2).order);
            case 3:
                return ComparisonsKt.compareValues(((OrderedRecord) obj).order, ((OrderedRecord) obj2).order);
            default:
                Comparable comparable = (Comparable) obj;
                Comparable comparable2 = (Comparable) obj2;
                return comparable.compareTo(comparable2);
        }
    }
}
