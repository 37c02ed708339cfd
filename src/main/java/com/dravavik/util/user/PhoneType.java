/*
 * Names a phone slot by a plain string; the five constants are ordinary instances, and any string
 * can form a type.
 */
package com.dravavik.util.user;

import java.io.Serializable;

public class PhoneType implements Serializable {
    private String type;
    public PhoneType(String type)
      { this.type = type; }
    public static final PhoneType HOME = new PhoneType("home");
    public static final PhoneType WORK = new PhoneType("work");
    public static final PhoneType CELL = new PhoneType("cell");
    public static final PhoneType FAX = new PhoneType("fax");
    public static final PhoneType PAGER = new PhoneType("pager");

    /**
     * Always makes a new instance; equals and hashCode use the string alone, so valueOf("home")
     * equals HOME and finds the same map entry.
     */
    public static PhoneType valueOf(String s)
      { return new PhoneType(s); }

    public boolean equals(Object ob) {
	if (!(ob instanceof PhoneType))
	    return false;
	PhoneType pat = (PhoneType)ob;
	return type.equals(pat.type);
    }
    public int hashCode()
      { return type.hashCode() - 51598; }
    public String toString()
      { return type; }
}
