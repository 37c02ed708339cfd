package com.dravavik.util.env.thread;

import com.dravavik.util.auxil.ID;
import com.dravavik.util.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/** 

ThreadContext is a thread-local context object which is maintained in a 
per-thread context stack that is
shared by all computation presently associated with the thread.

Code can run an action with a given context associated with the
current thread by executing:

    ThreadContext.doAs(context, action);

The context is pushed before the action runs and popped afterwards.

A transaction can obtain (a copy of) the context associated with the current
thread at that code point by:

    ThreadContext tc = ThreadContext.getContext();

ThreadContext instances are maps.

*/
public class ThreadContext implements Map, Serializable {
    
    /**
     * Log channel shared by the clone and close failure warnings.
     */
    private static final String CONTEXT_LOG_CHANNEL =
        "context";
    
    //maps threads to stacks of contexts  
    private static Map stacks =
        //weak so threads can be GC'd.
        Collections.synchronizedMap(new WeakHashMap());

    /**
     * Returns the current thread context for the
     * current thread context.
     */
    public static ThreadContext getContext() {
        
        //must have permission
        checkPermission("getContext");
        
        //get
        ThreadContext cxt = getContext(Thread.currentThread());
        
        //null means 'default context'
        if (cxt == null)
            return getDefaultContext();
        
        //clone the context - the current context should never be changed
        //here, directly. use doAs() to do that.
        return cloneContext(cxt);
    }
    
    /**
     * Returns the default thread context.
     */
    public static ThreadContext getDefaultContext() {
        // A fresh map is built on every call, so callers may modify the result without affecting
        // other threads.
        ThreadContext cxt = new ThreadContext();
        cxt.put("sessionID", new ID("S-default_session_id"));
        cxt.put("requestID", new ID("R-default_request_id"));
        cxt.put("visibility", getDefaultVisibility());
        cxt.put("locale", getDefaultLocale());
        cxt.put("username", "default_username");
        return cxt;
    }
    
    /** 
     * Executes the given action in the given context.  That is,
     * sets the context for the current thread,
     * runs the method and then restores to original context. 
     */
    public static Object doAs(ThreadContext context, ContextAction action) throws ContextActionException {
    
        // The permission is checked before anything is pushed, so a denied caller leaves the stack
        // unchanged.
        checkPermission("doAs");
        boolean didpush = false;
        try {
            pushContext(context);
            // Set only after the push succeeds, so a failed push never pops a context that belongs
            // to an outer doAs.
            didpush = true;
            // Runtime exceptions pass through unchanged; checked ones are wrapped in
            // ContextActionException.
            return action.run();
        }
        
        catch (RuntimeException re) { throw re; }
        catch (Exception e) { throw new ContextActionException("exception in context action", e); }
        
        finally { 
            if (didpush)
                popContext(); 
        }        
    }
    
