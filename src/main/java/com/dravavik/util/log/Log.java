package com.dravavik.util.log;

/**
 * A holder for shared loggers, so that classes can use these
 * rather than each creating its own.
 */
public final class Log
{
    /** The general-purpose logger on the OUT channel. */
    public static final Logger out = new Logger("OUT");

    // we make no instances of Log; it's just to list these loggers in one location.
    private Log()
    {
    }
}
