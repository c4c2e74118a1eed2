/*
 * Builds a content-provider authority by plain concatenation, so the suffix must bring its own
 * leading dot; concat just delegates to build.
 */
package text;

public final class AuthorityBuilder {

    /** The package name joined to the suffix, as in "ir.dorderex.app.fileprovider". */
    public static String build(String packageName, String suffix) {
        return packageName + suffix;
    }

    public static String concat(String packageName, String suffix) {
        return build(packageName, suffix);
    }
}
