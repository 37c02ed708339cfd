package com.dravavik.util.html.form;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <code>FormContent</code> maintains all the values for a set of
 * formelements, as well as the set of form fields that need to be
 * corrected.  Instances of this class are stored in the Session
 * under the key "com.dravavik.forms." + <form name>.
 * @see DefaultValidator
 * @see FormSubmitServlet
 **/
public class FormContent implements Serializable {

    /**
     * Name of this form.
     * @see #getName
     * @see #setName
     **/
    private String name;

    /**
     * Map of form element names to their lists of values.
     * @see #getNames
     **/
    private Map values = new HashMap();

    /**
     * List of error pages that should be corrected in a multi-page form.
     * @see #addErrorPage
     * @see #removeErrorPage
     **/
    private List errorPages = new ArrayList();

    /**
     * Set of form elements that need to be corrected.
     * @see #addErrorField
     * @see #removeErrorField
     **/
    private Set errorFields = new HashSet();


    /**
     * Name of this form.
     **/
    public String getName() {
        return name;
    }

    /**
     * Sets name of this form.
     * @param v new value
     **/
    public void setName(String v) {
        name = v;
    }

    /**
     * Returns set of names of form elements that have values.
     * @return set of names
     **/
    public Set getNames() {
        return values.keySet();
    }

    /**
     * Returns a value associated with an element name.
     * @param name name of the element
     * @return the value associated with <code>name</code>
     **/
    public String getValue(String name) {
        try {
            return (String) ((List) values.get(name)).iterator().next();
        } catch (NullPointerException e) {
            return null;
        } catch (IndexOutOfBoundsException ioobe) {
            return null;
        }
    }

    /**
     * Sets a value associated with an element name.  If val is
     * null then the value is removed.
     * @param name name of the element
     * @param val value to set
     **/
    public void setValue(String name, String val) {
        if (val == null) {
            values.remove(name);
        } else {
            values.put(name, new ArrayList(
                        Collections.singleton(val)));
        }
    }

    /**
     * Adds a value to the values associated with an element name.
     * @param name name of the element
     * @param val value to add
     **/
    public void addValue(String name, String val) {
        if (val == null) {
            return;
        }

        List listval = (List) values.get(name);

        if (listval == null) {
            listval = new ArrayList();

            values.put(name, listval);
        }

        listval.add(val);
    }

    /**
     * Checks to see if a name is associated with a value.
     * @param name name of the element
     * @param val value to check
     * @return is val associated with name?  false if name has no
     * values.
     **/
    public boolean hasValue(String name, String val) {
        List listval = (List) values.get(name);

        if (listval == null) {
            return false;
        }

        return listval.contains(val);
    }

    /**
     * Returns the values associated with an element name.
     * @param name name of the element
     * @return values associated with name.
     **/
    public List getValues(String name) {
        List listval = (List) values.get(name);

        if (listval == null) {
            return new ArrayList();
        }

        return listval;
    }

    /**
     * Adds an error page to this list.
     * @param page error page to add
     **/
    public void addErrorPage(String page) {
        if (!errorPages.contains(page)) {
            errorPages.add(page);
        }
    }

    /**
     * Removes an error page from this list.
     * @param page error page to remove
     **/
    public void removeErrorPage(String page) {
        while (errorPages.remove(page)) {
        }
    }

    /**
     * Returns the first error page remaining.
     * @return first error page remaining
     **/
    public String firstError() {
        if (errorPages.size() == 0) {
            return null;
        }

        return (String) errorPages.get(0);
    }

    /**
     * Adds an error field to this list.
     * @param field error field to add
     **/
    public void addErrorField(String field) {
        errorFields.add(field);
    }

    /**
     * Removes an error field from this list.
     * @param field error field to remove
     **/
    public void removeErrorField(String field) {
        errorFields.remove(field);
    }

    /**
     * Is field in error?
     * @param field field to check
     * @return is the field in error?
     **/
    public boolean isErrorField(String field) {
        return errorFields.contains(field);
    }

    /**
     * Is any field in error?
     * @return are there any fields in error?
     **/
    public boolean anyErrorField() {
        return errorFields.size() > 0;
    }

    /**
     * Get set of fields in error.
     * @return fields in error
     **/
    public Set getErrors() {
        return errorFields;
    }

}
