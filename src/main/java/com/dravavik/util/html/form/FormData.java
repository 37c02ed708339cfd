package com.dravavik.util.html.form;

import com.dravavik.util.log.Logger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <code>FormData</code> transforms a FormContent object
 * for easier access in JSP code.
 **/
public class FormData implements Serializable {

    /**
     * Logger.
     **/
    private static Logger log = new Logger("FormData");

    /**
     * Map of elements and their error flag.  
     **/
    private Map errors;

    /**
     * Map of elements and whether they have been submitted.
     * If they have been submitted they had a character typed into
     * them or they were checked.
     **/
    private Map submitted;

    /**
     * Map of elements and their (first) values.
     **/
    private Map values;

    /**
     * Map of elements and their List of values.
     **/
    private Map allValues;

    /**
     * Constructor.
     **/
    public FormData () {
    }

    /**
     * Set data from a FormContent object.
     * @param fc content to set from
     **/
    public void setData(FormContent fc) {
        if (fc == null) {
            return;
        }

        errors = new HashMap();

        for (Iterator i = fc.getErrors().iterator(); i.hasNext(); ) {
            String fld = (String)i.next();
            errors.put(fld, Boolean.TRUE);
        }

        values = new HashMap();
        allValues = new HashMap();
        submitted = new HashMap();

        for (Iterator i = fc.getNames().iterator(); i.hasNext(); ) {
            String name = (String)i.next();

            List vals = fc.getValues(name);

            if (vals != null) {
                allValues.put(name, vals);
            }

            if ((vals != null) && (vals.size() > 0)) {
                values.put(name, vals.get(0));

                if (((String)vals.get(0)).length() > 0) {
                    submitted.put(name, Boolean.TRUE);
                }
            }
        }
    }

    /**
     * Returns map of elements and their error flag.  
     * @return map of errors
     **/
    public Map getErrors() {
        if (errors == null) {
            errors = new HashMap();
        }

        return errors;
    }

    /**
     * Sets map of elements and their error flag.  
     * @param v new value
     **/
    public void setErrors(Map v) {
        errors = v;
    }

    /**
     * Map of elements and whether they have been submitted.
     * If they have been submitted they had a character typed into
     * them or they were checked.
     * @return map of submitted flags
     **/
    public Map getSubmitted() {
        if (submitted == null) {
            submitted = new HashMap();
        }

        return submitted;
    }

    /**
     * Map of elements and whether they have been submitted.
     * If they have been submitted they had a character typed into
     * them or they were checked.
     * @param v new value
     **/
    public void setSubmitted(Map v) {
        submitted = v;
    }

    /**
     * Returns map of elements and their (first) values.  
     * @return value map
     **/
    public Map getValues() {
        if (values == null) {
            values = new HashMap();
        }

        return values;
    }

    /**
     * Set map of elements and their (first) values.  
     * @param v new value
     **/
    public void setValues(Map v) {
        values = v;
    }

    /**
     * Returns map of elements and their List of values.        
     * @return map of values
     **/
    public Map getAllValues() {
        if (allValues == null) {
            allValues = new HashMap();
        }

        return allValues;
    }

    /**
     * Sets map of elements and their List of values.        
     * @param v new value
     **/
    public void setAllValues(Map v) {
        allValues = v;
    }

}
