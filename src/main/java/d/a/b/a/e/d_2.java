package d.a.b.a.e;

/**
 * A task: the eventual completion of some work, with its result or the exception it failed with.
 *
 * @param <TResult> the type of result the task completes with
 */
public abstract class d_2<TResult> {

    /**
     * @return true once the task has completed, successfully or not
     */
    public abstract boolean isComplete();

    /**
     * @return the result of the task, or null while it is not complete or when it failed
     */
    public abstract TResult getResult();

    /**
     * @return the exception the task failed with, or null while it is not complete or when it succeeded
     */
    public abstract Exception getException();
}
