/*
 * Holds what MultiSupplier kind 0 needs to name the share provider: while host is set the name
 * follows the host's package, and with host null it follows the context's package.
 */
package app.sqlite;

import android.app.Activity;
import android.content.Context;

// The share plug-in's state: the host activity while attached, and the application context.
public final class ShareHelper {
    public final Context context;
    public Activity host;

    public ShareHelper(Context context, Activity host) {
        this.context = context;
        this.host = host;
    }
}
