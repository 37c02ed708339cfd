package com.dravavik.util.log;

import org.apache.log4j.helpers.PatternParser;

/**
 * A LoggerPatternLayout with some extra parameters.
 * The minimal script initialization is:
 *    log4j.appender.A1.layout=com.dravavik.util.log.ContextPatternLayout
 * and the default ConversionPattern is "%m%n", i.e., just the log message and
 * a newline.
 *
 * Additionally, the ContextPatternParser is used;
 * this gives you access to the dynamic context information
 * that your running programs generate.
 */
public class ContextPatternLayout extends LoggerPatternLayout {

    /**
     * Constructs a ContextPatternLayout
     */
    public ContextPatternLayout() {
        // Same default pattern as createPatternParser uses for a null pattern.
        this("%m%n");
    }

    /**
     * Constructs a ContextPatternLayout using the supplied conversion pattern.
     */
    public ContextPatternLayout(String pattern) {
        super(pattern);
    }

    /**
     * Overriden to pick a custom ContextPatternParser. 
     */
    public PatternParser createPatternParser(String pattern) {
        PatternParser result;
        // Guards the case where log4j asks for a parser before a ConversionPattern is set.
        if (pattern == null)
            result = new ContextPatternParser("%m%n", getNewline());
        else
            result = new ContextPatternParser(pattern, getNewline());
        return result;
    }

}
