package com.dravavik.util.auxil;

import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

/**
  ensures that first level check in resource bundle for key is short-circuited
  see InowResourceBundle.getString
*/
class InowKeyResourceBundle extends ResourceBundle {
    private static InowKeyResourceBundle instance = null;

    private InowKeyResourceBundle () {
    }

    static InowKeyResourceBundle getInstance() {
	if (instance == null) {
	    instance = new InowKeyResourceBundle();
	}
	return instance;
    }
    public Enumeration getKeys()
    {
        return new Vector().elements();
    }
    protected Object handleGetObject(String key) {
	return(key);
    }
}
