/*
 * Destination for outputs that hands each one to its handler; setHandler must be called before
 * output.
 */
package com.dravavik.util.report;

abstract class Log implements java.io.Serializable {
    private OutputHandler handler;
    
    /** Creates a new instance of Log */
    public Log() {
    }
    
    public void output(Output out)throws ReportOutputException{
        handler.handleOutput(out);
    }
    
    void setHandler(OutputHandler hndlr){
        handler=hndlr;
    }
    
}
