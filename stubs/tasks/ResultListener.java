// Stand-in for a Play-services task's completion listener.
package tasks;

public interface ResultListener {
    void onComplete(PendingTask task);
}
