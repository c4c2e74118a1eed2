/*
 * An empty marker type that Provider and MultiSupplier kind 3 pass along by reference.
 */
package component;

public class Holder {
}
