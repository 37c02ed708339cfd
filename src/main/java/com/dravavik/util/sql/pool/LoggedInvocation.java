/*
 * Invocation handler for JDBC proxies. It forwards each call to its target reflectively, logs
 * SQLExceptions along with the SQL involved, and wraps returned Connection, statement and
 * ResultSet values in further proxies, so logging covers everything reached from a pooled
 * connection. The logger comes from the pool, found by walking from the target to its Connection.
 */
package com.dravavik.util.sql.pool;

import com.dravavik.util.log.Logger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.SQLException;

public class LoggedInvocation implements InvocationHandler {
  private Object target;

  public LoggedInvocation(Object target) {
    this.target = target;
  }

  @Override
  public Object invoke(Object proxy, Method method, Object[] args)
      throws Throwable {
    Object retval;

    try {
      // Reflection failures become RuntimeException. Exceptions thrown by the target are unwrapped
      // and rethrown as they are, so callers see the original SQLException rather than
      // InvocationTargetException.
      retval = method.invoke(target, args);
    } catch (IllegalAccessException iae) {
      Exception re = new RuntimeException("proxy error");
      re.initCause(iae);
      throw re;
    } catch (IllegalArgumentException ige) {
      Exception re = new RuntimeException("proxy error");
      re.initCause(ige);
      throw re;
    } catch (InvocationTargetException ite) {
      Throwable cause = ite.getCause();
      if (cause instanceof SQLException) {
        SQLException sqle = (SQLException)cause;
        String msg = createMsg(method, args, sqle);
	Logger logger = getLogger();
 	
	// Null when no pool can be reached from the target; the exception is still thrown either way.
	if (logger != null) {
	  logger.warn(msg, sqle);
	}
      }
      throw cause;
    }

    return maybeWrap(retval);
  }

  /**
   * Walks from the target to its pool: a Statement through its connection, a ResultSet through its
   * statement and then its connection. Any other type, a failed cast or an SQLException on the way
   * yields null.
   */
  private Logger getLogger() {
    try {
      if (target instanceof Connection) {
        return ((Connection)target).getPool().getLogger();
      }
      else if (target instanceof Statement) {
        return ((Connection)((Statement)target).getConnection()).getPool().getLogger();
      }
      else if (!(target instanceof ResultSet)) {
        return null;
      }
      return ((Connection)((Statement)((ResultSet)target).getStatement()).getConnection()).getPool().getLogger();
    }
    catch (ClassCastException cce) {
      return null;
    }
    catch (SQLException sqle) {
      return null;
    }
  }

  /**
   * Checks run in this order, so a value matching several types is proxied under the first
   * interface that matches, CallableStatement before PreparedStatement before Statement. Other
   * values, including null, pass through unchanged.
   */
  private static Object maybeWrap(Object retval) {
    if (retval instanceof Connection) {
      return (java.sql.Connection)Proxy.newProxyInstance(
                     java.sql.Connection.class.getClassLoader(),
                     new Class[]{java.sql.Connection.class},
                     new LoggedInvocation(retval));
    } else if (retval instanceof CallableStatement) {
      return (java.sql.CallableStatement)Proxy.newProxyInstance(
                     java.sql.CallableStatement.class.getClassLoader(),
                     new Class[]{java.sql.CallableStatement.class},
                     new LoggedInvocation(retval));
    } else if (retval instanceof PreparedStatement) {
      return (java.sql.PreparedStatement)Proxy.newProxyInstance(
                     java.sql.PreparedStatement.class.getClassLoader(),
                     new Class[]{java.sql.PreparedStatement.class},
                     new LoggedInvocation(retval));
    } else if (retval instanceof Statement) {
      return (java.sql.Statement)Proxy.newProxyInstance(
                     java.sql.Statement.class.getClassLoader(),
                     new Class[]{java.sql.Statement.class},
                     new LoggedInvocation(retval));
    } else if (retval instanceof ResultSet) {
      return (java.sql.ResultSet)Proxy.newProxyInstance(
                     java.sql.ResultSet.class.getClassLoader(),
                     new Class[]{java.sql.ResultSet.class},
                     new LoggedInvocation(retval));
    }

    return retval;
  }

  /**
   * Builds "<target class>: <method><fault>". For a PreparedStatement, fault is "--" plus build();
   * for other statements it is "--" plus the first String argument, so executeQuery("SELECT 1")
   * gives "...: executeQuery--SELECT 1".
   */
  private String createMsg(Method method, Object[] args, SQLException sqle) {
    method.getName();

    String fault = null;
    if (target instanceof PreparedStatement) {
      fault = "--" + ((PreparedStatement)target).build();
    }
    else if (target instanceof Statement) {
      if ((args != null) && (args.length > 0)) {
        if (args[0] instanceof String) {
          fault = "--" + (String)args[0];
        }
      }
    }
    
    if (fault != null) {
      return target.getClass().getName() + ": " + method.getName() + fault;
    }
    else {
      return target.getClass().getName() + ": " + method.getName();
    }
  }
}
