/*
 * Log entry recording a throwable, written to the error log that ReportManager picks for that
 * throwable, with optional named variables. Variables are kept as strings keyed by name, and the
 * note methods return the entry for chaining. It is built with no composite, so it is written on
 * its own through LogEntry.output.
 */
package com.dravavik.util.report;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ErrorEntry extends LogEntry implements VariabledEntry {
    private Throwable error=null;
    private Map vars=new HashMap();
    
    /** Creates a new instance of ErrorEntry */
    public ErrorEntry(Throwable error)throws ReportInitException,UnknownLogException {
        super(ReportManager.getInstance().getErrorLog(error));
        this.error=error;
    }
    
    /**
     * Writes the variables on one line as name='value' pairs separated by "::" with no leading
     * separator, e.g. "a='1'::b='2'", in HashMap order. A newline follows only when there is at
     * least one variable. Next come the current date on its own line and the throwable's full
     * stack trace.
     */
    Output createOutput() {
        StringWriter swriter=new StringWriter();
        // Wrapping a StringWriter lets printStackTrace write into the same buffer as the
        // variables.
        PrintWriter writer=new PrintWriter(swriter);
        
        Iterator i=vars.entrySet().iterator();
        while(i.hasNext()){
            Map.Entry entry=(Map.Entry)i.next();
            String var=(String)entry.getKey();
            String val=(String)entry.getValue();
            writer.print(var+"='"+val+"'");
            if(i.hasNext()){//separate the key-value pairs
                writer.print("::");
            }
            
        }
        
        if(vars.size()>0){
            writer.println();
        }
        
        
        writer.print(new Date().toString()+"\n");
        error.printStackTrace(writer);
        return new Output(swriter.toString());
    }
    
    /**
     * String.valueOf turns a null object into "null", while the String overload keeps a null as
     * is, which prints as 'null' in createOutput; a repeated name overwrites.
     */
    public void noteVariable(String var,Object val){
        vars.put(var,String.valueOf(val));
    }
    
    public void noteVariable(String var,int val){
        vars.put(var,String.valueOf(val));
    }
    
    public void noteVariable(String var,long val){
        vars.put(var,String.valueOf(val));
    }
    
    public void noteVariable(String var,boolean val){
        vars.put(var,String.valueOf(val));
    }
    
    public void noteVariable(String var,char val){
        vars.put(var,String.valueOf(val));
    }
    
    public void noteVariable(String var,float val){
        vars.put(var,String.valueOf(val));
    }
    
    public void noteVariable(String var,double val){
        vars.put(var,String.valueOf(val));
    }
    
    public void noteVariable(String var,String val){
        vars.put(var,val);
    }
    
    public ErrorEntry note(String var,Object val) {
        noteVariable(var,val);
        return this;
    }
    
    public ErrorEntry note(String var,int val) {
        noteVariable(var,val);
        return this;
    }
    
    public ErrorEntry note(String var,long val) {
        noteVariable(var,val);
        return this;
    }
    
    public ErrorEntry note(String var,float val) {
        noteVariable(var,val);
        return this;
    }
    
    public ErrorEntry note(String var,double val) {
        noteVariable(var,val);
        return this;
    }
    
    public ErrorEntry note(String var,char val) {
        noteVariable(var,val);
        return this;
    }
    
    public ErrorEntry note(String var,boolean val) {
        noteVariable(var,val);
        return this;
    }
    
    public ErrorEntry note(String var,String val) {
        noteVariable(var,val);
        return this;
    }
    
}
