package com.dravavik.util.html.form;

/**
 * <code>ElementInfo</code> contains information about form elements
 * that is not related to their value.
 **/
public class ElementInfo {

    /**
     * Is this element required to have a value?
     * @see #isRequired
     * @see #setRequired
     **/
    private boolean required = false;

    /**
     * Format of this element's value.
     * @see #getFormat
     * @see #setFormat
     **/
    private String format = null;


    /**
     * Is this element required to have a value?
     **/
    public boolean isRequired() {
        return required;
    }

    /**
     * Sets whether this element is required to have a value.
     * @param v new value
     **/
    public void setRequired(boolean v) {
        required = v;
    }

    /**
     * Returns the format of this element's value.
     * @return the format of this element's value
     **/
    public String getFormat() {
        return format;
    }

    /**
     * Sets the format of this element's value.
     * @param v new value
     **/
    public void setFormat(String v) {
        format = v;
    }

}
