/*
 * Carries the problems found in bad XML input, plus an optional Environment. The problems are kept
 * in a TreeSet, so getProblems returns the live set, sorted and free of duplicates by the
 * problems' natural ordering.
 */
package com.dravavik.util.env.dom;

import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * An exception associated with bad XML input.
 */
public class BadXMLException extends EnvironmentDomException {
  private SortedSet problems = new TreeSet();
  private Environment environment = null;

  public BadXMLException() {super();}
  public BadXMLException(String message) {super(message);}

  public void addProblem(Problem problem) {
    problems.add(problem);
  }
    
  public Set getProblems() {return problems;}

  public void setEnvironment(Environment env) {environment = env;}
  public Environment getEnvironment() {return environment;}
}
