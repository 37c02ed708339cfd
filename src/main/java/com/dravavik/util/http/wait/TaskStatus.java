/*
 * Progress record for a task: a required name, an optional message, a percentage, and a list of
 * child statuses kept unique by name through setSubstatus.
 */
package com.dravavik.util.http.wait;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class TaskStatus
implements Serializable
{

  //////   Serialized Instance Variables   //////

  private String name, message;
  private float percentComplete;
  private List substatus = new ArrayList();

  //////   Public Instance Methods   //////

  public TaskStatus(String name, String message, float percentComplete)
  {
    // Goes through setName, so a null name is rejected at construction too.
    setName(name);
    this.message = message;
    this.percentComplete = percentComplete;
  }

  public String getName() { return name; }
  public void setName(String v) 
  {
    if (v == null) throw new NullPointerException("task status cannot have null name");
    name = v;
  }

  public float getPercentComplete() { return percentComplete; }
  public void setPercentComplete(float v) { percentComplete = v; }

  public String getMessage() { return message; }
  public void setMessage(String v) { message = v; }

  /**
   * Returns a shallow copy: changing the returned list does not affect this status, but its
   * elements are the same objects.
   */
  public List getSubstatuses() { return (List) ((ArrayList)substatus).clone(); }

  // replaces an existing substatus of the same name, otherwise appends
  public void setSubstatus(TaskStatus sub) 
  { 
    ListIterator i = substatus.listIterator();
    while (i.hasNext())
    {
      TaskStatus stat = (TaskStatus) i.next();
      if (sub.getName().equals(stat.getName()))
      {
        // Removing and then adding through the iterator keeps the old position: [a, b, c] with a
        // new b becomes [a, b', c].
        i.remove();
        i.add(sub);
        return;
      }
    }
    substatus.add(sub); 
  }

  public TaskStatus getSubstatus(String name)
  {
    if (name == null) throw new NullPointerException("unable to find null name");
    Iterator i = substatus.iterator();
    while (i.hasNext())
    {
      TaskStatus stat = (TaskStatus) i.next();
      // Returns the first status with that name, or null when there is none.
      if (stat.getName().equals(name)) return stat;
    }
    return null;
  }

}
