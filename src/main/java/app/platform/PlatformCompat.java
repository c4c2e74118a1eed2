/*
 * Static one-call wrappers for notification channel, job constraint, color space, locale, autofill
 * and strict-mode platform APIs, with no state. The default channel is built and looked up by the
 * same literal id, so a channel from createDefaultChannel must be registered with the notification
 * manager before getDefaultChannel can return it.
 */
package app.platform;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.graphics.ColorSpace;
import android.os.StrictMode;
import android.view.View;

import java.util.Locale;

import ui.AutofillView;

public abstract class PlatformCompat {

    public static void requireStorageNotLow(JobInfo.Builder builder, boolean value) {
        builder.setRequiresStorageNotLow(value);
    }

    public static NotificationChannel createDefaultChannel() {
        // High importance; this id must stay identical to the one used in getDefaultChannel or the
        // lookup will not find the channel.
        return new NotificationChannel("dorderex_default",
                "\u0627\u0639\u0644\u0627\u0646\u200c\u0647\u0627\u06cc \u062d\u0633\u0627\u0628", NotificationManager.IMPORTANCE_HIGH);
    }

    public static NotificationChannel getDefaultChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("dorderex_default");
    }

    public static ColorSpace getSrgbColorSpace() {
        return ColorSpace.get(ColorSpace.Named.SRGB);
    }

    public static Locale.LanguageRange createLanguageRange(String range) {
        return new Locale.LanguageRange(range);
    }

    public static void noOp() {
    }

    public static void markImportantForAutofill(AutofillView view) {
        view.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
    }

    public static void disableSound(NotificationChannel notificationChannel) {
        // Passing null for both the sound and its audio attributes leaves the channel silent.
        notificationChannel.setSound(null, null);
    }

    public static void requireBatteryNotLow(JobInfo.Builder builder, boolean value) {
        builder.setRequiresBatteryNotLow(value);
    }

    public static void enableUnbufferedIoDetection(StrictMode.ThreadPolicy.Builder builder) {
        builder.detectUnbufferedIo();
    }

    public static void enableBypassDnd(NotificationChannel notificationChannel) {
        notificationChannel.setBypassDnd(true);
    }
}
