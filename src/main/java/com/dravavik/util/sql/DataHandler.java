package com.dravavik.util.sql;

import com.dravavik.util.auxil.Context;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps one row of a table in step with an object: the object hands its
 * values over in column order and save() inserts, updates or deletes the
 * row by its key, as the status says. All work goes through the
 * connection of the Transaction given.
 */
public class DataHandler implements Serializable {

  /**
   * NEW: not stored yet; CLEAN: stored and unchanged; DIRTY: stored and
   * changed; GHOST: stored and marked for removal.
   */
  public enum Status { NEW, CLEAN, DIRTY, GHOST }

  private Context context;
  private String table;
  private String[] columns;
  private String[] keyColumns;
  private Status status;

  public DataHandler(Context cxt, String table, String[] columns,
                     String[] keyColumns, Status st) {
    this.context = cxt;
    this.table = table;
    this.columns = columns;
    this.keyColumns = keyColumns;
    this.status = st;
  }

  public Context getContext() { return context; }

  public void setStatus(Status st) { status = st; }

  /** A stored row that changes becomes DIRTY; other states stay. */
  public void dirty() {
    if (status == Status.CLEAN) status = Status.DIRTY;
  }

  /**
   * Marks a stored row for removal at the next save; a row never stored
   * becomes CLEAN, so nothing is written.
   */
  public void remove() {
    if (status == Status.NEW) status = Status.CLEAN;
    else status = Status.GHOST;
  }

  /**
   * Writes the row as its status asks: NEW inserts, DIRTY updates by key,
   * GHOST deletes by key, CLEAN does nothing. Afterwards the row is CLEAN,
   * so later saves of this handler do not write a deleted row again.
   */
  public void save(Transaction t, String[] values) throws TransactionException {
    if (status == Status.CLEAN) return;
    List cols = Arrays.asList(columns);
    String[] keys = new String[keyColumns.length];
    for (int i = 0; i < keys.length; i++)
      keys[i] = values[cols.indexOf(keyColumns[i])];

    StringBuffer sql = new StringBuffer();
    String[] params;
    if (status == Status.NEW) {
      sql.append("insert into ").append(table).append(" (");
      StringBuffer marks = new StringBuffer();
      for (int i = 0; i < columns.length; i++) {
        if (i > 0) { sql.append(", "); marks.append(", "); }
        sql.append(columns[i]);
        marks.append("?");
      }
      sql.append(") values (").append(marks).append(")");
      params = values;
    } else if (status == Status.DIRTY) {
      sql.append("update ").append(table).append(" set ");
      for (int i = 0; i < columns.length; i++) {
        if (i > 0) sql.append(", ");
        sql.append(columns[i]).append(" = ?");
      }
      sql.append(where(keyColumns));
      params = new String[values.length + keys.length];
      System.arraycopy(values, 0, params, 0, values.length);
      System.arraycopy(keys, 0, params, values.length, keys.length);
    } else {
      sql.append("delete from ").append(table).append(where(keyColumns));
      params = keys;
    }

    PreparedStatement ps = null;
    try {
      ps = prepare(sql.toString(), params, t);
      ps.executeUpdate();
    } catch (SQLException e) {
      throw new TransactionException("unable to save " + table + ": " + e);
    } finally {
      if (ps != null) try { ps.close(); } catch (SQLException e) {}
    }
    status = Status.CLEAN;
  }

  /**
   * Returns the rows whose whereColumns equal whereValues; the caller closes
   * rs.getStatement().
   */
  public ResultSet retrieve(String[] whereColumns, String[] whereValues,
                            Transaction t) throws TransactionException {
    StringBuffer sql = new StringBuffer("select ");
    for (int i = 0; i < columns.length; i++) {
      if (i > 0) sql.append(", ");
      sql.append(columns[i]);
    }
    sql.append(" from ").append(table).append(where(whereColumns));
    PreparedStatement ps = null;
    try {
      ps = prepare(sql.toString(), whereValues, t);
      return ps.executeQuery();
    } catch (SQLException e) {
      if (ps != null) try { ps.close(); } catch (SQLException ignored) {}
      throw new TransactionException("unable to retrieve from " + table + ": " + e);
    }
  }

  /** Returns the row with the given key values, in key column order. */
  public ResultSet retrieveByPK(String[] keyValues, Transaction t)
    throws TransactionException {
    return retrieve(keyColumns, keyValues, t);
  }

  private static String where(String[] cols) {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < cols.length; i++)
      sb.append(i == 0 ? " where " : " and ").append(cols[i]).append(" = ?");
    return sb.toString();
  }

  private static PreparedStatement prepare(String sql, String[] params, Transaction t)
    throws SQLException, TransactionException {
    PreparedStatement ps = t.getConnection().prepareStatement(sql);
    for (int i = 0; i < params.length; i++)
      ps.setString(i + 1, params[i]);
    return ps;
  }
}
