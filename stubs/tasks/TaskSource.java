// Stand-in for a Play-services task source: the task its producer completes.
package tasks;

public final class TaskSource {
    public final PendingTask task = new PendingTask();
}
