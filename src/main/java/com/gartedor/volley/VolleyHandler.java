/*
 * The two outcomes of a request. VolleyHttpRequest passes the body to reqSuccess, or the
 * VolleyError's text to reqError.
 */
package com.gartedor.volley;

/**
 * Callback of one request made through VolleyHttpRequest. Both methods are called on the main
 * thread: reqSuccess with the response body, reqError with a description of the failure.
 */
public abstract class VolleyHandler<T> {

    public abstract void reqSuccess(T response);

    public abstract void reqError(String error);
}
