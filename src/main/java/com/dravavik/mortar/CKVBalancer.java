package com.dravavik.mortar;

import com.dravavik.mortar.algorithm.Algorithm;
import com.dravavik.mortar.algorithm.NoResourcesException;
import com.dravavik.mortar.algorithm.Obtainer;
import com.dravavik.mortar.algorithm.Parameters;
import com.dravavik.mortar.algorithm.RobinAlgorithm;
import com.dravavik.mortar.algorithm.StraightAlgorithm;
import com.dravavik.util.auxil.Context;
import com.dravavik.util.auxil.Environment;
import com.dravavik.util.log.ContextLogger;
import com.dravavik.util.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 *  A class that balances chats among <code>CxtKeyValueDriver</code>s,
 *  one of several driver types.
 *  Which method of balancing depends on the algorithm set;
 *  currently the options, from silly to fairly sensible, are
 *  <code>setAlgorithm( "failover" )</code> and
 *  <code>setAlgorithm( "round-robin" )</code>.
 *  <br/>
 */
public class CKVBalancer implements Parameters,
                                    CxtKeyValueDriver,
                                    Serializable {
  
  /** The algorithm to get a driver.
   *******/
  Algorithm algorithm = null;
  /** The list of drivers.
   *******/
  List drivers = null;
  /** The algorithm type.
   *******/
  String algChoice = null;
  /** The logging channel used by the algorithm.
   *******/
  String logChannel = null;
  /** The (base) time to wait before re-attempting a driver.
   *******/
  int initialWait = 0;
  /** The scale base for the time to wait before re-attempting a driver.
   *******/
  float scaleBase = 0F;
  /** The scale exponent for the time to wait before re-attempting a driver.
   *******/
  float scaleExponent = 0F;
  
  /**
   * Chat with some driver
   */
  public Map chat( Map send, Properties cxt )
    throws ChatException, DataException
  {
    // A fresh obtainer is made per call, so results from one chat never leak into another on the
    // same balancer.
    ChatObtainer cob = new ChatObtainer( send, cxt );
    try {
      // The algorithm calls back into obtainResource with driver indexes until one returns true or
      // it gives up with NoResourcesException.
      algorithm.obtainResource( cob );
    } catch ( NoResourcesException e ) {
      // The cause is kept only as text in the message, not chained.
      throw new ChatException( "no resources are available to the balancer"
                               + ": " + e );
    }
    // A null return map counts as failure, so a driver that returns null is treated like one that
    // threw nothing.
    if ( cob.succeeded() )
    { return cob.getReturnMap(); }
    else
    if ( cob.getDataE() != null )
    { throw cob.getDataE(); }
    else
    if ( cob.getChatE() != null )
    { throw cob.getChatE(); }
    else
    { throw new RuntimeException( "program error: ChatObtainer failed, "
                                  + "but no reason was given" ); }
  }
   
  /**
   * @return the initial time to wait before re-attempting
   *   a driver when all drivers fail
   */
  public int getInitialWait()
  { return initialWait; }
  
  /**
   * @return the scale base used when calculating the time to wait before
   *   re-attempting a driver when all drivers fail
   */
  public float getScaleBase()
  { return scaleBase; }
  
  /**
   * @return the exponent to use when calculating elapsed waiting time before
   *   retrying all drivers when they all fail
   */
  public float getScaleExponent()
  { return scaleExponent; }
  
  /** Used to set the mortar algorithm name.
   *******/
  public void setAlgorithm( String alg ) {
    // Setting the algorithm before the drivers is allowed; checkSetup does nothing until both are
    // present.
    algChoice = alg;
    checkSetup();
  }

  /** Used to set the initial wait.
   *******/
  public void setInitialWait( String iw ) {
    // A non-numeric value throws NumberFormatException from this setter, which DriverSpec reports
    // as a write failure.
    initialWait = Integer.parseInt( iw );
  }

  /** Used to set the scale base time.
   *******/
  public void setScaleBase( String s ) {
    // Parsed with Float.parseFloat, so "1.5" and "2" are both accepted.
    scaleBase = Float.parseFloat( s );
  }

  /** Used to set the scale exponent.
   *******/
  public void setScaleExponent( String s ) {
    scaleExponent = Float.parseFloat( s );
  }

  /** Used to set the logging channel.
   *******/
  public void setLogChannel( String v ) {
    logChannel = v;
  }

  /** Used to set the drivers for this balancer.
   *******/
  public void setDrivers( Object[] dr ) {
    // The array is copied into a new list, so later changes to the caller's array do not alter the
    // driver set.
    drivers = new ArrayList( Arrays.asList( dr ) );
    // The algorithm is rebuilt with the current driver count, so resetting the drivers resizes it.
    checkSetup();
  }

  private void checkSetup()
  {
    // Until both are set, algorithm stays null and chat throws a NullPointerException.
    if ( algChoice == null || drivers == null )
    { return; }

    // Matching is exact and case-sensitive; any other name is rejected at setup rather than at the
    // first chat.
    if ( algChoice.equals( "failover" ) )
    { algorithm = new StraightAlgorithm( drivers.size(), this, null ); }
    else
    if ( algChoice.equals( "round-robin" ) )
    { algorithm = new RobinAlgorithm( drivers.size(), this, null ); }
    else
    { throw new IllegalArgumentException( "unknown algorithm: " + algChoice ); }
  }

  /**
   *  A utility class for obtaining and holding a resource.
   *
   *****************************************************************************
   */
  private class ChatObtainer
  implements Obtainer {
    
    /** The outgoing data to send.
     *******/
    private Map send = null;
    
    /** The context to send.
     *******/
    private Properties context = null;
    
    /** The map to return.
     *******/
    private Map returnMap = null;
    
    /** The exception on getting data, if any.
     *******/
    private DataException dataE = null;
    
    /** The exception on chatting, if any.
     *******/
    private ChatException chatE = null;
    
    /**
     * Initialize this obtainer.
     */
    public ChatObtainer( Map send, Properties cxt )
    { this.send = send; context = cxt; }
    
    /**
     * Did this obtainer get a resource?
     */
    public boolean succeeded()
    { return returnMap != null; }
    
    /**
     * @return the map this obtainer got
     */
    public Map getReturnMap()
    { return returnMap; }
    
    /**
     * @return the <code>DataException</code> when getting data, if any
     */
    public DataException getDataE()
    { return dataE; }
    
    /**
     * @return the <code>ChatException</code> if the server couldn't connect
     */
    public ChatException getChatE()
    { return chatE; }

    /**
     * {@inheritDoc}
     *
     * This method chats with the i-th driver; the driver should be a
     * <code>CxtKeyValueDriver</code>, and exceptions are handled thus:
     * <code>ChatException</code>s return <code>false</code>;
     * <code>DataException</code>s return <code>true</code>.
     */
    public boolean obtainResource( int i )
    {
      // The cast fails with ClassCastException if a configured driver is not a CxtKeyValueDriver.
      CxtKeyValueDriver driver
        = (CxtKeyValueDriver)drivers.get( i );
      // A new logger is built per attempt so it carries this chat's context.
      Logger log = getLogger();
      
      // Success ends the search; a data error also ends it, because the server answered and
      // another driver would not change the data.
      try
      { returnMap = driver.chat( send, context ); return true; }
      
      catch ( DataException de )
      { dataE = de; return true; }
      
      catch ( ChatException ce )
      {
        // Logging is skipped when no channel is set, but the failure is still recorded.
        if ( log != null )
        { log.warn( "driver " + i + " failed: could not chat", ce ); }
        // Only the latest ChatException survives, so after all drivers fail chat rethrows the last
        // one seen.
        chatE = ce; return false; 
      }
    }
    
    /**
     * @return the logger; will return <code>null</code> if the logchannel
     *   has not been set
     */
    private Logger getLogger()
    {
      if ( logChannel != null )
      {
        // The environment is null, so the logger uses only the chat context.
        Logger log = new ContextLogger( new Context( context,
                                                     (Environment)null ),
                                        logChannel );
        return log;
      }
      else
      { return null; }
    }       
    
  }
  
}
