/*
 * Debug sheet that discards everything. It is built through the no-argument constructors, so it
 * has no name or log and never calls ReportManager. Its entries ignore lines and variables, output
 * does nothing, and outputted always reports false. That lets it stand wherever a DebugSheet is
 * expected with no log behind it.
 */
package com.dravavik.util.report;

public class NullDebugSheet extends DebugSheet {
    
    
    /**
     * newEntry still records each entry in the sheet's list before returning it.
     */
    public DebugEntry nextEntry(){
        return (NullDebugEntry)newEntry();
    }
    
    LogEntry createEntry(){
        return new NullDebugEntry();
    }
    
    public void output(){
    }
    
    public boolean outputted(){
        return false;
    }
    
    /**
     * Entry whose setters and note calls change nothing and return the entry itself; getSheet and
     * createOutput both return null.
     */
    private class NullDebugEntry extends DebugEntry {
        public void output(){
        }
        
        public boolean outputted(){
            return false;
        }
        
        public void setLine(String line){
        }
        
        public DebugEntry set(String line){
            return this;
        }
        
        public void noteVariable(String var,Object val){
        }
        
        public void noteVariable(String var,int val){
        }
        
        public void noteVariable(String var,long val){
        }
        
        public void noteVariable(String var,boolean val){
        }
        
        public void noteVariable(String var,char val){
        }
        
        public void noteVariable(String var,float val){
        }
        
        public void noteVariable(String var,double val){
        }
        
        public void noteVariable(String var,String val){
        }
        
        public DebugEntry note(String var,Object val) {
            return this;
        }
        
        public DebugEntry note(String var,int val) {
            return this;
        }
        
        public DebugEntry note(String var,long val) {
            return this;
        }
        
        public DebugEntry note(String var,float val) {
            return this;
        }
        
        public DebugEntry note(String var,double val) {
            return this;
        }
        
        public DebugEntry note(String var,char val) {
            return this;
        }
        
        public DebugEntry note(String var,boolean val) {
            return this;
        }
        
        public DebugEntry note(String var,String val) {
            return this;
        }
        
        public DebugSheet getSheet(){
            return null;
        }
        
        Output createOutput() {
            return null;
        }
    }
}
