/*
 * Stand-in for a long task of the web application: the TimedTask class that web.xml hands to
 * TaskPullServlet and TaskPushServlet (init-param "task"). The product ships no such task; this
 * one counts the primes below 20000 in five steps of a fifth each, reporting each step to its
 * timer, and takes about a second and a half.
 */
package com.dravavik.standin;

import com.dravavik.util.http.wait.AbstractTimedTask;
import com.dravavik.util.http.wait.TaskStatus;
import com.dravavik.util.http.wait.TimerException;

/**
 * Counts the primes below LIMIT; the result is the count as an Integer.
 */
public class PrimeCountTask extends AbstractTimedTask
{
  private static final int LIMIT = 20000;
  private static final int STEPS = 5;

  public void run()
  {
    int count = 0;
    try
    {
      for (int step = 0; step < STEPS; step++)
      {
        for (int n = step * LIMIT / STEPS; n < (step + 1) * LIMIT / STEPS; n++)
        {
          if (isPrime(n)) count++;
        }
        Thread.sleep(300);
        timer.setStatus(new TaskStatus("primes", count + " primes below "
            + ((step + 1) * LIMIT / STEPS), (step + 1) * 100f / STEPS));
      }
      result = new Integer(count);
    }
    catch (InterruptedException e)
    {
    }
    catch (TimerException e)
    {
    }
  }

  private static boolean isPrime(int n)
  {
    if (n < 2) return false;
    for (int d = 2; d * d <= n; d++)
    {
      if (n % d == 0) return false;
    }
    return true;
  }
}
