package com.fenrevio.basementorservice.tasks;

/**
 * Callback that TaskProgress.setProgress invokes on each registered monitor with the task id and
 * current progress.
 */
public interface TaskMonitor {
    void updateProgress(String taskId, Double progress);
}
