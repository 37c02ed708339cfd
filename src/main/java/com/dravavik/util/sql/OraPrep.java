/*
 * Renders a parameterized SQL text with its bound values spliced in, for display. The constructor
 * makes one empty slot per ?, each setter turns its value into a literal and stores it through set
 * under a 1-based index, and build replaces the ?s left to right with the slots in order.
 */
package com.dravavik.util.sql;

import java.math.BigDecimal;
import java.net.URL;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;

/**
 * Records the parameters of a prepared statement as SQL literals so that the
 * statement can be shown with its values in place of the ?s (for the SQL log).
 * Like ProxPreparedStatement, every ? of the text counts as a parameter.
 */
public class OraPrep {
  private String statement;
  /**
   * One literal per ?, in text order; a null entry marks a parameter not yet set.
   */
  private String objects[];

  public OraPrep(String sql) {
    statement = sql;
    int cnt = 0;
    // A ? inside a quoted string is counted as well, so "select '?' from t where id = ?" gets two
    // slots, and both must be set before build.
    for (int i = 0; i < sql.length(); i++) {
      if (sql.charAt(i) == '?') cnt++;
    }
    objects = new String[cnt];
  }

  /**
   * Returns the statement with each ? replaced by its recorded literal.
   */
  public String build() throws SQLException {
    StringBuffer src = new StringBuffer();
    int ob = 0;
    for (int i = 0; i < statement.length(); i++) {
      char c = statement.charAt(i);
      if (c != '?') { src.append(c); continue; }
      // build stops at the first unset slot and names it 1-based: with "a=? and b=?" and only
      // parameter 2 set, it reports parameter 1.
      if (objects[ob] == null) throw new SQLException("parameter " + (ob+1) + " has not been set.");
      src.append(objects[ob++]);
    }
    return src.toString();
  }

  /**
   * Setting an index again replaces its literal. For three slots, indexes 1 to 3 map to objects[0]
   * to objects[2], 4 is not present, and 0 must be positive.
   */
  private void set(int parameterIndex, String literal) throws SQLException {
    if (parameterIndex > objects.length) {
      throw new SQLException("parameter index " + parameterIndex + " is not present in sql");
    } else if (parameterIndex < 1) {
      throw new SQLException("parameter index " + parameterIndex + " must be positive");
    }
    objects[parameterIndex-1] = literal;
  }

  /**
   * Keeps the slot count, so build fails until every parameter is set again.
   */
  public void clearParameters() { objects = new String[objects.length]; }

  /**
   * The type arguments are ignored; every null shows as bare NULL.
   */
  public void setNull(int i, int sqlType) throws SQLException { set(i, "NULL"); }
  public void setNull(int i, int sqlType, String typeName) throws SQLException { set(i, "NULL"); }
  public void setBoolean(int i, boolean x) throws SQLException { set(i, x ? "1" : "0"); }
  public void setByte(int i, byte x) throws SQLException { set(i, Byte.toString(x)); }
  public void setShort(int i, short x) throws SQLException { set(i, Short.toString(x)); }
  public void setInt(int i, int x) throws SQLException { set(i, Integer.toString(x)); }
  public void setLong(int i, long x) throws SQLException { set(i, Long.toString(x)); }
  /**
   * Float.toString can use exponent form, e.g. 1.0E10, which is written unquoted.
   */
  public void setFloat(int i, float x) throws SQLException { set(i, Float.toString(x)); }
  public void setDouble(int i, double x) throws SQLException { set(i, Double.toString(x)); }
  public void setBigDecimal(int i, BigDecimal x) throws SQLException {
    set(i, InowDBUtil.quote(x == null ? null : x.toString(), Types.DECIMAL));
  }
  public void setString(int i, String x) throws SQLException { set(i, InowDBUtil.quote(x, Types.VARCHAR)); }
  public void setURL(int i, URL x) throws SQLException {
    set(i, InowDBUtil.quote(x == null ? null : x.toString(), Types.VARCHAR));
  }
  public void setDate(int i, Date x) throws SQLException { set(i, InowDBUtil.dateQuote(x)); }
  /**
   * quote does not treat TIME and TIMESTAMP as numeric, so these come out as plain quoted text
   * such as '12:30:00'.
   */
  public void setTime(int i, Time x) throws SQLException {
    set(i, InowDBUtil.quote(x == null ? null : x.toString(), Types.TIME));
  }
  public void setTimestamp(int i, Timestamp x) throws SQLException {
    set(i, InowDBUtil.quote(x == null ? null : x.toString(), Types.TIMESTAMP));
  }

  /** The calendar only moves the value for the driver; the log shows the value given. */
  public void setDate(int i, Date x, Calendar cal) throws SQLException { setDate(i, x); }
  public void setTime(int i, Time x, Calendar cal) throws SQLException { setTime(i, x); }
  public void setTimestamp(int i, Timestamp x, Calendar cal) throws SQLException { setTimestamp(i, x); }
}
