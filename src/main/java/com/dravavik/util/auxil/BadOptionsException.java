package com.dravavik.util.auxil;

import java.util.List;

// Invalid command line options/arguments
public class BadOptionsException
extends Exception
{


   /* THE LIST OF POTENTIALLY BAD OPTIONS */
   private List options;


   /**
    * The list is kept as given, so it may be null.
    */
   public BadOptionsException(String msg, List bads) {
      super(msg);
      this.options = bads;
   }


   // utility methods
   public List getBadOptions() { return options; }


}
