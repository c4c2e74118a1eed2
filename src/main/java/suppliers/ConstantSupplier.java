/*
 * A raw Supplier that boxes its fixed int on each get; several ReflectionSupplier kinds return
 * these in SuppliersTest.
 */
package suppliers;

import java.util.function.Supplier;

public final class ConstantSupplier implements Supplier {
    public final int value;

    public ConstantSupplier(int value) {
        this.value = value;
    }

    @Override
    public Object get() {
        return value;
    }
}
