/*
 * Defines an empty class whose only member is a no-argument constructor.
 */
package com.selravo.wjz.http;

public class ErrorCodeHandler
{
    public ErrorCodeHandler()
    {
    }
}
