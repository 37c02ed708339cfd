package com.dravavik.util.auxil;

import java.io.Serializable;

/**
    An exception thrown when we cannot construct an id
    for whatever reason ;)
*/
public class IDCreateException extends RuntimeException implements Serializable {
    /*------------
    constructors
    ------------*/

    /**
       Constructs a default IDCreateException.
    */
    public IDCreateException() {
	super();
    }


    /**
       Constructs an IDCreateException with the specified detail message.
    */
    public IDCreateException(String msg) {
	super(msg);
    }
}
