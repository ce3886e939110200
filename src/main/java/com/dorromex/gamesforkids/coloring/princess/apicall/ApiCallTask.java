/*
 * Works with ApiCallManager, which starts each task and may cancel it; the listener hears of at
 * most one outcome, fail or respond, from this thread.
 */
package com.dorromex.gamesforkids.coloring.princess.apicall;

import java.util.concurrent.Callable;

/**
 * Runs one request on its own thread and reports the outcome to the listener, unless the task
 * was cancelled meanwhile.
 */
public class ApiCallTask extends Thread {

    private final Callable<? extends Response> mRequest;
    private final ApiCallListener mListener;
    /**
     * Volatile because cancel runs on the caller's thread while run reads the flag on this one.
     */
    private volatile boolean mCancelled = false;

    public ApiCallTask(Callable<? extends Response> request, ApiCallListener listener) {
        super("ApiCallTask");
        mRequest = request;
        mListener = listener;
    }

    public Callable<? extends Response> getRequest() {
        return mRequest;
    }

    void cancel() {
        mCancelled = true;
        // The flag is set before interrupting, so a failure caused by the interrupt is not
        // reported.
        interrupt();
    }

    @Override
    public void run() {
        Response response;
        try {
            response = mRequest.call();
        } catch (Exception e) {
            if (!mCancelled) {
                mListener.onAPICallFail(this, ResponseStatus.ERROR, e);
            }
            return;
        }
        if (!mCancelled) {
            // A response flagged as error, such as one for an HTTP error status, maps to ERROR.
            mListener.onAPICallRespond(this, response.isError() ? ResponseStatus.ERROR : ResponseStatus.OK, response);
        }
    }
}
