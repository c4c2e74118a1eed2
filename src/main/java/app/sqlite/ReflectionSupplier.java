/*
 * A Supplier whose get() returns a constant, a new ConstantSupplier, a random integer, or a
 * SQLiteDatabase method found by reflection, chosen by the kind fixed at construction. The
 * reflection kinds return null instead of throwing when a lookup fails.
 */
package app.sqlite;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;

import kotlin.Lazy;

import database.FrameworkSqliteUtils;

import java.util.function.Supplier;

import java.lang.reflect.Method;

import random.RandomHolder;

import suppliers.ConstantSupplier;

// The kind selects which constant, object or reflected method get() returns.
public final class ReflectionSupplier implements Supplier {
    public final int kind;

    public ReflectionSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return 33554432;
            case 1:
                // Each call builds a new instance; kinds 1 and 2 both pass 0.
                return new ConstantSupplier(0);
            case 2:
                return new ConstantSupplier(0);
            case 3:
                return new ConstantSupplier(1);
            case 4:
                return Boolean.TRUE;
            case 5:
                return new ConstantSupplier(2);
            case 6:
                return new ConstantSupplier(3);
            case 7:
                // nextInt yields 0 to 2147418111, so the result lies between 65536 and 2147483647,
                // the int maximum, without overflow.
                return RandomHolder.DEFAULT.source().nextInt(2147418112) + 65536;
            case 8:
                try {
                    Method declaredMethod = SQLiteDatabase.class.getDeclaredMethod("getThreadSession");
                    // Access is forced so the method can be invoked even if it is not public. Any
                    // failure here returns null.
                    declaredMethod.setAccessible(true);
                    return declaredMethod;
                } catch (Throwable ignored) {
                    return null;
                }
            default:
                try {
                    // Takes the lazily resolved thread-session method, then looks up
                    // beginTransaction on its return type. A null at either step, or any thrown
                    // error, yields null.
                    Method method = (Method) ((Lazy) FrameworkSqliteUtils.threadSessionMethod).getValue();
                    if (method == null) {
                        return null;
                    }
                    Class<?> returnType = method.getReturnType();
                    if (returnType == null) {
                        return null;
                    }
                    return returnType.getDeclaredMethod("beginTransaction", Integer.TYPE, SQLiteTransactionListener.class, Integer.TYPE, CancellationSignal.class);
                } catch (Throwable ignored) {
                    return null;
                }
        }
    }
}
