package com.dorromex.gamesforkids.coloring.princess.apicall;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Keeps the tasks started by one screen until the screen finishes or cancels them. Meant to be
 * used from the UI thread only.
 */
public class ApiCallManager {

    private ArrayList<ApiCallTask> mTasks = new ArrayList<>();

    public void executeTask(Callable<? extends Response> request, ApiCallListener listener) {
        ApiCallTask task = new ApiCallTask(request, listener);
        mTasks.add(task);
        task.start();
    }

    /**
     * True while a task whose request is of this class was started and not yet finished.
     */
    public boolean hasRunningTask(Class<?> requestClass) {
        for (ApiCallTask task : mTasks) {
            if (task.getRequest().getClass().equals(requestClass)) {
                return true;
            }
        }
        return false;
    }

    public void finishTask(ApiCallTask task) {
        mTasks.remove(task);
    }

    /**
     * The cancelled tasks report nothing more to their listeners.
     */
    public void cancelAllTasks() {
        for (ApiCallTask task : mTasks) {
            task.cancel();
        }
        mTasks.clear();
    }
}
