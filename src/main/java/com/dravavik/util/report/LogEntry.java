/*
 * Entry that may be output only once: prepareOutput throws BadEntryStateException on a second
 * call. output does nothing when the entry has no log.
 */
package com.dravavik.util.report;

public abstract class LogEntry extends ReportData {
    private boolean hasOutputted=false;
    
    /** Creates a new instance of LogEntry */
    LogEntry(Log log) {
        super(log);
    }
    
    LogEntry(Log log,CompositeEntry ce) {
        super(log,ce);
    }
    
    LogEntry() {
    }
    
    public void output() throws ReportOutputException{
        Log log=getLog();
        if(log!=null){
            log.output(prepareOutput());
        }
    }
    
    Output prepareOutput(){
        if(hasOutputted){
            throw new BadEntryStateException("log entry has already been outputted");
        }
        
        // Because the flag is set first, an entry whose createOutput throws still counts as
        // outputted and is not retried.
        hasOutputted=true;//set before composing the output
        return createOutput();
        
    }
    
    public boolean outputted(){
       return hasOutputted;
    }
    
    abstract Output createOutput();
}
