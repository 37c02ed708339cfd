package com.dravavik.mortar.algorithm;

import java.io.Serializable;
import java.util.Date;

/**
 * The abstract base of algorithms. This is the only part with data. These
 * are things that are fundamentally necessary for every single implementation; 
 * all the algorithms rely upon this same structure.
 */
public abstract class AbstractAlgorithm
implements Algorithm, Serializable
{


   // flag of which resources are active and how long they've been inactive
   private Boolean[] resources;
   /**
    * Only setActive fills an entry, so a null entry means the resource has never failed.
    */
   private Date[]    deactiveTimes;
   
   // the algorithm that tests whether a resource is available
   private Obtainer tester;

   // other parameters predefined for the algorithm
   private Parameters parameters;

  




   /**
    * The no-argument constructor leaves the arrays and parameters null, so every utility here
    * throws NullPointerException until the fields are set some other way.
    */
   public AbstractAlgorithm() {}

   public AbstractAlgorithm(int resourceCount,
			    Parameters parms,
			    Obtainer tester) {
      // initialize the resources, assume that they're all available
      resources = new Boolean[resourceCount];
      for (int i = 0; i < resourceCount; i++)
	 resources[i] = Boolean.TRUE;
      deactiveTimes = new Date[resourceCount];

      this.parameters = parms;
      this.tester = tester;
   }


   public abstract void obtainResource(Obtainer ob) throws NoResourcesException;



   /**** Utilities shared between the algorithms ****/

   // how many resources total?
   public int getResourceCount() {
      return resources.length;
   }

   // is this resource currently considered available?
   public boolean isActive(int which) {
      // Indexes outside 0 to getResourceCount()-1 throw ArrayIndexOutOfBoundsException.
      Date ddate = deactiveTimes[which];
      if ( ddate == null ) // never been inactive-- is alive
	 return true;
      long dtime = ddate.getTime();      
      long now = System.currentTimeMillis();
      // A failed resource counts as active again once initialWait seconds have passed since its
      // last failure, without being reset to TRUE. For example, with a wait of 30, it is retried
      // about 30,000 ms after failing. The comparison is by identity, which works only because
      // resources holds only the Boolean.TRUE and Boolean.FALSE constants.
      return (resources[which] == Boolean.TRUE
	      || now-dtime > (parameters.getInitialWait()*1000));
   }

   // set the resource to be active or not
   public void setActive(int which, boolean active) {
      if ( active )
	 resources[which] = Boolean.TRUE;
      else {
	 resources[which] = Boolean.FALSE;
	 // Every failure restarts the wait window.
	 deactiveTimes[which] = new java.util.Date();
      }
   }




}
