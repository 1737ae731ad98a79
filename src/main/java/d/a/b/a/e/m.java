package d.a.b.a.e;

import java.util.concurrent.Callable;

/**
 * Runs a {@link Callable} and completes an {@link l} with its result, or with the exception it threw.
 *
 * @param <TResult> the type of result that is returned from the callback
 */
final class m<TResult> implements Runnable {

    private final l<TResult> task;
    private final Callable<TResult> callable;

    m(l<TResult> task, Callable<TResult> callable) {
        this.task = task;
        this.callable = callable;
    }

    @Override
    public void run() {
        try {
            task.h(callable.call());
        } catch (Exception e) {
            task.setException(e);
        }
    }
}
