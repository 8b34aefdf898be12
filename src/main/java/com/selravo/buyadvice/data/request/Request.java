/*
 * Declares an empty class that has no fields or methods.
 */
package com.selravo.buyadvice.data.request;

public class Request {
}
