package com.dravavik.util.report;

import java.io.Serializable;

/**
 * class which represents a specification for a StatLog column.
 *
 */
abstract class StatField implements Serializable
{
    private String name;
    /**
     * Package-visible so that subclasses can reach the log's delimiter.
     */
    StatLog log;

    public StatField(String name, StatLog log)
    {
	this.name = name;
	this.log = log;
    }

    public String getName()
    {
	return name;
    }
    
    /**
     * Converts user input into the text written for this column.
     */
    public abstract String getRealValue(String val) throws InvalidStatValueException;
}
