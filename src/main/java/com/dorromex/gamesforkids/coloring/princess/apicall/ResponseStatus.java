package com.dorromex.gamesforkids.coloring.princess.apicall;

/**
 * OK: a response came and reads as expected. ERROR: a response came but is an error (HTTP status
 * or content), or no response came at all (onAPICallFail).
 */
public enum ResponseStatus {
    OK,
    ERROR
}
