package com.dravavik.mortar.algorithm;

/**
 * A simple, crude, notification interface that fundamentally lets the algorithm
 * know whether it's choice was acceptable or not. If it was, then it's used.
 * Otherwise, another needs to be found.
 */
public interface Obtainer
{

   /**
    * Tries to obtain the resource with the given index.
    * Return value is true if the resource is considered successfully obtained
    * and the algorithm needn't continue looking for a resource.
    * If the resource is bad somehow, false is returned; the algorithm then
    * marks the resource inactive and tries another one.
    * If every resource returns false, a NoResourcesException is thrown.
    */
   public boolean obtainResource(int which);

   

}
