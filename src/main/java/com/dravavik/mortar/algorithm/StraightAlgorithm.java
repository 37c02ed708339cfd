package com.dravavik.mortar.algorithm;

import java.io.Serializable;

/**
 * In this algorithm, the resources are assumed to have some partial ordering
 * where possible. The more favorable resources can then be first. A resource
 * is still active depending on whether it fails, subject to a retry-wait.
 */
public class StraightAlgorithm
extends AbstractAlgorithm
implements Serializable
{




   public StraightAlgorithm() {}

   public StraightAlgorithm(int resourceCount,
			    Parameters parms,
			    Obtainer tester) {
      super(resourceCount, parms, tester);
   }




   public void obtainResource(Obtainer ob)
   throws NoResourcesException {

      // Always scans from index 0, so lower indexes are preferred whenever they are active.
      // Failures are marked inactive, so later calls skip them until the wait expires.
      for ( int i = 0; i < getResourceCount(); i++ ) {
	 if ( !isActive(i) ) 
	    continue;
	 if ( ob.obtainResource( i ) )
	    return;
	 else
	    setActive(i, false);	 
      }
      
      throw new NoResourcesException("cannot obtain new resource; no resources available (st)");
   }






}
