/*
 * Tests the e helpers in this package through the d_2 tasks they return: completion on an executor
 * with a value or a thrown exception, the null-argument messages, and an already completed task.
 */
package d.a.b.a.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class eTest {

    @Test
    public void runsCallableOnExecutorAndCompletesTask() throws InterruptedException {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        IOException failure = new IOException("failed");
        d_2<String> success = e.a(executor, () -> Thread.currentThread().getName());
        d_2<String> failed = e.a(executor, () -> { throw failure; });
        // shutdown lets the queued callables finish, and awaitTermination returns true only once
        // both have run, so the checks below need no further wait.
        executor.shutdown();
        assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS));

        assertTrue(success.isComplete());
        // The default thread factory of Executors names its threads pool-N-thread-M, which the
        // prefix check relies on.
        assertTrue(success.getResult().startsWith("pool-"));
        assertNull(success.getException());
        assertTrue(failed.isComplete());
        assertSame(failure, failed.getException());
        assertNull(failed.getResult());
    }

    @Test
    public void nullArgumentsFail() {
        assertEquals("Executor must not be null",
                assertThrows(NullPointerException.class, () -> e.a(null, () -> 1)).getMessage());
        // Runnable::run is a valid executor that runs work inline, so this check fails only on the
        // null callback.
        assertEquals("Callback must not be null",
                assertThrows(NullPointerException.class, () -> e.a(Runnable::run, null)).getMessage());
    }

    @Test
    public void completedTaskHoldsResult() {
        d_2<Integer> task = e.b(7);
        assertTrue(task.isComplete());
        assertEquals(Integer.valueOf(7), task.getResult());
    }
}
