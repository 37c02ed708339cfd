/*
 * Holds a message and an int error code; the constructor stores any int, not only the three
 * constants below.
 */
package com.dravavik.util.auxil;

public class BadOption
{
   public static final int BAD_W_OPTION	= 0x00000001;
   public static final int MISSING_ARG		= 0x00000002;
   public static final int INVALID_OPTION	= 0x00000003;


   /* DATA */
   private String message;
   private int errcode;


   public BadOption(String msg, int err)
   {
      message = msg;
      errcode = err;
   }

   public String getMessage(){return message;}
   public int    getErrorCode(){return errcode;}


}
