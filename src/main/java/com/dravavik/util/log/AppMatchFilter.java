package com.dravavik.util.log;

import org.apache.log4j.helpers.OptionConverter;
import org.apache.log4j.spi.Filter;
import org.apache.log4j.spi.LoggingEvent;

/** A log4j filter that decides on log events based on client or tool name.
 * <p>
 * Configure it in a log4j .properties file; each filter in an appender has a name,
 * and each filter def must have a separate name. For a FileAppender, for example
 * (order of individual rules does not matter):
 *<br><code>  log4j.appender.file.filter.myfilter=com.dravavik.util.log.AppMatchFilter
 * <br>  log4j.appender.file.filter.myfilter.ClientToMatch=[name]
 * <br>  log4j.appender.file.filter.myfilter.ToolToMatch=[name]
 * <br>  log4j.appender.file.filter.myfilter.AcceptOnMatch=[true|false]
 * <br>  log4j.appender.file.filter.myfilter.PassOnMatch=[true|false]
 *</code><p>
 *  These correspond to the properties of the filter.
 * <br> If neither ClientToMatch nor ToolToMatch is set, the filter is neutral on every event.
 * <br> An event matches if every property that is set equals the event's value, e.g. with
 *         ClientToMatch=foo and ToolToMatch=bar, an event with client baz does NOT match,
 *         and an event with client foo and tool bar does.
 *         <br>Matches are by string, not by superclass or interface, so this is brittle.
 * <br> If AcceptOnMatch is true, non-matching events are denied; if false, matching events are denied.
 * <br> Events that are not denied are accepted, or passed on to the next filter if PassOnMatch is true.
 * <br> Events that are not ContextLoggingEvents are always denied.
 */
public class AppMatchFilter extends Filter {

   /** 'Client To Match' */
   public static final String CLIENT_TO_MATCH_OPTION = "ClientToMatch";

   /** 'Tool To Match' */
   public static final String TOOL_TO_MATCH_OPTION = "ToolToMatch";

   /** 'Accept On Match' */
   public static final String ACCEPT_ON_MATCH_OPTION = "AcceptOnMatch";

   /** 'Pass On Match' */
   public static final String PASS_OPTION = "PassOnMatch";

   /** Accept on a match? */
   boolean acceptOnMatch = true;

   /** Client name we're trying to match on. */
   String clientToMatch = null;

   /** Tool name we're trying to match on. */
   String toolToMatch = null;

   /** Pass on to the next filter instead of accepting? */
   boolean passOnMatch = false;

   @Override
   public int decide(LoggingEvent event) {

       // Checked before the null-settings test, so an unconfigured filter still denies plain
       // LoggingEvents rather than staying neutral.
       if (!(event instanceof ContextLoggingEvent)) {
	   // we deal in ContextLoggingEvents; anything else is rejected.
	   return Filter.DENY;
       }

       ContextLoggingEvent loggerEvent = (ContextLoggingEvent)event;

       // With neither name set the filter stays neutral, whatever AcceptOnMatch and PassOnMatch
       // say.
       if (clientToMatch == null && toolToMatch == null) {
	   // nothing to match on; leave the decision to the rest of the chain.
	   return Filter.NEUTRAL;
       }

       boolean matchOccured = false;

       // An unset name acts as a wildcard; a set one must equal the event's value exactly and
       // case-sensitively. A null event value never matches a set name.
       if ((clientToMatch == null || clientToMatch.equals(loggerEvent.clientName)) &&
           (  toolToMatch == null || toolToMatch.equals(loggerEvent.toolName)))
       {
	   // a match exists
	   matchOccured = true;
       }

       // if we don't match and accept on match, or match and don't accept on match, tell the log
       // chain to discard the event. Otherwise, accept it or pass it on to the next filter.

       if (acceptOnMatch ^ matchOccured)
	   return Filter.DENY;

       // Reached when the flags agree, including accept=false with no match; PassOnMatch then
       // picks NEUTRAL over ACCEPT.
       return (passOnMatch) ? Filter.NEUTRAL : Filter.ACCEPT;
   }

   // ******************************** ACCESSORS ******************************************

