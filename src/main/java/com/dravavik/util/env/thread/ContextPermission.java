/*
 * Named permission that ThreadContext checks against any installed security manager before
 * getContext and doAs run.
 */
package com.dravavik.util.env.thread;

import java.security.BasicPermission;

/**
 * Permission used to grant/deny/restrict access to various thread
 * context methods.
 */
public class ContextPermission extends BasicPermission {

    public ContextPermission(String name) {
        super(name);
    }
    
    public ContextPermission(String name, String actions) {
        super(name, actions);
    }
    
    /**
     * Equality and hash use only the name, so two permissions with the same name match whatever
     * actions string they were built with.
     */
    public boolean equals(Object o) {
        if (!(o instanceof ContextPermission))
            return false;
        return getName().equals(((ContextPermission) o).getName());
    }
    
    public int hashCode() {
        return getName().hashCode();
    }
    
}
