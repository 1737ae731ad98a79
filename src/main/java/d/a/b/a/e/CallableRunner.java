/*
 * Lets a Callable be run wherever a Runnable is accepted; the task and the callable are fixed at
 * construction, so each runner reports to one task only.
 */
package d.a.b.a.e;

import java.util.concurrent.Callable;

/**
 * Runs a {@link Callable} and completes a {@link CompletableTask} with its result, or with the exception it threw.
 *
 * @param <TResult> the type of result that is returned from the callback
 */
final class CallableRunner<TResult> implements Runnable {

    private final CompletableTask<TResult> task;
    private final Callable<TResult> callable;

    CallableRunner(CompletableTask<TResult> task, Callable<TResult> callable) {
        this.task = task;
        this.callable = callable;
    }

    @Override
    public void run() {
        try {
            task.setResult(callable.call());
        } catch (Exception e) {
            // Only Exception is caught, so an Error thrown by call leaves the task incomplete.
            task.setException(e);
        }
    }
}
