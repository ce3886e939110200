package com.dorromex.gamesforkids.coloring.princess.apicall;

/**
 * Both methods are called on the task's own thread, not on the UI thread.
 */
public interface ApiCallListener {

    void onAPICallRespond(ApiCallTask apiCallTask, ResponseStatus responseStatus, Response response);

    void onAPICallFail(ApiCallTask apiCallTask, ResponseStatus responseStatus, Exception e);
}
