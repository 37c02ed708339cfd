/*
 * Runs a configured task in a background thread while the browser polls for its progress. The
 * first request builds the task, stores its ID in the session and starts a TaskThread, which also
 * acts as the task's timer. Later requests find the thread by that ID and expose its status and
 * result as request attributes. While the thread runs they forward to the status page with a
 * Refresh header; once it has ended they destroy the task and include the finish page, which
 * clears the session ID so the next request starts a new task.
 */
package com.dravavik.util.http.wait;

import com.dravavik.util.auxil.ID;
import com.dravavik.util.log.Logger;

import java.beans.Beans;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class TaskPullServlet extends HttpServlet
{

  //////   Static Variables   //////

  private static Logger log = new Logger("TaskPullServlet");
  
  //////   Instance Variables   //////
  
  private Map threads;
  private Timer timer = new Timer(true);

  //////   Public Instance Methods   //////
  
  public void init() 
  {
    // Values are weak references to TaskThreads, keyed by task ID.
    threads = Collections.synchronizedMap(new HashMap());
  }

  /* Destroy method for servlet is called after all threads
   * within the servlet's service method have exited or after a
   * timeout period has passed; after the servlet container has
   * called this method, it will not call the service method again
   * on this servlet. */
  public void destroy() 
  {
    timer.cancel();
    Iterator i = threads.values().iterator();
    while(i.hasNext())
    {
      // Any task thread that is still referenced is interrupted, and its entry is then removed.
      Thread t = (Thread) ((WeakReference)i.next()).get();
      if (t != null) t.interrupt();
      i.remove();
    }
  }

  public void doPost ( HttpServletRequest req, HttpServletResponse res)
  throws ServletException, IOException 
  {
      doContent(req,res);
  }
  
  public void doGet ( HttpServletRequest req, HttpServletResponse res)
  throws ServletException, IOException 
  {
      doContent(req,res);
  }

  public void doContent ( HttpServletRequest req, HttpServletResponse res)
  throws ServletException, IOException 
  {
    HttpSession session = req.getSession();

      String sessionTaskID = (String) session.getAttribute("taskID");
      String taskID = req.getParameter("taskID");
      // Either way, taskID ends up as the session's value, so the parameter can never pick a
      // different task.
      if (taskID == null || !taskID.equals(sessionTaskID)) taskID =
          sessionTaskID;

      TimedTask task; TaskThread taskThread;

      if (taskID == null)
      {
        // There is no task in this session yet, so a new MISC ID is made and the configured task
        // is built.
        taskID = (new ID(ID.Type.MISC)).toString();
        task = constructTask();
      
        taskThread = new TaskThread(taskID,task,req,res);
        // The map is synchronized, so concurrent requests can share it.
        threads.put(taskID,new WeakReference(taskThread));
        // Later requests in this session use this ID to find the thread.
        session.setAttribute("taskID",taskID);
        taskThread.start();
      } else {
        WeakReference ref = (WeakReference) threads.get(taskID);
        taskThread = (ref == null) ? null : (TaskThread) ref.get();
        if (taskThread == null)
        {
            // A missing entry or a cleared weak reference counts as finished: the entry is dropped
            // and the finish page shown, without calling task.destroy() and without setting
            // taskStatus or taskResult.
            threads.remove(taskID);
            finishPage(req,res);
            return;
        }
        task = taskThread.getTask();
      }

      req.setAttribute("taskStatus",taskThread.getStatus());
      req.setAttribute("taskResult",taskThread.getResult());
      if (taskThread.isAlive()) 
      {
        statusPage(req, res);
      } else {
        threads.remove(taskID);
        // destroy() runs only after run() has returned, as TimedTask expects.
        task.destroy();
        finishPage(req,res);
      }
  }

  public void statusPage(HttpServletRequest req, HttpServletResponse res)
  throws ServletException, IOException 
  {
    long delay = Long.parseLong( getInitParameter("delay") );
    // delay is given in milliseconds and rounded to whole seconds for the header: 2500 gives 3,
    // and anything below 500 gives 0. A missing delay parameter makes parseLong throw
    // NumberFormatException.
    delay = Math.round(delay/1000.0);
    // encodeURL adds the session ID when cookies are not in use, so the refreshed request reaches
    // the same session and task.
    String url = res.encodeURL(req.getRequestURL().toString());
    res.setHeader("Refresh", ""+ delay +"; URL="+url );
    String page = getInitParameter("statusPage");
    this.getServletContext().getRequestDispatcher(page).forward(req, res);
  }

  public void finishPage(HttpServletRequest req, HttpServletResponse res)
  throws ServletException, IOException 
  {
    HttpSession session = req.getSession();
    session.removeAttribute("taskID");

    String page = getInitParameter("finishPage");
    this.getServletContext().getRequestDispatcher(page).include(req,res);
  }

  public TimedTask constructTask()
    throws ServletException
  {
    final String taskClassName = getInitParameter("task");
    try
    {
      // The context class loader is read inside doPrivileged, so the lookup runs with this code's
      // permissions when a security manager is present.
      ClassLoader ccl = (ClassLoader) AccessController.doPrivileged( 
      new PrivilegedAction()
      {
        public Object run()
        {
          return Thread.currentThread().getContextClassLoader();
        }
      });
      // Beans.instantiate first tries a serialized bean resource of that name and otherwise calls
      // the public no-argument constructor.
      return (TimedTask) Beans.instantiate(ccl,taskClassName);
    }
    catch (RuntimeException re)
    {
      // Runtime failures pass through unchanged, including a ClassCastException when the bean is
      // not a TimedTask. Checked exceptions become a ServletException.
      throw re;
    }
    catch (Exception e)
    {
      throw new ServletException("unable to instantiate " + taskClassName, e);
    }
  }

  
  //////   Private Inner Classes   //////
  
  private class TaskThread extends Thread implements WebTaskTimer
  {
    /**
     * Written by the task thread through setStatus and read by request threads, hence volatile.
     */
    private volatile TaskStatus status;
    private String ID;
    private TimedTask task;
    private HttpServletRequest request;
    private HttpServletResponse response;
    
    public TaskThread(String ID, TimedTask task, 
                      HttpServletRequest req, HttpServletResponse res)
    { 
      // The thread's run() is the task's run().
      super(task);
      this.ID = ID;
      this.task = task;
      request = req;
      response = res;
      // init runs on the request thread inside this constructor, before start(). This is the only
      // time getRequest and getResponse succeed.
      task.init(this);
      // request and response are only available during task init()
      request = null; 
      response = null;
    }
    
    public Object getResult() { return task.getResult(); }
    public TaskStatus getStatus () { return status; }
    public void setStatus (TaskStatus v) { status = v; }
    public String getID () { return ID; }
    public void setID (String v) { ID = v; }
    public TimedTask getTask () { return task; }
    public void setTask (TimedTask v) { task = v; }
    public HttpServletRequest getRequest() 
    { 
      if (request == null) 
        throw new IllegalStateException("getRequest can only be called during task init()");
      return request; 
    }
    public HttpServletResponse getResponse() 
    { 
      // Both accessors test request, which is cleared together with response.
      if (request == null) 
        throw new IllegalStateException("getResponse can only be called during task init()");
      return response; 
    }
  }

}
