package com.dravavik.mortar.algorithm;

/**
 * A simple interface that encapsulate the act of choosing one resource from
 * a group of potential ones. It's compatible with a class implementation
 * as well, should that be preferable.
 */
public interface Algorithm
{

   /**
    * interface for choosing one resource from a set of available ones
    * with this algorithm.  The aim is to obtain a resource. An obtainer
    * interface is passed in for how to judge how acceptable that resource is.
    * If such a resource can be found, the method returns normally. If no such
    * resource can be found, a NoResourcesException is thrown.
    */
   public void obtainResource(Obtainer ob) throws NoResourcesException;



}
