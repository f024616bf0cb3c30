/*
 * Runs a Supplier on its own single-thread executor and returns the result as a TaskAsync, which
 * pairs a CompletableFuture with a description and an optional TaskProgress. The future is a
 * subclass that shuts its executor down when it completes, fails or is cancelled. TaskProgress
 * converts counts into a percentage and pushes each change, under its taskId, to the registered
 * TaskMonitor callbacks.
 */
package com.fenrevio.basementorservice.tasks;

import com.fenrevio.basementortools.tools.formatter.ToolFormatter;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

public class TaskCreator {

    /**
     * Starts the task the same way as the two-argument form, then attaches progress, which may be
     * null. The supplier is not given this object, so it must capture the same TaskProgress to
     * report through it.
     */
    @SuppressWarnings("all")
    public static <T> TaskAsync<T> supplyAsync(String descricao, Supplier<T> supplier, TaskProgress progress) {
        TaskAsync<T> task = supplyAsync(descricao, supplier);
        task.setTaskProgress(progress);
        return task;
    }

    public static <T> TaskAsync<T> supplyAsync(String descricao, Supplier<T> supplier) {
        // Each call gets its own one-thread pool; the overrides below or the finally block shut it
        // down, so the thread ends once the supplier returns or throws.
        ExecutorService executorService = Executors.newFixedThreadPool(1);
        AtomicReference<Thread> taskThread = new AtomicReference<>();

        CompletableFuture<T> cf = new CompletableFuture<T>() {
            @Override
            public boolean complete(T value) {
                if (!executorService.isShutdown()) {
                    executorService.shutdownNow();
                }
                return super.complete(value);
            }

            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                // The flag decides whether a running supplier is interrupted: shutdownNow
                // interrupts the worker, while shutdown lets it keep running. The future is marked
                // cancelled in both cases, so the worker's later complete call returns false.
                if (mayInterruptIfRunning) {
                    executorService.shutdownNow();
                } else {
                    executorService.shutdown();
                }
                return super.cancel(mayInterruptIfRunning);
            }

            @Override
            public boolean completeExceptionally(Throwable ex) {
                // A future that is already done keeps its outcome, and its executor is left alone.
                if (this.isDone()) {
                    return false;
                }

                executorService.shutdownNow();

                return super.completeExceptionally(ex);
            }
        };

        executorService.submit(() -> {
            taskThread.set(Thread.currentThread());
            try {
                T result = supplier.get();
                cf.complete(result);
            } catch (Throwable ex) {
                cf.completeExceptionally(ex);
            } finally {
                // An ordinary shutdown releases the pool's thread after this task ends, covering
                // the paths where no override shut it down.
                executorService.shutdown();
            }
        });

        return new TaskAsync<>(cf, descricao);
    }

    /**
     * Wraps an existing future without creating an executor, so cancellation and completion follow
     * that future's own behaviour.
     */
    public static <T> TaskAsync<T> supplyAsync(String descricao, CompletableFuture<T> ret) {
        return new TaskAsync<>(ret, descricao);
    }

    /**
     * Mutable progress holder. The value is a percentage from 0 to 100, or INDERTERMINATED (-1),
     * and every change is pushed to each monitor.
     */
    public static class TaskProgress {

        private double progress = INDERTERMINATED;

        //Utilizados apenas no countIt
        private double maxCountAux = 0;
        private double currentCountAux = 0;

        /**
         * Null unless setTaskId is called; it is passed unchanged to the monitors.
         */
        private String taskId;
        private List<TaskMonitor> monitors = new LinkedList<>();
        public static final double INDERTERMINATED = -1d;

        public double getProgress() {
            // Returns arrredondarNumero(progress, 2), and monitors receive this same value.
            return ToolFormatter.arrredondarNumero(progress, 2);
        }

        public TaskProgress setProgress(Double progress) {
            // Null is stored as -1, the same value as INDERTERMINATED.
            if (progress == null) {
                progress = -1d;
            }
            this.progress = progress;
            monitors.forEach(monitor -> monitor.updateProgress(taskId, getProgress()));
            return this;
        }

        public void onProgress(double from, double max) {
            double temp = INDERTERMINATED;
            // Examples: from 3 and max 4 gives 75, from 5 and max 4 is capped at 100, and from 0
            // and max 0 stays -1. If max is still 0, as when countIt runs before setMaxCount, any
            // count above 0 gives 100.
            if ((from <= max) && (max > 0)) {
                temp = ((from) / (max)) * 100;
            } else if (from > max) {
                temp = 100;
            }
            setProgress(temp);
        }

        public void countIt() {
            // The count accumulates and is never reset. setMaxCount only changes the limit, so
            // with a count of 3, calling setMaxCount(10) and then countIt reports 40.
            currentCountAux += 1d;
            onProgress(currentCountAux, maxCountAux);
        }

        public void countIt(double tocount) {
            currentCountAux += tocount;
            onProgress(currentCountAux, maxCountAux);
        }

        public void setMaxCount(double count) {
            this.maxCountAux = count;
        }

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public void addMonitor(TaskMonitor monitor) {
            // Null monitors are dropped, so the forEach in setProgress never calls a null
            // callback.
            if (monitor == null) {
                return;
            }
            this.monitors.add(monitor);
        }
    }

    /**
     * Handle returned to callers. Its status and result methods delegate to the current
     * completableFuture, so cancel on a task from supplyAsync reaches the executor-aware override.
     */
    public static class TaskAsync<T> {

        private TaskProgress taskProgress;
        private CompletableFuture<T> completableFuture;
        private String descricao;

        public TaskAsync(TaskProgress taskProgress, CompletableFuture<T> completableFuture, String descricao) {
            this.taskProgress = taskProgress;
            this.completableFuture = completableFuture;
            this.descricao = descricao;
        }

        /**
         * With this constructor taskProgress stays null until setTaskProgress is called.
         */
        public TaskAsync(CompletableFuture<T> completableFuture, String descricao) {
            this.completableFuture = completableFuture;
            this.descricao = descricao;
        }

        public TaskProgress getTaskProgress() {
            return taskProgress;
        }

        public void setTaskProgress(TaskProgress taskProgress) {
            this.taskProgress = taskProgress;
        }

        public CompletableFuture<T> getCompletableFuture() {
            return completableFuture;
        }

        public void setCompletableFuture(CompletableFuture<T> completableFuture) {
            this.completableFuture = completableFuture;
        }

        public boolean isDone() {
            return getCompletableFuture().isDone();
        }

        public boolean cancel(boolean b) {
            return getCompletableFuture().cancel(b);
        }

        public boolean isCancelled() {
            return getCompletableFuture().isCancelled();
        }

        public boolean isCompletedExceptionally() {
            return getCompletableFuture().isCompletedExceptionally();
        }

        /**
         * Blocks until the task is done. A failed supplier surfaces as ExecutionException and a
         * cancelled task as CancellationException.
         */
        public T get() throws InterruptedException, ExecutionException {
            return getCompletableFuture().get();
        }

        public String getDescricao() {
            return descricao;
        }

        public void setDescricao(String descricao) {
            this.descricao = descricao;
        }
    }
}
