/*
 * Creates completable tasks, either by handing a Callable to an Executor the caller chooses or by
 * resolving a task at once with a given value. Both factories build a CompletableTask and return
 * it typed as d_2. a() returns as soon as the runnable is handed to execute(), so whether the
 * callable has already run depends on the executor.
 */
package d.a.b.a.e;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class e {

    /**
     * Submits a {@link Callable} to execute on an {@link Executor}, returning a {@link d_2}
     * corresponding to it's eventual completion.
     *
     * @param callable the callback
     * @param executor the executor
     * @param <TResult> the type of result that is returned from the callback
     * @return a {@link d_2} corresponding to the eventual completion of the callback passed
     */
    public static <TResult> d_2<TResult> a(Executor executor, Callable<TResult> callable) {
        // Both arguments are checked before any task is built, so a null argument fails at once
        // and nothing is submitted.
        Preconditions.checkNotNull(executor, "Executor must not be null");
        Preconditions.checkNotNull(callable, "Callback must not be null");
        CompletableTask<TResult> result = new CompletableTask<>();
        executor.execute(new CallableRunner<>(result, callable));

        return result;
    }

    /**
     * Constructs a {@link d_2} that is completed successfully with the result passed.
     *
     * @param result the result that should be used to resolve the task
     * @param <TResult> the type of result returned on successful completion
     * @return a {@link d_2} that is already considered to be completed
     */
    public static <TResult> d_2<TResult> b(TResult result) {
        CompletableTask<TResult> source = new CompletableTask<>();
        source.setResult(result);

        return source;
    }
}
