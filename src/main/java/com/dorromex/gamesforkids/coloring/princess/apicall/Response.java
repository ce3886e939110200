package com.dorromex.gamesforkids.coloring.princess.apicall;

/**
 * What a request's call returns.
 */
public class Response {

    protected boolean mError = false;

    public boolean isError() {
        return mError;
    }
}
