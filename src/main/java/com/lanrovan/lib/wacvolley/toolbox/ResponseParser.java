/*
 * Lets each request supply its own decoding; WacRequest calls parse when a parser is set and
 * otherwise gives a null result.
 */
package com.lanrovan.lib.wacvolley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

/**
 * Turns a request's network answer into its result (or its error), on the network thread.
 */
public interface ResponseParser<T> {

    Response<T> parse(NetworkResponse response);
}
