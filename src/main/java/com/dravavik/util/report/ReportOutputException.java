package com.dravavik.util.report;

/**
 * thrown when <code>OutputHandlers</code> experience difficulty
 * outputting data from a report.
 *
 */
public class ReportOutputException extends ReportRunException
{
    /**
     * Unchecked, since it extends ReportRunException.
     */
    public ReportOutputException() {}

    public ReportOutputException(String s)
    {
	super(s);
    }
}
