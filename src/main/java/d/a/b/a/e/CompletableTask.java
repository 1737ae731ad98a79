/*
 * Holds one outcome under the object's monitor: a producer thread calls setResult or setException,
 * and readers check isComplete before reading either value, with every call locking the same
 * instance.
 */
package d.a.b.a.e;

/**
 * A {@link d_2} that is completed by its owner, on any thread, and read on any other.
 *
 * @param <TResult> the type of result the task completes with
 */
public final class CompletableTask<TResult> extends d_2<TResult> {

    private boolean complete;
    private TResult result;
    private Exception exception;

    /**
     * Completes the task successfully.
     *
     * @param result the result of the task
     */
    public synchronized void setResult(TResult result) {
        this.result = result;
        // The flag is set after the value, but both happen inside one lock, so a reader never sees
        // complete without the value.
        complete = true;
    }

    /**
     * Completes the task with a failure.
     *
     * @param exception the exception the work failed with
     */
    public synchronized void setException(Exception exception) {
        this.exception = exception;
        complete = true;
    }

    @Override
    public synchronized boolean isComplete() {
        return complete;
    }

    @Override
    public synchronized TResult getResult() {
        return result;
    }

    @Override
    public synchronized Exception getException() {
        return exception;
    }
}
