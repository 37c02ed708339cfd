/*
 * One timestamped debug line with optional text and named variable values, written to the debug
 * log looked up by name. The public constructor makes a new DebugSheet for that name and adds
 * itself to it, so a standalone entry sits in a one-entry sheet. DebugSheet uses the package
 * constructor, and its newEntry does the adding. Values are stored as strings keyed by variable
 * name, and the note methods return the entry so calls can be chained.
 */
package com.dravavik.util.report;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DebugEntry extends LogEntry {
    private String line=null;
    private Map vars=new HashMap();
    
    /** Creates a new instance of DebugEntry */
    public DebugEntry(String name) throws ReportInitException,UnknownLogException {
        super(ReportManager.getInstance().getDebugLog(name),new DebugSheet(name));
        getComposite().addEntry(this);
    }
    
    /**
     * Does not add itself to the sheet; the caller must do that, as CompositeEntry.newEntry does.
     */
    DebugEntry(String name,DebugSheet sheet) throws ReportInitException,UnknownLogException {
        super(ReportManager.getInstance().getDebugLog(name),sheet);
    }
    
    DebugEntry() {
    }
    
    public void setLine(String line) {
        this.line=line;
    }
    
    public DebugEntry set(String line) {
        setLine(line);
        return this;
    }
    
    /**
     * Storing String.valueOf(val) turns a null object into "null"; noting the same name again
     * replaces its earlier value.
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
    
    public DebugEntry note(String var,Object val) {
        noteVariable(var,val);
        return this;
    }
    
    public DebugEntry note(String var,int val) {
        noteVariable(var,val);
        return this;
    }
    
    public DebugEntry note(String var,long val) {
        noteVariable(var,val);
        return this;
    }
    
    public DebugEntry note(String var,float val) {
        noteVariable(var,val);
        return this;
    }
    
    public DebugEntry note(String var,double val) {
        noteVariable(var,val);
        return this;
    }
    
    public DebugEntry note(String var,char val) {
        noteVariable(var,val);
        return this;
    }
    
    public DebugEntry note(String var,boolean val) {
        noteVariable(var,val);
        return this;
    }
    
    public DebugEntry note(String var,String val) {
        noteVariable(var,val);
        return this;
    }
    
    public DebugSheet getSheet(){
        return (DebugSheet)getComposite();
    }
    
    /**
     * Starts with the date, then "::" and the line if it is non-empty, then "::name='value'" for
     * each variable. For example, line "start" with x=3 gives "<date>::start::x='3'". Variables
     * come out in HashMap order, not the order they were noted.
     */
    Output createOutput() {
        StringBuffer outstr=new StringBuffer();
        DebugLog slog=(DebugLog)getLog();
        
        outstr.append(new Date().toString());
        if(line!=null && !line.equals("")){
            outstr.append("::"+line);
        }
        
        Iterator i=vars.entrySet().iterator();
        
        while(i.hasNext()){
            Map.Entry entry=(Map.Entry)i.next();
            String var=(String)entry.getKey();
            String val=(String)entry.getValue();
            outstr.append("::"+var+"='"+val+"'");
            
        }
        
        return new Output(outstr.toString());
    }
}
