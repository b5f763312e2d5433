package com.kt.olleh.inapp.net;

/**
 * Status strings for in-app results: "0" means success, "1" means failure.
 */
public interface InAppError {
    String STATUS_SUCCESS = "0";
    String STATUS_FAILURE = "1";
}
