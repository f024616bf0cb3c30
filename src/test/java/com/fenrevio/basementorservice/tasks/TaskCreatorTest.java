/*
 * Checks TaskCreator.supplyAsync: the supplier's result arrives through the task's
 * CompletableFuture, and TaskProgress turns a count out of a maximum into a percentage. Latches
 * order the cancellation test so cancel reaches the task while it sleeps, and a double cancel must
 * leave the calling thread's interrupt flag unset.
 */
package com.fenrevio.basementorservice.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * A task runs on its own thread and gives its result; a cancelled one is interrupted.
 */
class TaskCreatorTest {

    @Test
    void taskRunsAndReportsProgress() throws Exception {
        TaskCreator.TaskProgress progress = new TaskCreator.TaskProgress();
        TaskCreator.TaskAsync<Integer> task = TaskCreator.supplyAsync("soma", () -> 2 + 3, progress);
        assertEquals(5, task.getCompletableFuture().get(10, TimeUnit.SECONDS));
        assertTrue(task.isDone());
        // Progress is set up after the task has finished, so it is checked on its own.
        progress.setMaxCount(3);
        progress.countIt();
        // One count out of three: 1/3 is reported as the percentage 33.33, two decimals.
        assertEquals(33.33, progress.getProgress());
    }

    @Test
    void cancelledTaskIsInterrupted() throws Exception {
        // started ensures cancel hits the task while it sleeps; interrupted proves the interrupt
        // reached it; cancelReturned holds the task's return until cancel has returned.
        CountDownLatch started = new CountDownLatch(1);
        CountDownLatch interrupted = new CountDownLatch(1);
        CountDownLatch cancelReturned = new CountDownLatch(1);
        TaskCreator.TaskAsync<String> task = TaskCreator.supplyAsync("espera", () -> {
            started.countDown();
            try {
                Thread.sleep(60_000);
                return "fim";
            } catch (InterruptedException ex) {
                interrupted.countDown();
                // Holds the result back until cancel has returned, so the two do not race.
                try {
                    cancelReturned.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException again) {
                    Thread.currentThread().interrupt();
                }
                return "interrompida";
            }
        });
        assertTrue(started.await(10, TimeUnit.SECONDS));
        // cancel(true) must interrupt the running thread, not only mark the future.
        boolean cancelled = task.cancel(true);
        // Lets the interrupted task return only now, after cancel has given its answer.
        cancelReturned.countDown();
        assertTrue(cancelled);
        assertTrue(task.getCompletableFuture().isCancelled());
        // The interrupt is confirmed after the future already reports cancelled.
        assertTrue(interrupted.await(10, TimeUnit.SECONDS));
    }

    @Test
    void cancellingTwiceLeavesTheCallerUninterrupted() {
        TaskCreator.TaskAsync<String> task = TaskCreator.supplyAsync("espera", () -> {
            try {
                Thread.sleep(60_000);
            } catch (InterruptedException ex) {
            }
            return "fim";
        });
        task.cancel(true);
        task.cancel(true);
        // Thread.interrupted also clears the flag; the two cancels must not have interrupted the
        // test thread itself.
        assertFalse(Thread.interrupted());
    }
}
