package com.dravavik.mortar;

/**
 *  The interface all drivers must implement.
 *  <br/>
 */
public interface Driver {}