   /** Set the client name to match on. */
   public
   void setClientToMatch(String c) {
       clientToMatch = c;
   }

   /** Retrieve the clientname to match on. */
   public
   String getClientToMatch() {
       return clientToMatch;
   }

   /** Set the tool name to match on. */
   public
   void setToolToMatch(String t) {
       toolToMatch = t;
   }

   /** Retrieve the toolname to match on. */
   public
   String getToolToMatch() {
       return toolToMatch;
   }

   /** Set whether to accept or reject on match.
   <p>Only the exact value <b>true</b> sets the flag; anything else,
   including null, clears it.*/
   public
   void setAcceptOnMatch(String aom) {
       // Case-sensitive: "TRUE" or " true" clears the flag, unlike setOption, which uses
       // OptionConverter.
       boolean accept = (aom == null) ? false : aom.equals("true");
       setAcceptOnMatch(accept);
    }

   /** Set whether to accept or reject on match. */
   public
   void setAcceptOnMatch(boolean aom) {
      acceptOnMatch = aom;
   }

   /** Return the value of the option. */
   public
   boolean getAcceptOnMatch() {
     return acceptOnMatch;
   }

   /** Set whether to pass matching events on to the next filter.
   <p>Only the exact value <b>true</b> sets the flag; anything else,
   including null, clears it.*/
   public
   void setPassOnMatch(String pom) {
       boolean pass = (pom == null) ? false : pom.equals("true");
       setPassOnMatch(pass);
    }

   /** Set whether to pass matching events on to the next filter. */
   public
   void setPassOnMatch(boolean pom) {
      passOnMatch = pom;
   }

   /** Return the pass on match flag. */
   public
   boolean getPassOnMatch() {
     return passOnMatch;
   } 

   public String[] getOptionStrings() {
      return new String[] {CLIENT_TO_MATCH_OPTION, 
                           TOOL_TO_MATCH_OPTION, 
                           ACCEPT_ON_MATCH_OPTION, 
                           PASS_OPTION};
  }

   /**
    * Set a string option.
    *
    * @param key The name of the option.
    * @param value The value as a string.
    */
   public void setOption(String key, String value) {
      // Option keys match case-insensitively; an unknown key is silently ignored, and a null key
      // throws NullPointerException.
      if(key.equalsIgnoreCase(CLIENT_TO_MATCH_OPTION)) {
         clientToMatch = value;
      } 
      else if(key.equalsIgnoreCase(TOOL_TO_MATCH_OPTION)) {
         toolToMatch = value;
      } 
      else if(key.equalsIgnoreCase(ACCEPT_ON_MATCH_OPTION)) {
         // OptionConverter keeps the current value when the text is not a recognised boolean, so a
         // bad value leaves the flag unchanged here.
         acceptOnMatch = OptionConverter.toBoolean(value, acceptOnMatch);
      } 
      else if(key.equalsIgnoreCase(PASS_OPTION)) {
         passOnMatch = OptionConverter.toBoolean(value, passOnMatch);
      }
   }

   /**
    * Get the value of some of the options; null for an unknown option.
    * The supported options are:
    * <ul>
    *  <li><b>ClientToMatch</b><br>The name of the client we're evaluating; could
    *                              be null.
    *  <li><b>ToolToMatch</b><br>The name of the tool we're evaluating; could
    *                              be null.
    *  <li><b>AcceptOnMatch</b><br>Is a match an acceptance of the event?
    *  <li><b>PassOnMatch</b><br>Should an event that is not denied be passed
    *                              on down the filter chain? In other words, should we return
    *                              NEUTRAL or ACCEPT to the filter chain?
    * </ul>
    */
   public String getOption(String key) {

      if (key.equalsIgnoreCase(CLIENT_TO_MATCH_OPTION)) {
	  return clientToMatch;
      }
      else if(key.equalsIgnoreCase(TOOL_TO_MATCH_OPTION)) {
	  return toolToMatch;
      }
      else if(key.equalsIgnoreCase(ACCEPT_ON_MATCH_OPTION)) {
	  return acceptOnMatch?"true":"false";
      }
      else if(key.equalsIgnoreCase(PASS_OPTION)) {
	  return passOnMatch?"true":"false";
      }

      return null;
   }
}
