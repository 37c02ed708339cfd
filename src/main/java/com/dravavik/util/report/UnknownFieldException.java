package com.dravavik.util.report;

/**
 * thrown when an attempt is made to set the value of a field not represented by an
 * entry's StatLog configuration.
 *
 */
public class UnknownFieldException extends ReportException
{
    /**
     * Checked, unlike the run-time report exceptions.
     */
    public UnknownFieldException() {}

    public UnknownFieldException(String s)
    {
	super(s);
    }
}