    /**
     * A deep copy made by serializing and reading back, so every stored value must be serializable
     * or a ContextException is thrown.
     */
    private static ThreadContext cloneContext(ThreadContext orig) {
        //utilize java serialization
        ObjectOutputStream oos = null;
        ObjectInputStream ois = null;
        try {
            //create a cloned context
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bos);
            oos.writeObject(orig);
            oos.flush();
            //read in from the input stream
            ByteArrayInputStream bin = new ByteArrayInputStream(bos.toByteArray());
            ois = new ObjectInputStream(bin);
            return (ThreadContext) ois.readObject();            
        }
        catch (IOException ioe) {
            Logger l = new Logger(CONTEXT_LOG_CHANNEL);
            String message = "unable to serialize/deserialize context";
            l.warn(message, ioe);
            throw new ContextException(message, ioe);            
        }
        catch (ClassNotFoundException cnfe) {
            Logger l = new Logger(CONTEXT_LOG_CHANNEL);
            String message = "unable to re-construct context class";
            l.warn(message, cnfe);
            throw new ContextException("illegal class loading with serialization!", cnfe);
        }
        finally {
            // Both streams are closed here, and close failures are only logged so they cannot hide
            // the result or the original exception.
            if (oos != null) {
                try { oos.close(); }
                catch (IOException ioe) {
                     Logger l = new Logger(CONTEXT_LOG_CHANNEL);
                    l.warn("unable to close byte output stream", ioe);
            }
            }
            if (ois != null) {
                try {
                    ois.close();
                }
                catch (IOException ioe) {
                    Logger l = new Logger(CONTEXT_LOG_CHANNEL);
                    l.warn("unable to close byte input stream", ioe);
                }
            }
        }
    }
    
    /** 
     * Push the given context on the current
     * thread context stack.      
     */
    private static void pushContext(ThreadContext cxt) {
        doPushContext(Thread.currentThread(), cxt);
    }
    
    /**
     * Remove a context from the current thread's
     * context stack.
     */
    private static ThreadContext popContext() {
        ThreadContext cxt = doPopContext(Thread.currentThread());
        if (cxt == null)
            throw new ContextException("cannot unset empty stack");
        //else
        return cxt;
    }
    
    private static void doPushContext(Thread thrd, ThreadContext cxt) {
        
        // The stack for a thread is created lazily on its first push.
        List stack = getBinding(thrd);
        if (stack == null)
            stack = createBindingFor(thrd);
        // The top of the stack is the end of the list.
        stack.add(cxt);
    }
    
    private static ThreadContext getContext(Thread thrd) {
        List stack = getBinding(thrd);
        if (stack == null || stack.isEmpty())
            return null;       
        // The top of the stack is the current context; null means the caller falls back to the
        // default.
        return (ThreadContext) stack.get(stack.size() - 1);        
    }
    
    private static ThreadContext doPopContext(Thread thrd) {
        
        List stack = getBinding(thrd);
        if (stack == null)
            return null;
        
        if (!stack.isEmpty()) {
            ThreadContext cxt = (ThreadContext) stack.remove(stack.size() - 1);
            // Removing the emptied binding keeps the map limited to threads that currently have
            // pushed contexts.
            if (stack.isEmpty())
               setBinding(thrd, null);  //avoid useless bindings
            return cxt;
        }
        
        return null;   
    }
    
    private static void setBinding(Thread thread, List stack) {
        if (stack == null)
            stacks.remove(thread);
        else
            stacks.put(thread, stack);
    }
    
    private static List getBinding(Thread thread) {
        return (List) stacks.get(thread);
    }
    
    private static List createBindingFor(Thread thread) {
        // A synchronized list, since stacks are held in a shared static map.
        List stack = Collections.synchronizedList(new ArrayList());
        setBinding(thread, stack);
        return stack;
    }
    
    private static void checkPermission(String name) {
        // With no security manager installed, every caller is allowed.
        SecurityManager smanager = System.getSecurityManager();
        if (smanager != null) {
            smanager.checkPermission(new ContextPermission(name));
        }
    }
    
    /**
     * Backing store for all Map methods; null keys and values are allowed because a HashMap
     * accepts them.
     */
    private Map values = new HashMap();

    private static String getDefaultVisibility() {
        //first try component env
        try { 
            // Each lookup failure falls through to the next source; the final fallback is the
            // literal "T".
            return (String) lookupDefault("java:comp/env/visibility"); 
        } catch (NamingException ne) { }
        
        //then try system subcontext
        try { 
            return (String) lookupDefault("java:comp/env/system/visibility.default"); 
        } catch (NamingException ne) { }
        
        //use default
        return "T";
    }

    private static Locale getDefaultLocale() {
        //first try comp env - fall back to US in case of failure
        try {
            // Any naming failure yields Locale.US.
            return (Locale) lookupDefault("java:comp/env/locale");
        } catch (NamingException ne) {
            return Locale.US;
        }
    }

    private static Object lookupDefault(String name) throws NamingException {
        InitialContext ic = new InitialContext();
        try {
            return ic.lookup(name);
        } finally {
            try { ic.close(); } catch (NamingException ne) { }
        }
    }
    
    /* ****************************************
     * 
     * This is a wrapper around a map - implement all map methods.
     * 
     */
     
    /**
     * @see java.util.Map.size()
     */
    public int size() { return values.size(); }
    
    /**
     * @see java.util.Map.isEmpty()
     */
    public boolean isEmpty() { return values.isEmpty(); }
    
    /**
     * @see java.util.Map.containsKey(Object)
     */
    public boolean containsKey(Object key) { 
        return values.containsKey(key); 
    }
    
    /**
     * @see java.util.Map.containsValue(Object)
     */
    public boolean containsValue(Object value) {
        return values.containsValue(value); 
    }
    
    /**
     * @see java.util.Map.get(Object)
     */
    public Object get(Object key) { 
        return values.get(key); 
    }
    
    /**
     * @see java.util.Map.put(Object, Object)
     */
    public Object put(Object key, Object value) {
        return values.put(key, value); 
    }
    
    /**
     * @see java.util.Map.remove(Object)
     */
    public Object remove(Object key) {
        return values.remove(key); 
    }
    
    /**
     * @see java.util.Map.putAll(Map)
     */
    public void putAll(Map t) {
        values.putAll(t); 
    }
    
    /**
     * @see java.util.Map.clear()
     */
    public void clear() {
        values.clear(); 
    }
    
    /**
     * @see java.util.Map.keySet()
     */
    public Set keySet() {
        return values.keySet(); 
    }
    
    /**
     * @see java.util.Map.values()
     */
    public Collection values() {
        return values.values(); 
    }
   
    /**
     * @see java.util.Map.entrySet()
     */
    public Set entrySet() { 
        return values.entrySet(); 
    }
    
    /**
     * @see java.util.Map.equals(Object)
     */
    public boolean equals(Object o) {
        // Compares the backing map with the argument, so a ThreadContext equals any Map with the
        // same entries.
        return values.equals(o); 
    }
    
    /**
     * @see java.util.Map.hashCode()
     */
    public int hashCode() {
        return values.hashCode(); 
    }

}
