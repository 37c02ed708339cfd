package com.dravavik.util.report;

/**
 * report exception thrown during runtime operation of reports.
 *
 */
public class ReportRunException extends RuntimeException 
{
    /**
     * Unchecked, so callers are not forced to catch output failures.
     */
    public ReportRunException() {}

    public ReportRunException(String s)
    {
	super(s);
    }
}
