/*
 * Log entry made of child entries that are output together. newEntry asks the subclass's
 * createEntry for a child and records it. createOutput then prepares each child not yet outputted,
 * which marks it, and joins their text with newlines into one Output.
 */
package com.dravavik.util.report;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class CompositeEntry extends LogEntry {
    private List entries=new ArrayList();
    
    /** Creates a new instance of CompositeEntry */
    CompositeEntry(Log log) {
        super(log);
    }
    
    CompositeEntry() {
    }
    
    CompositeEntry(Log log,CompositeEntry ce) {
        super(log,ce);
    }
    
    Output createOutput() {
        List outs=new ArrayList();
        Iterator i=entries.iterator();
        while(i.hasNext()){
            LogEntry ent=(LogEntry)i.next();
            if(!ent.outputted()){//only output if it hasn't been outputted yet
                outs.add(ent.prepareOutput());
            }
        }
        
        return new Output(outs);
    }
    
    /**
     * Subclass factory; newEntry adds the result, so this must not add the entry itself.
     */
    abstract LogEntry createEntry();
    
    LogEntry newEntry() {
        LogEntry entry=createEntry();
        addEntry(entry);
        return entry;
    }
    
    void addEntry(LogEntry entry) {
        entries.add(entry);
    }
}
