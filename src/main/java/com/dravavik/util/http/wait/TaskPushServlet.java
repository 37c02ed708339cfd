/*
 * Runs a configured task while holding the request open, and pushes progress to the browser as
 * parts of one multipart/x-mixed-replace response. The request thread starts the task in its own
 * thread. Every delay milliseconds it checks whether the task has reported a new status through
 * ServerPushTimer and, if so, writes the status page as a new part. When the task thread ends, it
 * records the final status and result, destroys the task, and writes the finish page and the
 * closing boundary.
 */
package com.dravavik.util.http.wait;

import com.dravavik.util.log.Logger;

import java.beans.Beans;
import java.io.IOException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Timer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TaskPushServlet extends HttpServlet
{

  //////   Static Variables   //////

  private static Logger log = new Logger("TaskPushServlet");

  //////   Instance Variables   //////
  
  private Timer timer = new Timer(true);

  //////   Public Instance Methods   //////

  public void destroy()
  {
    timer.cancel();
    super.destroy();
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
      // Creates the session before MultipartResponse flushes output and commits the headers, since
      // a session created later could not send its cookie.
      req.getSession();

    MultipartResponse multi = new MultipartResponse(res);
      // Here delay is used as milliseconds, without rounding.
      long delay = Long.parseLong( getInitParameter("delay") );
      ServerPushTimer timer = new ServerPushTimer(req,res);
      TimedTask task = constructTask();
      // init runs on the request thread, before the task thread starts.
      task.init(timer);
      Thread taskThread = new Thread(task);
      taskThread.start();

        try 
        {
          while (taskThread.isAlive())
          {
            if (timer.isUpdateReady())
            {
              // The flag is cleared before the status is read, so a change that arrives during
              // rendering raises it again and is shown on the next pass. Several changes within
              // one delay show only the latest.
              timer.setUpdateReady(false);
              req.setAttribute("taskStatus",timer.getStatus());
              req.setAttribute("taskResult",task.getResult());
              statusPage(req, multi);
            }
         Thread.sleep(delay);
       }
        }
        catch (InterruptedException ex)
        {
          taskThread.interrupt();
          log.warn("TaskPushServlet: request thread interrupted!",ex);
          // The finally block still runs, so the task is destroyed, but no finish page or closing
          // boundary is written.
          return;
        }
      finally
      { 
              req.setAttribute("taskStatus",timer.getStatus());
              req.setAttribute("taskResult",task.getResult());
              task.destroy();
      }
      // Reached only after the thread has ended and no exception has left the loop.
      finishPage(req,multi);
      }

  public void statusPage(HttpServletRequest req, MultipartResponse multi)
  throws ServletException, IOException 
  {
    HttpServletResponse res = multi.getResponse();
    String page = getInitParameter("statusPage");
    // Each page is framed as one part: a part header, the included page output, then the closing
    // boundary and a flush.
    multi.startResponse("text/html");
    this.getServletContext().getRequestDispatcher(page).include(req,res);
    multi.endResponse();
    // Pushes the container's buffer so the browser gets the part now.
    res.flushBuffer();
  }

  public void finishPage(HttpServletRequest req, MultipartResponse multi)
  throws ServletException, IOException 
  {
    HttpServletResponse res = multi.getResponse();
    String page = getInitParameter("finishPage");
    multi.startResponse("text/html");
    this.getServletContext().getRequestDispatcher(page).include(req,res);
    multi.endResponse();
    multi.finish();
    res.flushBuffer();
  }

  public TimedTask constructTask()
    throws ServletException
  {
    final String taskClassName = getInitParameter("task");
    try
    {
      ClassLoader ccl = (ClassLoader) AccessController.doPrivileged( 
      new PrivilegedAction()
      {
        public Object run()
        {
          return Thread.currentThread().getContextClassLoader();
        }
      });
      return (TimedTask) Beans.instantiate(ccl,taskClassName);
    }
    catch (RuntimeException re)
    {
      throw re;
    }
    catch (Exception e)
    {
      throw new ServletException("unable to instantiate " + taskClassName, e);
    }
  }

  
  //////   Private Inner Classes   //////

  private class ServerPushTimer
  extends NotifyTimer
  implements TaskListener, WebTaskTimer
  {
    private TaskStatus status;
    private HttpServletRequest request;
    private HttpServletResponse response;
    private boolean updateReady = false;

    public synchronized boolean isUpdateReady()
    {
      return updateReady;
    }

    public synchronized void setUpdateReady(boolean v)
    {
      updateReady = v;
    }

    public ServerPushTimer(HttpServletRequest req, HttpServletResponse res)
    {
      super();
      // Registers itself as a listener, so a task's setStatus reaches notifyStatusChange through
      // NotifyTimer's listener loop.
      this.addListener(this);
      request = req;
      response = res;
    }

    public TaskStatus getStatus () { return status; }
  
    public void notifyStatusChange(TaskStatus newStatus) throws TimerException
    {
      status = newStatus;
      // Runs on the task thread; the request thread's polling loop picks the flag up.
      setUpdateReady(true);
    }

    public HttpServletRequest getRequest() { return request; }
    public HttpServletResponse getResponse() { return response; }
  }

}
