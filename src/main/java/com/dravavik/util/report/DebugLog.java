package com.dravavik.util.report;

/**
 * Debug log type; only the handler it inherits does any work.
 */
class DebugLog extends Log {
    
    /** Creates a new instance of DebugLog */
    public DebugLog() {
    }
    
}
