/*
 * Defines eight fixed Australian region instances, each built from a full name and a code of two
 * or three letters, and keeps them in one shared static vector. The static block fills the vector
 * in declaration order. Both lookups walk it from the start and return the first entry whose name
 * or abbreviation equals the argument, or null when none does.
 */
package com.dravavik.util.auxil;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public class AUSProvince2and3Letter
extends PoliticalBoundary
implements Serializable
{


   /**
    * This full name differs from the capital territory name in AUSProvince, so getByName with one
    * class's string can miss in the other.
    */
   public static final String AUS_AUSTRALIAN_CAPITAL_TERRITORY	  = "Australian Capital Territory";
   public static final String AUS_NEW_SOUTH_WALES	   = "New South Wales";
   public static final String AUS_NORTHERN_TERRITORY       = "Northern Territory";
   public static final String AUS_QUEENSLAND	           = "Queensland";
   public static final String AUS_SOUTH_AUSTRALIA          = "South Australia";
   public static final String AUS_TASMANIA	           = "Tasmania";
   public static final String AUS_VICTORIA	           = "Victoria";
   public static final String AUS_WESTERN_AUSTRALIA        = "Western Australia";

   /**
    * The codes mix two and three letters; NT, SA and WA are the same as in AUSProvince, while the
    * other five are not.
    */
   public static final String AUS_ACT		= "ACT";
   public static final String AUS_NSW	        = "NSW";
   public static final String AUS_NT		= "NT";
   public static final String AUS_QLD		= "QLD";
   public static final String AUS_SA		= "SA";
   public static final String AUS_TAS	        = "TAS";
   public static final String AUS_VIC		= "VIC";
   public static final String AUS_WA		= "WA";


   public  static final AUSProvince2and3Letter AUSTRALIAN_CAPITAL_TERRITORY		= 
         new AUSProvince2and3Letter(AUS_AUSTRALIAN_CAPITAL_TERRITORY, AUS_ACT);
   public  static final AUSProvince2and3Letter NEW_SOUTH_WALES		= 
         new AUSProvince2and3Letter(AUS_NEW_SOUTH_WALES, AUS_NSW);
   public  static final AUSProvince2and3Letter NORTHERN_TERRITORY		= 
         new AUSProvince2and3Letter(AUS_NORTHERN_TERRITORY, AUS_NT);
   public  static final AUSProvince2and3Letter QUEENSLAND		      = 
         new AUSProvince2and3Letter(AUS_QUEENSLAND, AUS_QLD);
   public  static final AUSProvince2and3Letter SOUTH_AUSTRALIA		= 
         new AUSProvince2and3Letter(AUS_SOUTH_AUSTRALIA, AUS_SA);
   public  static final AUSProvince2and3Letter TASMANIA		      = 
         new AUSProvince2and3Letter(AUS_TASMANIA, AUS_TAS);
   public  static final AUSProvince2and3Letter VICTORIA		      = 
         new AUSProvince2and3Letter(AUS_VICTORIA, AUS_VIC);
   public  static final AUSProvince2and3Letter WESTERN_AUSTRALIA		= 
         new AUSProvince2and3Letter(AUS_WESTERN_AUSTRALIA, AUS_WA);


   /**
    * Shared by every caller: getAvailable returns this same object, so changes made through it
    * affect both lookups.
    */
   protected static Vector ourAvailable = new Vector();


   // Initialize all of the available political entities
   static {
      // Static initializers run in textual order, so this block must stay below the constants and
      // the vector it fills.
      ourAvailable.add(AUSTRALIAN_CAPITAL_TERRITORY);
      ourAvailable.add(NEW_SOUTH_WALES);
      ourAvailable.add(NORTHERN_TERRITORY);
      ourAvailable.add(QUEENSLAND);
      ourAvailable.add(SOUTH_AUSTRALIA);
      ourAvailable.add(TASMANIA);
      ourAvailable.add(VICTORIA);
      ourAvailable.add(WESTERN_AUSTRALIA);
   }

   /**
    * Private, so no other class can call it; the eight constants above are the instances built
    * here.
    */
   private AUSProvince2and3Letter(String name, String abbr) { 
      myName = name;
      myAbbreviation = abbr;
   }


   public static Vector getAvailable()
   {
      return ourAvailable;
   }



   public static PoliticalBoundary getByName(String name)
   {
      // Linear scan in insertion order with an exact equals test; the first match wins, and a name
      // with no match yields null, which callers must handle.
      Enumeration e = ourAvailable.elements();
      while(e.hasMoreElements())
      {
         PoliticalBoundary pb = (PoliticalBoundary)e.nextElement();
         if(pb.getName().equals(name))
         {
	    return pb;
         }
      }
      return null;
   }



   public static PoliticalBoundary getByAbbr(String abbr)
   {
      // Same scan as getByName, but tested against each entry's abbreviation.
      Enumeration e = ourAvailable.elements();
      while(e.hasMoreElements())
      {
         PoliticalBoundary pb = (PoliticalBoundary)e.nextElement();
         if(pb.getAbbreviation().equals(abbr))
         {
	    return pb;
         }
      }
      return null;
   }



}
