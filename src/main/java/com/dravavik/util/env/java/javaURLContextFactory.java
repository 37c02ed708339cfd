package com.dravavik.util.env.java;

import java.util.Hashtable;

import javax.naming.ConfigurationException;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NamingException;
import javax.naming.spi.ObjectFactory;

 //Factory capable of creating instances of com.dravavik.util.env.java.javaURLContext.
  //Each time a JNDI lookup is performed for an object associated with 
  //a java: URL name through a javaURLContext instance,
  //an instance of this factory is dynamically located and used to create
  //an object instance given a reference to this object. 
  					 
public class javaURLContextFactory implements ObjectFactory {
	
	/**
	 *   Given an object of any kind, create a javaURLContext
	 *   if the objects argument is null, a new javaURLContext context is returned
	 *   if the argument is has the type of a java URL string then the named object
	 *   is looked up and returned
	 *   if the argument is an array of java URL strings, each is looked up in
	 *   turn and the first object found is returned
	 *   otherwise an IllegalArgumentException is thrown
	 *
	 *   Parameters have the same semantics as those necessary for
	 *   creating an object instance from a javax.naming.Reference instance.
	 */
	public Object getObjectInstance(Object urlInfo,
									Name name, Context nameCtx, Hashtable env)
		throws Exception {

		//if arg urlInfo is null, return new javaURLContext
		if (urlInfo == null) {
		
		    //return new java URL context
		    return createURLContext(env);
		    
		}
		
		//if urlInfo is a java URL, return the object it refers to
		else if (urlInfo instanceof String) {

          //create context
          Context urlCtx = createURLContext(env);
			// The context is created per call and closed in the finally block, so it is released
			// whether the lookup returns or throws.
			try {
			    return urlCtx.lookup((String)urlInfo);
            }
            
            finally {
                urlCtx.close();
            }
		}
		
		else if (urlInfo instanceof String[]) {
		    
		    String[] urls = (String[]) urlInfo;
		    
		    // An empty array would leave no lookup to try and nothing to rethrow, so it is
		    // rejected before a context is created.
		    if (urls.length == 0)
		        throw new ConfigurationException("javaURLContextFactory: empty URL array");

		    //create context
		    Context urlCtx = createURLContext(env);
		    try {
		        // Holds the most recent lookup failure; when every URL fails, the exception from
		        // the last one is what the caller sees.
		        NamingException ne = null;
                for (int i = 0; i < urls.length; i++) {
                    // The first URL that resolves wins; later entries are never looked up.
                    try { return urlCtx.lookup(urls[i]); }
                    catch (NamingException exc) { ne = exc; }
                }
                
                throw ne;
            }
            
            finally {
                urlCtx.close();
            }
            
		}

		else {
			// Don't know how to create the object
		    throw new IllegalArgumentException("argument must be a java URL string or an array of them");
		}
	}

	//factory method
	private Context createURLContext(Hashtable env) {
		// Each call builds a fresh context from the given environment; no context is shared
		// between calls.
		return new javaURLContext(env);
	}
}
