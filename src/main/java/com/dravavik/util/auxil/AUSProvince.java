/*
 * Defines eight fixed Australian region instances, each built from a full name and a two-letter
 * code, and keeps them in one shared static vector. The static block fills the vector in
 * declaration order. Both lookups scan it from the start and return the first entry whose name or
 * abbreviation equals the argument, or null when none does.
 */
package com.dravavik.util.auxil;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public class AUSProvince
extends PoliticalBoundary
implements Serializable
{


   public static final String AUS_CAPITAL_TERRITORY	   = "Capital Territory";
   public static final String AUS_NEW_SOUTH_WALES	   = "New South Wales";
   public static final String AUS_NORTHERN_TERRITORY       = "Northern Territory";
   public static final String AUS_QUEENSLAND	           = "Queensland";
   public static final String AUS_SOUTH_AUSTRALIA          = "South Australia";
   public static final String AUS_TASMANIA	           = "Tasmania";
   public static final String AUS_VICTORIA	           = "Victoria";
   public static final String AUS_WESTERN_AUSTRALIA        = "Western Australia";

   /**
    * These two-letter codes differ from those in AUSProvince2and3Letter (NS here, NSW there), so a
    * code taken from one class may match nothing in the other.
    */
   public static final String AUS_CT		= "CT";
   public static final String AUS_NS	        = "NS";
   public static final String AUS_NT		= "NT";
   public static final String AUS_QL		= "QL";
   public static final String AUS_SA		= "SA";
   public static final String AUS_TS	        = "TS";
   public static final String AUS_VI		= "VI";
   public static final String AUS_WA		= "WA";


   public  static final AUSProvince CAPITAL_TERRITORY		= 
         new AUSProvince(AUS_CAPITAL_TERRITORY, AUS_CT);
   public  static final AUSProvince NEW_SOUTH_WALES		= 
         new AUSProvince(AUS_NEW_SOUTH_WALES, AUS_NS);
   public  static final AUSProvince NORTHERN_TERRITORY		= 
         new AUSProvince(AUS_NORTHERN_TERRITORY, AUS_NT);
   public  static final AUSProvince QUEENSLAND		      = 
         new AUSProvince(AUS_QUEENSLAND, AUS_QL);
   public  static final AUSProvince SOUTH_AUSTRALIA		= 
         new AUSProvince(AUS_SOUTH_AUSTRALIA, AUS_SA);
   public  static final AUSProvince TASMANIA		      = 
         new AUSProvince(AUS_TASMANIA, AUS_TS);
   public  static final AUSProvince VICTORIA		      = 
         new AUSProvince(AUS_VICTORIA, AUS_VI);
   public  static final AUSProvince WESTERN_AUSTRALIA		= 
         new AUSProvince(AUS_WESTERN_AUSTRALIA, AUS_WA);


   /**
    * Shared by every caller: getAvailable hands out this same object, so adding or removing
    * through it changes what both lookups find.
    */
   protected static Vector ourAvailable = new Vector();


   // Initialize all of the available political entities
   static {
      // Static initializers run in textual order, so this block must stay below the constants and
      // the vector it fills.
      ourAvailable.add(CAPITAL_TERRITORY);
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
   private AUSProvince(String name, String abbr) { 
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
      // with no match yields null, so callers must check the result.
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
