/*
 * Answers a Reply from a completed PendingTask; UiResultCallback runs it on the UI thread.
 */
package app.update;

import replies.Reply;

import tasks.PendingTask;

public final class UiResultRunnable implements Runnable {
    // Mode 0 reports whether the task succeeded, any other mode reports its string result.
    public final int mode;
    public final Reply reply;
    public final PendingTask task;

    public UiResultRunnable(Reply reply, PendingTask pendingTask, int mode) {
        this.mode = mode;
        this.reply = reply;
        this.task = pendingTask;
    }

    @Override
    public final void run() {
        Reply reply = this.reply;
        PendingTask pendingTask = this.task;
        switch (this.mode) {
            case 0:
                reply.success(pendingTask.isSuccessful());
                return;
            default:
                // A failed task yields null without reading its result. A successful one has its
                // result cast to String, so a result of any other type throws ClassCastException.
                reply.success(pendingTask.isSuccessful() ? (String) pendingTask.getResult() : null);
                return;
        }
    }
}
