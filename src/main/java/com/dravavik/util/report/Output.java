package com.dravavik.util.report;

import java.util.Iterator;
import java.util.List;

/**
 * Output used for information targeted at the logs.
 * Includes only what you want logged, and nothing else.
 *
 */
class Output implements java.io.Serializable{
  private String string;

  public Output(String str){
    string=str;
  }

  /**
   * Joins the child strings with "\n" and adds no newline at the end. An empty list gives "".
   */
  public Output(List outs){
    StringBuffer sb=new StringBuffer();

    Iterator i=outs.iterator();
    while(i.hasNext()){
      Output o=(Output)i.next();
      sb.append(o.getString());
      if(i.hasNext()){
        sb.append("\n");
      }
    }
    string=sb.toString();
  }

  public String getString(){
    return string;
  }

  /**
   * Uses String.split, so trailing empty lines are dropped.
   */
  public String[] getLines(){
    return string.split("\n");
  }

  public String toString(){
  	return string;
  }
}
