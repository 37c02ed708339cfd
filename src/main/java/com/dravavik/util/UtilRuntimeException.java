package com.dravavik.util;

public class UtilRuntimeException
extends RuntimeException
{
    /**
     * Construct an exception.
     */
    public UtilRuntimeException() {}

    /**
     * Construct an exception.
     * @param  message A message describing the exception
     */
    public UtilRuntimeException(String message)
    {
        // The unchecked counterpart of UtilException, thrown by Assert when a check fails.
        super(message);
    }
}
