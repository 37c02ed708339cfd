package com.dravavik.util.auxil;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

/**
   An immutable identifier object.
*/
public class ID implements Serializable {
    
    /**
    *  A unique T class instance is assigned to each ID type.  Note
    *  that the string representation of the id itself starts with the
    *  type prefix, and it is a string as well, but it is *not* this
    *  <code>Type</code> object.
    */
    public static class Type implements Serializable {

	String type;
	char prefix;

	private static final Map byType = new HashMap();
	private static final Map byPrefix = new HashMap();

	private Type(String typeName, char prefixChar) {
	    type = typeName;
	    prefix = prefixChar;
	    byType.put(typeName, this);
	    byPrefix.put(new Character(prefixChar), this);
	}

	/** Returns the prefix character that the newly-created id will start with. */
	public char getPrefix() { return prefix; }

	/** Returns a text rep of this type. */
	public String toString() { return type; }

	/** Returns the type that corresponds to some prefix char, or UNKNOWN.*/
	public static Type valueOf(char pref) {
	    Type t = (Type) byPrefix.get(new Character(pref));
	    if (t == null) { return UNKNOWN; }
	    else { return t; }
	}

	/** Returns the type that corresponds to some type string, or UNKNOWN. */
	public static Type valueOf(String s) {
	    Type t = (Type) byType.get(s);
	    if (t == null) { return UNKNOWN; }
	    else { return t; }
	}

	/** The connection id type. */
	public static final Type CONN = new Type("connection", 'C');

	/** The lead id type. */
	public static final Type LEAD = new Type("lead", 'L');

        /** The leadmisc id type */
        public static final Type LEADMISC = new Type("misc lead", 'l');

	/** The order id type. */
	public static final Type ORDER = new Type("order", 'O');

        /** The ordermisc id type */
        public static final Type ORDERMISC = new Type("misc order", 'o');

	/** The request id type. */
	public static final Type REQUEST = new Type("request", 'R');

	/** The session id type. */
	public static final Type SESSION = new Type("session", 'S');

	/** The report id type. */
	public static final Type REPORT = new Type("report", 'E');

	/** The transaction id type. */
	public static final Type TRANSACTION = new Type("transaction", 'T');

	/** The user id type. */
	public static final Type USER = new Type("user", 'U');

	/** The miscellaneous id type.  Still unique, but no other type associated. */
	public static final Type MISC = new Type("misc", 'X');

	/** Any type that is not recognized. */
	private static final Type UNKNOWN = new Type("unknown", 'x');

        /** The System type. */
        public static final Type SYSTEM = new Type("system", 'Y');//for S'Y'stem

        /** The account transaction id type. */
	public static final Type ACCT_TRANS = new Type("account transaction", 'A');//for 'A'ccount

        /** The store id type. */
        public static final Type STORE = new Type("store", 'P');
        public static final Type CART = new Type("cart", 'K');
        public static final Type ITEM = new Type("item", 'I');
    }


    /*------------
    members
    ------------*/

    private static final Object counterLock = new Object();
    private static int counter = 0;

    private String id;
    private Type type;
    private static String hostHash;


    /*------------
    constructors
    ------------*/

    /**
       Creates a new ID object with the specified type.
    */
    public ID(Type type) {
	ensureHostHash();
	int mycount = 0;
	synchronized (counterLock) {
	    mycount = counter++;
	    if (counter < 0) { counter = 0; }
	}
	String now = String.valueOf(System.currentTimeMillis());
	// chop off millisec's
	now = now.substring(0, now.length() - 3);
	StringBuffer idbuf = new StringBuffer(String.valueOf(type.getPrefix())).append(String.valueOf(mycount)).append("-").append(now).append("-").append(hostHash);
	id = idbuf.toString();
	this.type = type;
    }


    /**
       Creates a new ID object with the specified id value.
    */
    public ID(String id) {
	this.id = id;
	type = Type.valueOf(id.charAt(0));
    }


    /*------------
    bean methods
    ------------*/

    /**
       Returns the typeclass of this ID.
    */
    public Type getType() {
	return type;
    }


    /*--------------
    static methods
    --------------*/

    /**
       Ensures that hostHash member is initialized.
    */
    public static void ensureHostHash() throws IDCreateException {

	if (hostHash == null) {
	    try {
		hostHash = Integer.toHexString(InetAddress.getLocalHost().hashCode());

	    } catch (UnknownHostException e) {
		throw new IDCreateException("cannot create unique id: " + e.toString());
	    }
	}
    }


    /*--------------
    "override"s
    --------------*/
    /**
       Returns the string representation of this id.
    */
    public String toString() {
	return id;
    }

    public int hashCode() {
	return id.hashCode() + 31;
    }

    public boolean equals(Object o) {
	if (!(o instanceof ID)) return false;
	return id.equals(((ID)o).id);
    }
}
