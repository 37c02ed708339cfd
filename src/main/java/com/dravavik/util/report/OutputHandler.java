package com.dravavik.util.report;

/**
 * Outputs Output objects.  Needed for effective implementation of
 * ReportManager and Log.
 *
 */

interface OutputHandler extends java.io.Serializable{
    /**
     * Implementations must be Serializable because logs hold a handler.
     */
    public void handleOutput(Output out)throws ReportOutputException;

}
