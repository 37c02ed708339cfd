package com.dravavik.util.log;

import org.apache.log4j.helpers.OptionConverter;
import org.apache.log4j.spi.Filter;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Accept or deny events at or above a predetermined priority.
 * This application of this filter is similar to the usage of {@code LevelMatchFilter}
 * with all the Logger specific levels as the ranges. By specifying a threshold 
 * it is easier to accept messages of select severity without accepting each 
 * level individually. Low volume messages can also be filter out with various 
 * levels of severity.<p>
 * This filter can be configured with the following option properties:<br>
 * <dl>
 * <dt>"PriorityThreshold"</dt>
 * <dd>the severity level at or above which the event is accepted or denied.</dd>
 * <dt>"AcceptOnMatch" (default true)</dt>
 * <dd>true to accept, false to deny</dd>
 * <dt>"PassOnMatch" (default false)</dt>
 * <dd>true to pass, false to filter (deny or accept based on AcceptOnMatch)</dd>
 * </dl>
 * 
 *
 */
public class PriorityThresholdFilter extends Filter {
  /** Property that determines the filter threshold. The filter accepts 
   * or denies all LoggerLoggingEvent events whose effective Priority
   * are at or above this threshold. */
  public static final String
      PRIORITY_THRESHOLD_OPTION = "PriorityThreshold",
      ACCEPT_ON_MATCH_OPTION = "AcceptOnMatch",
      PASS_OPTION = "PassOnMatch";
  
  boolean acceptOnMatch = true;
  String  priorityThreshold;
  int priorityThresholdInt;
  boolean passOnMatch = false;
         
  /**
     Return the decision of this filter.

     <p>Returns {@link #DENY} for events that are not LoggerLoggingEvents
     and {@link #NEUTRAL} if no threshold is set. An event matches if its
     priority is at or above the threshold priority. If the match result
     differs from the <b>AcceptOnMatch</b> option, {@link #DENY} is
     returned; otherwise {@link #NEUTRAL} is returned if <b>PassOnMatch</b>
     is set and {@link #ACCEPT} if not.

  */
  public
  int decide(LoggingEvent event) {
    // Events not built by LoggerCategory are always denied, even when no threshold is set.
    if(!(event instanceof LoggerLoggingEvent)) {
      return Filter.DENY;
    }
    LoggerLoggingEvent loggerEvent = (LoggerLoggingEvent)event;
    
    // With no threshold configured the filter expresses no opinion. It still denies events of
    // other types first.
    if (this.priorityThreshold == null) {
      return Filter.NEUTRAL;
    }

    boolean matchOccured = false;
    // Levels are compared by int. A WARN threshold (30000) matches ERROR (40000) but not INFO
    // (20000).
    if (priorityThresholdInt <= loggerEvent.getLevel().toInt()) {
      matchOccured = true;
    }

    // Deny when the match result differs from acceptOnMatch. With AcceptOnMatch false, only events
    // below the threshold get through.
    if(acceptOnMatch^matchOccured) {
      return Filter.DENY;
    }
    
    // accepted
    if(passOnMatch) {
        // PassOnMatch leaves the decision to later filters in the chain instead of accepting
        // outright.
        return Filter.NEUTRAL;
    }
    return Filter.ACCEPT;
  }

  public
  void setPriorityThreshold(String ch) {
    this.priorityThreshold = ch;
    // A null or unrecognised name gives DEBUG, whose int
    // matches every standard level.
    this.priorityThresholdInt = LoggerPriority.toLevel(ch, LoggerPriority.DEBUG).toInt();
  }

  public
  void setAcceptOnMatch(String ch) {
    // This accepts only the exact lowercase "true". setOption instead parses case-insensitively
    // and keeps the old value on unrecognised input.
    acceptOnMatch = (null!=ch && ch.equals("true"));
  }

  public 
  void setPassOnMatch(String ch) {
      passOnMatch = (null!=ch && ch.equals("true"));
  }
  
  public
  String[] getOptionStrings() {
    return new String[] {PRIORITY_THRESHOLD_OPTION, ACCEPT_ON_MATCH_OPTION,
        PASS_OPTION};
  }

  public
  void setOption(String key, String value) {
    if(key.equalsIgnoreCase(PRIORITY_THRESHOLD_OPTION)) {
      this.priorityThreshold = value;
      // A null value clears the threshold name, and decide then returns NEUTRAL.
      this.priorityThresholdInt = LoggerPriority.toLevel(value, LoggerPriority.DEBUG).toInt();
    } else if(key.equalsIgnoreCase(ACCEPT_ON_MATCH_OPTION)) {
      acceptOnMatch = OptionConverter.toBoolean(value,acceptOnMatch);
    } else if(key.equalsIgnoreCase(PASS_OPTION)) {
      passOnMatch = OptionConverter.toBoolean(value,passOnMatch);
    }
  }

  public
  String getOption(String key) {
    if (key.equalsIgnoreCase(PRIORITY_THRESHOLD_OPTION)) {
      return priorityThreshold == null ? null : priorityThreshold;
    } else if(key.equalsIgnoreCase(ACCEPT_ON_MATCH_OPTION)) {
      return acceptOnMatch ? "true" : "false";
    } else if(key.equalsIgnoreCase(PASS_OPTION)) {
      return passOnMatch ? "true" : "false";
    }
    return null;
  }
}
