package com.dravavik.util.report;

/**
 * thrown when a calling class attempts to retrieve a log for which
 * the log Manager has not be configured.  Check the com.dravavik.util.report.ReportManager
 * configuration file, report.cfg for the configuration in question.
 *
 */
public class UnknownLogException extends ReportException
{
    /**
     * Checked: callers must handle a log name that is missing from report.cfg.
     */
    public UnknownLogException() {}

    public UnknownLogException(String s)
    {
	super(s);
    }
}
