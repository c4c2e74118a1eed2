/*
 * Passes a trace tag through to a job builder.
 */
package app.platform;

import android.app.job.JobInfo;

public abstract class JobTraceCompat {

    public static void setTraceTag(JobInfo.Builder builder, String tag) {
        builder.setTraceTag(tag);
    }
}
