package com.dravavik.util.report;

/**
 * class which represents an entity which supports recording one or more
 * variables.  This can be useful when the type of the variable to be
 * noted is not known in advance.
 *
 */
public interface VariabledEntry
{
    /**
     * notes this variable.  This method is implemented by an
     * entry which understands how to deal with an Object.
     *
     * @param name the name of the variable to note
     * @param value the value of the variable
     */
    public void noteVariable(String name, Object value);
	
    /**
     * notes this variable.  This method is implemented by an
     * entry which understands how to deal with an integer value.
     *
     * @param name the name of the variable to note
     * @param value the value of the variable
     */
     public void noteVariable(String name, int value);

     /**
     * notes this variable.  This method is implemented by an
     * entry which understands how to deal with a long value.
     *
     * @param name the name of the variable to note
     * @param value the value of the variable
     */
     public void noteVariable(String name, long value);

     /**
     * notes this variable.  This method is implemented by an
     * entry which understands how to deal with an boolean value.
     *
     * @param name the name of the variable to note
     * @param value the value of the variable
     */
    public void noteVariable(String name, boolean value);

    /**
     * notes this variable.  This method is implemented by an
     * entry which understands how to deal with an char value.
     *
     * @param name the name of the variable to note
     * @param value the value of the variable
     */
    public void noteVariable(String name, char value);

    /**
     * notes this variable.  This method is implemented by an
     * entry which understands how to deal with an float value.
     *
     * @param name the name of the variable to note
     * @param value the value of the variable
     */
     public void noteVariable(String name, float value);

     /**
     * notes this variable.  This method is implemented by an
     * entry which understands how to deal with an double value.
     *
     * @param name the name of the variable to note
     * @param value the value of the variable
     */
    public void noteVariable(String name, double value);

    /**
     * notes this variable.  This method is implemented by an
     * entry which understands how to deal with an String value.
     *
     * @param name the name of the variable to note
     * @param value the value of the variable
     */
    public void noteVariable(String name, String value);
}
