/*
 * Receives a finished PendingTask and passes it to the main activity's UI thread, wrapped in a
 * UiResultRunnable that answers the stored Reply.
 */
package app.update;

import replies.Reply;

import android.app.Activity;

import ir.dorderex.app.MainActivity;

import tasks.PendingTask;
import tasks.ResultListener;

public final class UiResultCallback implements ResultListener {
    public final int mode;
    public final MainActivity activity;
    public final Reply reply;

    public UiResultCallback(MainActivity mainActivity, Reply reply, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
        this.reply = reply;
    }

    @Override
    public final void onComplete(PendingTask pendingTask) {
        Activity activity = this.activity;
        Reply reply = this.reply;
        // The modes cross over: mode 0 builds a runnable of mode 1, which replies with the string
        // result, and any other mode builds mode 0, which replies with the success flag.
        switch (this.mode) {
            case 0:
                activity.runOnUiThread(new UiResultRunnable(reply, pendingTask, 1));
                return;
            default:
                activity.runOnUiThread(new UiResultRunnable(reply, pendingTask, 0));
                return;
        }
    }
}
