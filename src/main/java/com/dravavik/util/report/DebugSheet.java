/*
 * Named group of debug entries that share the debug log for that name. nextEntry creates an entry
 * bound to this sheet and registers it. Outputting the sheet writes every entry not yet outputted
 * as one newline-joined block.
 */
package com.dravavik.util.report;

public  class DebugSheet extends CompositeEntry {
    private String name;
    
    /** Creates a new instance of DebugSheet */
    public DebugSheet(String name) throws ReportInitException,UnknownLogException {
        super(ReportManager.getInstance().getDebugLog(name));
        this.name=name;
    }
    
    DebugSheet() {
    }
    
    public DebugEntry nextEntry(){
        return (DebugEntry)newEntry();
    }
    
    /**
     * The lookup failures are turned into ReportRunException, which needs no throws clause here.
     */
    LogEntry createEntry(){
        try{
            return new DebugEntry(name,this);
        }
        catch(ReportInitException e){
            throw new ReportRunException("program error: debug sheet's report manager is invalid for entry");
        }
        catch(UnknownLogException e){
            throw new ReportRunException("program error: debug sheet's log's name '"+name+"' is unknown for entry");
        }
    }
    
}
