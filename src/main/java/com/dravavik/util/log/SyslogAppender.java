package com.dravavik.util.log;

import org.apache.log4j.Layout;
import org.apache.log4j.spi.LoggingEvent;

/**
 * This class is a subclass of org.apache.log4j.net.SyslogAppender.  It allows
 * for chunking syslog messages so that the messages that are written do not
 * pass a maximum length (default 1000 characters).
 * The default constructiors and setChunk are provided so that this class can
 * be used from a configuration file like any of the other appenders.
 *
 */

public class SyslogAppender extends org.apache.log4j.net.SyslogAppender
{
    /**
     * This counts characters of the event's toString(), stack text included. It does not count the
     * layout's additions or the syslog header.
     */
    private int chunk  = 1000;

    public SyslogAppender()
    {
        super();
    }

    public SyslogAppender(Layout layout, int syslogFacility) {
      super(layout, syslogFacility );
    }

    /**
     * Instantiate a SyslogAppender and open the connection to a remote
     * Syslog daemon at host <code>syslogHost</code> using the given
     * <code>syslogFacility</code>.
     *
     */
    public SyslogAppender(Layout layout, String syslogHost, int syslogFacility)
    {
      super( layout, syslogHost, syslogFacility );
    }

    public int getChunk()
    {
        return this.chunk;
    }

    public void setChunk( int c )
    {
        // A value of 0 makes the chunk count in
        // append divide by zero.
        this.chunk = c;
    }

  @Override
  public void append( LoggingEvent ev )
  {

    if ( ev instanceof LoggerLoggingEvent ) {
      int chunkSize;
      String msgString;
      LoggerLoggingEvent event = (LoggerLoggingEvent)ev;
      Object msg = event.getMessage();

      // LoggerLoggingEvents with a null message are dropped without output.
      if ( msg != null )
      {
        // render the message to a string
        msgString = event.toString();

        // grab max chunk size and compare for whether we should break it up
        chunkSize = getChunk();

        if ( msgString.length() <= chunkSize )
        {
          super.append(event);
        }
        else
        {
          // break up the message in to chunks
          int i;
          int beg;
          int end;
          int chunks;
          String etc           = "\n...";
          String msgChunk;

          // This is ceiling division. For example, 2500 characters with chunk 1000 gives 3 chunks
          // covering 0-1000, 1000-2000 and 2000-2500.
          chunks = 1 + ( ( msgString.length() - 1 ) / chunkSize );

          for ( i = 0; i < chunks; i++ )
          {
            beg = i * chunkSize;
            end = beg + chunkSize;

            if ( end >= msgString.length() )
            {
              end = msgString.length();
              etc = "";
            }

            if ( i == 0 )
            {
              msgChunk = msgString.substring( beg, end ) + etc;
            }
            else
            {
              // Chunks after the first get a "...\n" prefix, so a written chunk can exceed the
              // chunk size by these markers.
              msgChunk = "...\n" + msgString.substring( beg, end ) + etc;
            }

            // The category is built only to carry the logger name and is never registered with
            // log4j.
            LoggerCategory logcat = new LoggerCategory( event.getLoggerName(), event.hostname, event.instance );
            // The throwable is null because its lines are already in msgString, so the chunks do
            // not repeat them.
            LoggingEvent chunkEvent = new LoggerLoggingEvent(event.fqnOfCategoryClass, logcat, event.getLevel(), msgChunk, null, event.hostname, event.instance, event.channel, event.key, event.value);
            super.append(chunkEvent);
          }
        }
      }
    }
    else
    {
      // Other event types are passed on unchunked.
      super.append(ev);
    }
  }

}
