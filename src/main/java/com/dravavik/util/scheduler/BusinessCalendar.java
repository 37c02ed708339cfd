package com.dravavik.util.scheduler;

import java.util.Collection;

/**
 * The field is never set and the factory always returns null.
 */
public class BusinessCalendar {
   
   private Collection myCalendars;
   
   /**
    * Factory method to retrieve a BusinessCalendar instance
    * @param instanceName -- a String identifying the BusinessCalendar instance
    * @return always null
    */
   public static BusinessCalendar getCalendar(String instanceName)
     {
       return null;
     }

}
