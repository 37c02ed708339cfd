/*
 * Base for report items, holding the log they write to and, for entries inside a composite, that
 * parent. The no-argument constructor leaves both null. setValue does nothing unless a subclass
 * overrides it.
 */
package com.dravavik.util.report;

public abstract class ReportData implements java.io.Serializable {
    private Log log;
    private CompositeEntry composite;
    
    /** Creates a new instance of ReportData */
    ReportData(Log log) {
        this.log=log;
    }
    
    ReportData(Log log,CompositeEntry ce){
        this.log=log;
        composite=ce;
    }
    
    ReportData(){
    }
    
    CompositeEntry getComposite(){
        return composite;
    }
    
    Log getLog(){
        return log;
    }
    
    public void setValue(String name,String val)throws InvalidStatValueException,UnknownFieldException{
        //default is a no-op
    }
    
}
