/*
 * Holds the inputs for turning work into system jobs: the work configuration, a component name
 * aimed at the system job service, and whether jobs persist. All three are final and set once in
 * the constructor.
 */
package app.platform;

import android.content.ComponentName;
import android.content.Context;

import androidx.work.impl.background.systemjob.SystemJobService;

import androidx.work.Configuration;
import androidx.work.Logger;

public final class SystemJobInfoConverter {

    public static final String TAG = Logger.tagWithPrefix("SystemJobInfoConverter");

    public final Configuration configuration;

    public final ComponentName componentName;

    public final boolean persistEnabled;

    public SystemJobInfoConverter(Context context, Configuration configuration, boolean persistEnabled) {
        this.configuration = configuration;
        // The package for the component name is taken from the application context.
        this.componentName = new ComponentName(context.getApplicationContext(), SystemJobService.class);
        this.persistEnabled = persistEnabled;
    }
}
