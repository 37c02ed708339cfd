package com.dravavik.mortar.algorithm;

/**
 * The interface for the 'tunable' parameters to the algorithms.
 */
public interface Parameters
{

   // the number of seconds that we'll wait until reconsidering a server that
   // has a problem.
   public int getInitialWait();


   // the scale base of the distribution
   public float getScaleBase();

   // the scale exponent of the distribution
   public float getScaleExponent();


}
