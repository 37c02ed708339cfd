package com.dravavik.mortar.algorithm;

import java.io.Serializable;

/**
 * A round-robin algorithm for selecting resources. Those that are deactive
 * are not used until the renew window ends.
 * For example, if we have 5 nodes, 1, 2, 3, 4, 5, then the first run would use
 * 1 if it were alive, 2 if it were not, 3 if neither 1 nor 2 were alive, etc;
 * the next time around, 2 would be tried first, and etc.
 */
public class RobinAlgorithm
extends AbstractAlgorithm
implements Serializable
{



   // current position in the condition
   private int current = -1;




   /**
    * With this constructor the base class has no resource arrays, so obtainResource fails.
    */
   public RobinAlgorithm() {}

   public RobinAlgorithm(int resourceCount,
			 Parameters parms,
			 Obtainer tester) {
      super(resourceCount, parms, tester);
   }




   public void obtainResource(Obtainer ob)
   throws NoResourcesException {
      // before the first run, start the cycle from the last resource so that
      // the first one is tried first and the cycle can end
      if ( current < 0 )
	 current = getResourceCount() - 1;
      int startpoint = current;
      do {
	 // This can throw NoResourcesException before any try if no resource is active. current keeps
	 // its advanced position between calls, so the next call starts at the following resource.
	 skipCurrentForward(startpoint);
	 if ( ob.obtainResource(current) )
	    return;
	 else
	    setActive(current, false);
      }
      while ( current != startpoint );
      
      throw new NoResourcesException("cannot obtain new resource; no resources available (rr)");
   }






   private void skipCurrentForward(int startpoint)
   throws NoResourcesException {
      do {
	 current++;
	 if ( current >= getResourceCount() )
	    current = 0;
	 // This skips resources that are inside their retry wait. A full loop with none active ends in
	 // an exception.
	 if ( isActive(current) )
	    return;
      }
      while ( current != startpoint );
      
      throw new NoResourcesException("cannot obtain new resource; no resources available (rr)");
   }





}
