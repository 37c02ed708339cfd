/*
 * Stat field that accepts only registered values and reports each as its code. For example, after
 * addCode("yes","Y"), getRealValue("yes") gives "Y" and getRealValue("maybe") throws
 * InvalidStatValueException. Adding a value again replaces its code.
 */
package com.dravavik.util.report;

import java.util.HashMap;
import java.util.Map;

class EncodedStatField extends StatField {
    private Map allowed=new HashMap();
    
    /** Creates a new instance of EncodedStatField */
    public EncodedStatField(String name,StatLog log) {
        super(name,log);
    }
    
    public void addCode(String val,String code){
        allowed.put(val,code);
    }
    
    public String getRealValue(String val)throws InvalidStatValueException{
        String code=(String)allowed.get(val);
        if(code==null){
            throw new InvalidStatValueException("value '"+val+"' is not a valid value for the encoded field '"+getName()+"'");
        }
        
        return code;
    }
}
