/*
 * Callers pass the task and its parameters and get the same task back to keep or cancel.
 */
package eu.inmite.android.fw.helper;

import android.os.AsyncTask;

/**
 * Runs AsyncTasks side by side instead of one after another.
 */
public class AsyncTaskExecutionHelper {

    @SafeVarargs
    public static <Params, Progress, Result> AsyncTask<Params, Progress, Result> executeParallel(
            AsyncTask<Params, Progress, Result> task, Params... params) {
        // Plain execute would queue the task on the serial executor.
        return task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
