package com.belviren.core.internal.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskQueueTest {
    private final List<String> log = new ArrayList<String>();

    /**
     * Logs its name when run. With finishAtOnce it finishes inside run; otherwise the test has to
     * call notifyFinished.
     */
    private class Step extends TaskQueue.Task {
        final String name;
        final boolean finishAtOnce;

        Step(String name, boolean finishAtOnce) {
            this.name = name;
            this.finishAtOnce = finishAtOnce;
        }

        @Override
        public void run() {
            log.add(name);
            if (finishAtOnce) {
                notifyFinished();
            }
        }

        @Override
        protected void onAborted() {
            log.add(name + " aborted");
        }
    }

    /**
     * Exists only to be told apart by class in hasTask and cancelTasks.
     */
    private class AudioStep extends Step {
        AudioStep(String name) {
            super(name, true);
        }
    }

    /**
     * Queued tasks are started on the main looper, so nothing runs until it is idled.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tasksRunOneAfterTheOtherInOrder() {
        TaskQueue queue = new TaskQueue();
        Step first = new Step("a", false);
        queue.queueTask(first);
        queue.queueTask(new Step("b", true));
        queue.queueTask(new AudioStep("c"));
        idle();
        assertEquals("b waits until a is finished", List.of("a"), log);
        // Tasks are matched by class, and "c" still counts while it waits in the queue.
        assertTrue(queue.hasTask(AudioStep.class));
        first.notifyFinished();
        idle();
        assertEquals(List.of("a", "b", "c"), log);
        assertFalse(queue.hasTask(Step.class));
    }

    @Test
    public void cancellingAbortsTheRunningTaskAndDropsQueuedOnes() {
        TaskQueue queue = new TaskQueue();
        Step running = new Step("a", false);
        queue.queueTask(running);
        queue.queueTask(new AudioStep("audio"));
        queue.queueTask(new Step("b", false));
        idle();
        // Only queued tasks of the class are dropped. The running task is not aborted, since no "a
        // aborted" appears in the log.
        queue.cancelTasks(AudioStep.class);
        assertEquals("only queued audio is dropped", List.of("a"), log);

        // cancel aborts the running task through onAborted and drops queued "b". The queue still
        // takes new tasks afterwards.
        queue.cancel();
        running.notifyFinished(); // late: ignored
        queue.queueTask(new Step("c", true));
        idle();
        assertEquals(List.of("a", "a aborted", "c"), log);
    }
}
