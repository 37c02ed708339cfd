package com.dravavik.util.log;

import org.apache.log4j.helpers.OptionConverter;
import org.apache.log4j.spi.Filter;
import org.apache.log4j.spi.LoggingEvent;

/** A log4j filter that decides on log events based on the "channel" of the event.
 *  Attach one to an appender in a log4j .properties file, for example:
 * <br>
 *<br>  log4j.appender.OUT_FILE.filter.allPass=com.dravavik.util.log.ChannelMatchFilter
 *<br>  log4j.appender.OUT_FILE.filter.allPass.ChannelToMatch=OUT
 *<br>  log4j.appender.OUT_FILE.filter.allPass.AcceptOnMatch=true
 *<br>  log4j.appender.OUT_FILE.filter.allPass.PassOnMatch=true
 *<br>
 *<br>  log4j.appender.OUT_FILE.filter.noWebs=com.dravavik.util.log.ChannelMatchFilter
 *<br>  log4j.appender.OUT_FILE.filter.noWebs.ChannelToMatch=WEB
 *<br>  log4j.appender.OUT_FILE.filter.noWebs.AcceptOnMatch=false
 *<br>  log4j.appender.OUT_FILE.filter.noWebs.PassOnMatch=false
 * <p>
 * The channel names are compared as plain strings, so a misspelled channel name
 * silently makes the filter never match.
 * <p>
 * General form of the rules:
 * <br><code>  log4j.appender.OUT_FILE.filter.myfilter=com.dravavik.util.log.ChannelMatchFilter
 * <br>  log4j.appender.OUT_FILE.filter.myfilter.ChannelToMatch=[OUT | WEB | DEV]
 * <br>  log4j.appender.OUT_FILE.filter.myfilter.AcceptOnMatch=[true|false]
 * <br>  log4j.appender.OUT_FILE.filter.myfilter.PassOnMatch=[true|false]
 *</code><p>
 *  These correspond to the properties of the filter.
 * <br> If ChannelToMatch is not set, the filter is neutral on every event.
 * <br> If AcceptOnMatch is true, non-matching events are denied; if false, matching events are denied.
 * <br> Events that are not denied are accepted, or passed on to the next filter if PassOnMatch is true.
 * <br> Events that are not LoggerLoggingEvents are always denied.
 */
public class ChannelMatchFilter extends Filter {

   /** 'Channel to match' */
   public static final String CHANNEL_TO_MATCH_OPTION = "ChannelToMatch";

   /** 'Accept On Match' */
   public static final String ACCEPT_ON_MATCH_OPTION = "AcceptOnMatch";

   /** 'Pass On Match' */
   public static final String PASS_OPTION = "PassOnMatch";

   /** Accept on a match? */
   boolean acceptOnMatch = true;

   /** Channel we're trying to match on. */
   String channelToMatch;

   /** Pass on to the next filter instead of accepting? */
   boolean passOnMatch = false;

   @Override
   public int decide(LoggingEvent event) {

       // Any event not built by a LoggerCategory is denied, even when ChannelToMatch is unset.
       if (!(event instanceof LoggerLoggingEvent)) {
	   // we deal in LoggerLoggingEvents; anything else is rejected.
	   return Filter.DENY;
       }

       LoggerLoggingEvent loggerEvent = (LoggerLoggingEvent)event;

       if (null == channelToMatch) {
	   // nothing to match on; leave the decision to the rest of the chain.
	   return Filter.NEUTRAL;
       }

       boolean matchOccured = false;

       // Exact, case-sensitive match; "out" does not match channel "OUT".
       if (channelToMatch.equals(loggerEvent.channel)) {
	   // a match exists
	   matchOccured = true;
       }

       // if we don't match and accept on match, or match and don't accept on match, tell the log
       // chain to discard the event. Otherwise, accept it or pass it on to the next filter.

       if (acceptOnMatch ^ matchOccured)
	   return Filter.DENY;

       return (passOnMatch) ? Filter.NEUTRAL : Filter.ACCEPT;
   }

   // ******************************** ACCESSORS ******************************************

   /** Set the channel name to match on. */
   public
   void setChannelToMatch(String ch) {
       channelToMatch = ch;
   }

   /** Retrieve the channel name to match on. */
   public
   String getChannelToMatch() {
       return channelToMatch;
   }

   /** Set whether to accept or reject on match.
   <p>Only the exact value <b>true</b> sets the flag; anything else,
   including null, clears it.*/
   public
   void setAcceptOnMatch(String ch) {
       // Only the exact lower-case "true" sets the flag; OptionConverter in setOption is more
       // lenient.
       boolean accept = (ch == null) ? false : ch.equals("true");
       setAcceptOnMatch(accept);
    }

   /** Set whether to accept or reject on match. */
   public
   void setAcceptOnMatch(boolean acceptOnMatch) {
      this.acceptOnMatch = acceptOnMatch;
   }

   /** Return the accept/discard on match flag. */
   public
   boolean getAcceptOnMatch() {
     return acceptOnMatch;
   }

   /** Set the pass on match flag.
   <p>Only the exact value <b>true</b> sets the flag; anything else,
   including null, clears it.*/
   public
   void setPassOnMatch(String ch) {
       boolean pass = (ch == null) ? false : ch.equals("true");
       setPassOnMatch(pass);
    }

   /** Set the pass on match flag. */
   public
   void setPassOnMatch(boolean passOnMatch) {
      this.passOnMatch = passOnMatch;
   }

   /** Return the pass on match flag. */
   public
   boolean getPassOnMatch() {
     return passOnMatch;
   } 

   public String[] getOptionStrings() {
      return new String[] {CHANNEL_TO_MATCH_OPTION, ACCEPT_ON_MATCH_OPTION, PASS_OPTION};
  }

   /**
    * Set a string option.
    *
    * @param key The name of the option.
    * @param value The value as a string.
    */
   public void setOption(String key, String value) {
      if(key.equalsIgnoreCase(CHANNEL_TO_MATCH_OPTION)) {
         channelToMatch = value;
      } 
      else if(key.equalsIgnoreCase(ACCEPT_ON_MATCH_OPTION)) {
         // An unparseable value keeps the previous flag rather than resetting it.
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
    *  <li><b>ChannelToMatch</b><br>The name of the channel we're evaluating; could
    *                              be null.
    *  <li><b>AcceptOnMatch</b><br>Is a match an acceptance of the event?
    *  <li><b>PassOnMatch</b><br>Should an event that is not denied be passed
    *                              on down the filter chain? In other words, should we return
    *                              NEUTRAL or ACCEPT to the filter chain?
    * </ul>
    */
   public String getOption(String key) {

      if      (key.equalsIgnoreCase(CHANNEL_TO_MATCH_OPTION))
	  return (null == channelToMatch) ? null : channelToMatch;

      else if (key.equalsIgnoreCase(ACCEPT_ON_MATCH_OPTION))
	  return acceptOnMatch?"true":"false";

      else if (key.equalsIgnoreCase(PASS_OPTION))
	  return passOnMatch?"true":"false";

      return null;
   }
}
