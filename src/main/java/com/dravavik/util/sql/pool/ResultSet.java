/*
 * Gives code that reads query results a java.sql.ResultSet whose way back to its statement stays
 * inside the pool. A pooled Statement builds one around each driver result set it hands out, and
 * getStatement returns that pooled Statement. The class keeps no state beyond its two references,
 * so cursor position, pending row updates, warnings and the null flag all live in the driver
 * result set. Objects the getters return, such as metadata, LOBs, streams, arrays and URLs, come
 * straight from the driver and are not wrapped.
 */
package com.dravavik.util.sql.pool;

import java.sql.SQLException;

/**
 * Wraps a driver ResultSet made by a pooled Statement; every call goes to the
 * driver result set except getStatement, which gives the pooled Statement.
 */
public class ResultSet implements java.sql.ResultSet {

   /**
    * The driver result set that each method forwards to. It is set once in the constructor, and no
    * method here reassigns it.
    */
   private java.sql.ResultSet resultSet;
   /**
    * The owning pooled Statement. Only getStatement reads it; no method here uses it for anything
    * else.
    */
   private Statement statement;

   /**
    * Neither argument is checked. A null rs shows up as a NullPointerException at the first
    * forwarded call, while getStatement still works. A null s makes getStatement return null. In
    * this package, Statement.executeQuery, getResultSet and getGeneratedKeys build these wrappers
    * and pass themselves as s.
    */
   public ResultSet(java.sql.ResultSet rs, Statement s) {
      this.resultSet = rs;
      this.statement = s;
   }

   /**
    * Returns the wrapper, not the driver statement. A caller that runs rs.getStatement().close()
    * therefore goes through the pooled close, which calls Connection.cleanUp. A caller that runs
    * rs.getStatement().getConnection() gets the pooled Connection rather than the driver one.
    */
   public java.sql.Statement getStatement() throws SQLException { return statement; }

   /**
    * Positioning follows JDBC and is done by the driver. A positive i counts from the first row (1
    * is the first row), a negative i counts from the last row (-1 is the last row), and 0 moves
    * before the first row. A forward-only result set may throw here.
    */
   public boolean absolute(int i) throws SQLException { return resultSet.absolute(i); }
   public void afterLast() throws SQLException { resultSet.afterLast(); }
   public void beforeFirst() throws SQLException { resultSet.beforeFirst(); }
   /**
    * Drops updateXxx changes on the current row that updateRow has not yet sent; the pending
    * values are held only in the driver result set.
    */
   public void cancelRowUpdates() throws SQLException { resultSet.cancelRowUpdates(); }
   public void clearWarnings() throws SQLException { resultSet.clearWarnings(); }
   /**
    * Closes only the driver result set. The owning Statement is not told and stays open, and
    * isClosed then reports the driver's state.
    */
   public void close() throws SQLException { resultSet.close(); }
   public void deleteRow() throws SQLException { resultSet.deleteRow(); }
   /**
    * The driver maps the label to a 1-based column index, which the int overloads below accept.
    */
   public int findColumn(String label) throws SQLException { return resultSet.findColumn(label); }
   public boolean first() throws SQLException { return resultSet.first(); }
   /**
    * Each getter comes as a pair: one overload takes a column label and one takes a 1-based column
    * index. Both forward their arguments unchanged, so rules for label case and duplicate labels
    * are the driver's.
    */
   public java.sql.Array getArray(String label) throws SQLException { return resultSet.getArray(label); }
   public java.sql.Array getArray(int i) throws SQLException { return resultSet.getArray(i); }
   public java.io.InputStream getAsciiStream(String label) throws SQLException { return resultSet.getAsciiStream(label); }
   public java.io.InputStream getAsciiStream(int i) throws SQLException { return resultSet.getAsciiStream(i); }
   /**
    * In the two-argument forms, the int y is the scale that JDBC applies to the value. The call is
    * forwarded without any rounding here.
    */
   public java.math.BigDecimal getBigDecimal(String label, int y) throws SQLException { return resultSet.getBigDecimal(label, y); }
   public java.math.BigDecimal getBigDecimal(String label) throws SQLException { return resultSet.getBigDecimal(label); }
   public java.math.BigDecimal getBigDecimal(int i, int y) throws SQLException { return resultSet.getBigDecimal(i, y); }
   public java.math.BigDecimal getBigDecimal(int i) throws SQLException { return resultSet.getBigDecimal(i); }
   public java.io.InputStream getBinaryStream(String label) throws SQLException { return resultSet.getBinaryStream(label); }
   public java.io.InputStream getBinaryStream(int i) throws SQLException { return resultSet.getBinaryStream(i); }
   /**
    * The Blob, and the Clob, NClob, Array, Ref and streams returned elsewhere in this class, are
    * the driver's own objects and are returned as the driver made them.
    */
   public java.sql.Blob getBlob(String label) throws SQLException { return resultSet.getBlob(label); }
   public java.sql.Blob getBlob(int i) throws SQLException { return resultSet.getBlob(i); }
   public boolean getBoolean(String label) throws SQLException { return resultSet.getBoolean(label); }
   public boolean getBoolean(int i) throws SQLException { return resultSet.getBoolean(i); }
   public byte getByte(String label) throws SQLException { return resultSet.getByte(label); }
   public byte getByte(int i) throws SQLException { return resultSet.getByte(i); }
   public byte[] getBytes(String label) throws SQLException { return resultSet.getBytes(label); }
   public byte[] getBytes(int i) throws SQLException { return resultSet.getBytes(i); }
   public java.io.Reader getCharacterStream(String label) throws SQLException { return resultSet.getCharacterStream(label); }
   public java.io.Reader getCharacterStream(int i) throws SQLException { return resultSet.getCharacterStream(i); }
   public java.sql.Clob getClob(String label) throws SQLException { return resultSet.getClob(label); }
   public java.sql.Clob getClob(int i) throws SQLException { return resultSet.getClob(i); }
   public int getConcurrency() throws SQLException { return resultSet.getConcurrency(); }
   public String getCursorName() throws SQLException { return resultSet.getCursorName(); }
   /**
    * The Calendar is passed through so the driver can use its time zone when it builds the Date.
    * The Time and Timestamp overloads do the same.
    */
   public java.sql.Date getDate(String label, java.util.Calendar y) throws SQLException { return resultSet.getDate(label, y); }
   public java.sql.Date getDate(String label) throws SQLException { return resultSet.getDate(label); }
   public java.sql.Date getDate(int i, java.util.Calendar y) throws SQLException { return resultSet.getDate(i, y); }
   public java.sql.Date getDate(int i) throws SQLException { return resultSet.getDate(i); }
   public double getDouble(String label) throws SQLException { return resultSet.getDouble(label); }
   public double getDouble(int i) throws SQLException { return resultSet.getDouble(i); }
   public int getFetchDirection() throws SQLException { return resultSet.getFetchDirection(); }
   public int getFetchSize() throws SQLException { return resultSet.getFetchSize(); }
   public float getFloat(String label) throws SQLException { return resultSet.getFloat(label); }
   public float getFloat(int i) throws SQLException { return resultSet.getFloat(i); }
   public int getHoldability() throws SQLException { return resultSet.getHoldability(); }
   /**
    * For primitive getters, JDBC returns 0 (or false for getBoolean) when the column is SQL NULL.
    * Call wasNull right after the read to tell the two apart.
    */
   public int getInt(String label) throws SQLException { return resultSet.getInt(label); }
   public int getInt(int i) throws SQLException { return resultSet.getInt(i); }
   public long getLong(String label) throws SQLException { return resultSet.getLong(label); }
   public long getLong(int i) throws SQLException { return resultSet.getLong(i); }
   /**
    * Returns the driver's metadata object as is. Its column numbering matches the 1-based indexes
    * the int getters take.
    */
   public java.sql.ResultSetMetaData getMetaData() throws SQLException { return resultSet.getMetaData(); }
   public java.io.Reader getNCharacterStream(String label) throws SQLException { return resultSet.getNCharacterStream(label); }
   public java.io.Reader getNCharacterStream(int i) throws SQLException { return resultSet.getNCharacterStream(i); }
   public java.sql.NClob getNClob(String label) throws SQLException { return resultSet.getNClob(label); }
   public java.sql.NClob getNClob(int i) throws SQLException { return resultSet.getNClob(i); }
   public String getNString(String label) throws SQLException { return resultSet.getNString(label); }
   public String getNString(int i) throws SQLException { return resultSet.getNString(i); }
   /**
    * The Class and Map parameters are raw types, and the call returns Object. The driver performs
    * any conversion to the requested type or through the type map.
    */
   public Object getObject(String label, Class y) throws SQLException { return resultSet.getObject(label, y); }
   public Object getObject(String label, java.util.Map y) throws SQLException { return resultSet.getObject(label, y); }
   public Object getObject(String label) throws SQLException { return resultSet.getObject(label); }
   public Object getObject(int i, Class y) throws SQLException { return resultSet.getObject(i, y); }
   public Object getObject(int i, java.util.Map y) throws SQLException { return resultSet.getObject(i, y); }
   public Object getObject(int i) throws SQLException { return resultSet.getObject(i); }
   public java.sql.Ref getRef(String label) throws SQLException { return resultSet.getRef(label); }
   public java.sql.Ref getRef(int i) throws SQLException { return resultSet.getRef(i); }
   /**
    * The driver reports the current row number, which is 0 under JDBC when there is no current
    * row, for example before the first row.
    */
   public int getRow() throws SQLException { return resultSet.getRow(); }
   public java.sql.RowId getRowId(String label) throws SQLException { return resultSet.getRowId(label); }
   public java.sql.RowId getRowId(int i) throws SQLException { return resultSet.getRowId(i); }
   public java.sql.SQLXML getSQLXML(String label) throws SQLException { return resultSet.getSQLXML(label); }
   public java.sql.SQLXML getSQLXML(int i) throws SQLException { return resultSet.getSQLXML(i); }
   public short getShort(String label) throws SQLException { return resultSet.getShort(label); }
   public short getShort(int i) throws SQLException { return resultSet.getShort(i); }
   public String getString(String label) throws SQLException { return resultSet.getString(label); }
   public String getString(int i) throws SQLException { return resultSet.getString(i); }
   public java.sql.Time getTime(String label, java.util.Calendar y) throws SQLException { return resultSet.getTime(label, y); }
   public java.sql.Time getTime(String label) throws SQLException { return resultSet.getTime(label); }
   public java.sql.Time getTime(int i, java.util.Calendar y) throws SQLException { return resultSet.getTime(i, y); }
   public java.sql.Time getTime(int i) throws SQLException { return resultSet.getTime(i); }
   public java.sql.Timestamp getTimestamp(String label, java.util.Calendar y) throws SQLException { return resultSet.getTimestamp(label, y); }
   public java.sql.Timestamp getTimestamp(String label) throws SQLException { return resultSet.getTimestamp(label); }
   public java.sql.Timestamp getTimestamp(int i, java.util.Calendar y) throws SQLException { return resultSet.getTimestamp(i, y); }
   public java.sql.Timestamp getTimestamp(int i) throws SQLException { return resultSet.getTimestamp(i); }
   public int getType() throws SQLException { return resultSet.getType(); }
   public java.net.URL getURL(String label) throws SQLException { return resultSet.getURL(label); }
   public java.net.URL getURL(int i) throws SQLException { return resultSet.getURL(i); }
   /**
    * getUnicodeStream is deprecated in java.sql but still declared by the interface, so it must be
    * implemented. It is forwarded unchanged.
    */
   public java.io.InputStream getUnicodeStream(String label) throws SQLException { return resultSet.getUnicodeStream(label); }
   public java.io.InputStream getUnicodeStream(int i) throws SQLException { return resultSet.getUnicodeStream(i); }
   /**
    * Warnings are the driver result set's chain, and clearWarnings above clears that same chain.
    */
   public java.sql.SQLWarning getWarnings() throws SQLException { return resultSet.getWarnings(); }
   public void insertRow() throws SQLException { resultSet.insertRow(); }
   public boolean isAfterLast() throws SQLException { return resultSet.isAfterLast(); }
   public boolean isBeforeFirst() throws SQLException { return resultSet.isBeforeFirst(); }
   public boolean isClosed() throws SQLException { return resultSet.isClosed(); }
   public boolean isFirst() throws SQLException { return resultSet.isFirst(); }
   public boolean isLast() throws SQLException { return resultSet.isLast(); }
   /**
    * The driver answers isWrapperFor and unwrap about its own object. This wrapper class is not
    * among the candidates, so unwrap returns the driver's object or something the driver wraps,
    * never this instance.
    */
   public boolean isWrapperFor(Class x) throws SQLException { return resultSet.isWrapperFor(x); }
   public boolean last() throws SQLException { return resultSet.last(); }
   public void moveToCurrentRow() throws SQLException { resultSet.moveToCurrentRow(); }
   /**
    * Inserting a row follows the JDBC order: call moveToInsertRow, then updateXxx for the columns,
    * then insertRow, then moveToCurrentRow to go back. The driver enforces this order.
    */
   public void moveToInsertRow() throws SQLException { resultSet.moveToInsertRow(); }
   /**
    * Returns false once the cursor moves past the last row. The wrapper keeps no cursor of its
    * own, so isFirst, isLast and getRow always reflect the driver's position.
    */
   public boolean next() throws SQLException { return resultSet.next(); }
   public boolean previous() throws SQLException { return resultSet.previous(); }
   public void refreshRow() throws SQLException { resultSet.refreshRow(); }
   /**
    * Moves i rows from the current row. For example, on row 3, relative(-2) lands on row 1 and
    * relative(0) stays put.
    */
   public boolean relative(int i) throws SQLException { return resultSet.relative(i); }
   public boolean rowDeleted() throws SQLException { return resultSet.rowDeleted(); }
   public boolean rowInserted() throws SQLException { return resultSet.rowInserted(); }
   public boolean rowUpdated() throws SQLException { return resultSet.rowUpdated(); }
   public void setFetchDirection(int i) throws SQLException { resultSet.setFetchDirection(i); }
   /**
    * The fetch size and fetch direction are hints that go straight to the driver result set; this
    * class stores neither.
    */
   public void setFetchSize(int i) throws SQLException { resultSet.setFetchSize(i); }
   public Object unwrap(Class x) throws SQLException { return resultSet.unwrap(x); }
   /**
    * updateXxx methods change the current row, or the insert row, only inside the driver result
    * set. The change reaches the database through updateRow or insertRow, and cancelRowUpdates
    * drops it.
    */
   public void updateArray(String label, java.sql.Array y) throws SQLException { resultSet.updateArray(label, y); }
   public void updateArray(int i, java.sql.Array y) throws SQLException { resultSet.updateArray(i, y); }
   /**
    * The int and long length overloads are separate interface methods. Both pass the length
    * through, and the driver reads the stream.
    */
   public void updateAsciiStream(String label, java.io.InputStream y, int z) throws SQLException { resultSet.updateAsciiStream(label, y, z); }
   public void updateAsciiStream(String label, java.io.InputStream y, long z) throws SQLException { resultSet.updateAsciiStream(label, y, z); }
   public void updateAsciiStream(String label, java.io.InputStream y) throws SQLException { resultSet.updateAsciiStream(label, y); }
   public void updateAsciiStream(int i, java.io.InputStream y, int z) throws SQLException { resultSet.updateAsciiStream(i, y, z); }
   public void updateAsciiStream(int i, java.io.InputStream y, long z) throws SQLException { resultSet.updateAsciiStream(i, y, z); }
   public void updateAsciiStream(int i, java.io.InputStream y) throws SQLException { resultSet.updateAsciiStream(i, y); }
   public void updateBigDecimal(String label, java.math.BigDecimal y) throws SQLException { resultSet.updateBigDecimal(label, y); }
   public void updateBigDecimal(int i, java.math.BigDecimal y) throws SQLException { resultSet.updateBigDecimal(i, y); }
   public void updateBinaryStream(String label, java.io.InputStream y, int z) throws SQLException { resultSet.updateBinaryStream(label, y, z); }
   public void updateBinaryStream(String label, java.io.InputStream y, long z) throws SQLException { resultSet.updateBinaryStream(label, y, z); }
   public void updateBinaryStream(String label, java.io.InputStream y) throws SQLException { resultSet.updateBinaryStream(label, y); }
   public void updateBinaryStream(int i, java.io.InputStream y, int z) throws SQLException { resultSet.updateBinaryStream(i, y, z); }
   public void updateBinaryStream(int i, java.io.InputStream y, long z) throws SQLException { resultSet.updateBinaryStream(i, y, z); }
   public void updateBinaryStream(int i, java.io.InputStream y) throws SQLException { resultSet.updateBinaryStream(i, y); }
   /**
    * The forms without a length let the driver read the stream or reader until it ends.
    */
   public void updateBlob(String label, java.io.InputStream y, long z) throws SQLException { resultSet.updateBlob(label, y, z); }
   public void updateBlob(String label, java.io.InputStream y) throws SQLException { resultSet.updateBlob(label, y); }
   public void updateBlob(String label, java.sql.Blob y) throws SQLException { resultSet.updateBlob(label, y); }
   public void updateBlob(int i, java.io.InputStream y, long z) throws SQLException { resultSet.updateBlob(i, y, z); }
   public void updateBlob(int i, java.io.InputStream y) throws SQLException { resultSet.updateBlob(i, y); }
   public void updateBlob(int i, java.sql.Blob y) throws SQLException { resultSet.updateBlob(i, y); }
   public void updateBoolean(String label, boolean y) throws SQLException { resultSet.updateBoolean(label, y); }
   public void updateBoolean(int i, boolean y) throws SQLException { resultSet.updateBoolean(i, y); }
   public void updateByte(String label, byte y) throws SQLException { resultSet.updateByte(label, y); }
   public void updateByte(int i, byte y) throws SQLException { resultSet.updateByte(i, y); }
   public void updateBytes(String label, byte[] y) throws SQLException { resultSet.updateBytes(label, y); }
   public void updateBytes(int i, byte[] y) throws SQLException { resultSet.updateBytes(i, y); }
   public void updateCharacterStream(String label, java.io.Reader y, int z) throws SQLException { resultSet.updateCharacterStream(label, y, z); }
   public void updateCharacterStream(String label, java.io.Reader y, long z) throws SQLException { resultSet.updateCharacterStream(label, y, z); }
   public void updateCharacterStream(String label, java.io.Reader y) throws SQLException { resultSet.updateCharacterStream(label, y); }
   public void updateCharacterStream(int i, java.io.Reader y, int z) throws SQLException { resultSet.updateCharacterStream(i, y, z); }
   public void updateCharacterStream(int i, java.io.Reader y, long z) throws SQLException { resultSet.updateCharacterStream(i, y, z); }
   public void updateCharacterStream(int i, java.io.Reader y) throws SQLException { resultSet.updateCharacterStream(i, y); }
   public void updateClob(String label, java.io.Reader y, long z) throws SQLException { resultSet.updateClob(label, y, z); }
   public void updateClob(String label, java.io.Reader y) throws SQLException { resultSet.updateClob(label, y); }
   public void updateClob(String label, java.sql.Clob y) throws SQLException { resultSet.updateClob(label, y); }
   public void updateClob(int i, java.io.Reader y, long z) throws SQLException { resultSet.updateClob(i, y, z); }
   public void updateClob(int i, java.io.Reader y) throws SQLException { resultSet.updateClob(i, y); }
   public void updateClob(int i, java.sql.Clob y) throws SQLException { resultSet.updateClob(i, y); }
   public void updateDate(String label, java.sql.Date y) throws SQLException { resultSet.updateDate(label, y); }
   public void updateDate(int i, java.sql.Date y) throws SQLException { resultSet.updateDate(i, y); }
   public void updateDouble(String label, double y) throws SQLException { resultSet.updateDouble(label, y); }
   public void updateDouble(int i, double y) throws SQLException { resultSet.updateDouble(i, y); }
   public void updateFloat(String label, float y) throws SQLException { resultSet.updateFloat(label, y); }
   public void updateFloat(int i, float y) throws SQLException { resultSet.updateFloat(i, y); }
   public void updateInt(String label, int y) throws SQLException { resultSet.updateInt(label, y); }
   public void updateInt(int i, int y) throws SQLException { resultSet.updateInt(i, y); }
   public void updateLong(String label, long y) throws SQLException { resultSet.updateLong(label, y); }
   public void updateLong(int i, long y) throws SQLException { resultSet.updateLong(i, y); }
   public void updateNCharacterStream(String label, java.io.Reader y, long z) throws SQLException { resultSet.updateNCharacterStream(label, y, z); }
   public void updateNCharacterStream(String label, java.io.Reader y) throws SQLException { resultSet.updateNCharacterStream(label, y); }
   public void updateNCharacterStream(int i, java.io.Reader y, long z) throws SQLException { resultSet.updateNCharacterStream(i, y, z); }
   public void updateNCharacterStream(int i, java.io.Reader y) throws SQLException { resultSet.updateNCharacterStream(i, y); }
   public void updateNClob(String label, java.io.Reader y, long z) throws SQLException { resultSet.updateNClob(label, y, z); }
   public void updateNClob(String label, java.io.Reader y) throws SQLException { resultSet.updateNClob(label, y); }
   public void updateNClob(String label, java.sql.NClob y) throws SQLException { resultSet.updateNClob(label, y); }
   public void updateNClob(int i, java.io.Reader y, long z) throws SQLException { resultSet.updateNClob(i, y, z); }
   public void updateNClob(int i, java.io.Reader y) throws SQLException { resultSet.updateNClob(i, y); }
   public void updateNClob(int i, java.sql.NClob y) throws SQLException { resultSet.updateNClob(i, y); }
   public void updateNString(String label, String y) throws SQLException { resultSet.updateNString(label, y); }
   public void updateNString(int i, String y) throws SQLException { resultSet.updateNString(i, y); }
   /**
    * Marks the column as SQL NULL in the pending row, with the same updateRow or insertRow step
    * required as for other updates.
    */
   public void updateNull(String label) throws SQLException { resultSet.updateNull(label); }
   public void updateNull(int i) throws SQLException { resultSet.updateNull(i); }
   /**
    * The int z is JDBC's scale-or-length argument: the number of digits after the decimal point
    * for decimal and numeric values, or the length for streams. It is forwarded unchanged.
    */
   public void updateObject(String label, Object y, int z) throws SQLException { resultSet.updateObject(label, y, z); }
   public void updateObject(String label, Object y) throws SQLException { resultSet.updateObject(label, y); }
   public void updateObject(int i, Object y, int z) throws SQLException { resultSet.updateObject(i, y, z); }
   public void updateObject(int i, Object y) throws SQLException { resultSet.updateObject(i, y); }
   public void updateRef(String label, java.sql.Ref y) throws SQLException { resultSet.updateRef(label, y); }
   public void updateRef(int i, java.sql.Ref y) throws SQLException { resultSet.updateRef(i, y); }
   /**
    * Sends the pending updateXxx changes on the current row to the database. Under JDBC this fails
    * when the cursor is on the insert row.
    */
   public void updateRow() throws SQLException { resultSet.updateRow(); }
   public void updateRowId(String label, java.sql.RowId y) throws SQLException { resultSet.updateRowId(label, y); }
   public void updateRowId(int i, java.sql.RowId y) throws SQLException { resultSet.updateRowId(i, y); }
   public void updateSQLXML(String label, java.sql.SQLXML y) throws SQLException { resultSet.updateSQLXML(label, y); }
   public void updateSQLXML(int i, java.sql.SQLXML y) throws SQLException { resultSet.updateSQLXML(i, y); }
   public void updateShort(String label, short y) throws SQLException { resultSet.updateShort(label, y); }
   public void updateShort(int i, short y) throws SQLException { resultSet.updateShort(i, y); }
   public void updateString(String label, String y) throws SQLException { resultSet.updateString(label, y); }
   public void updateString(int i, String y) throws SQLException { resultSet.updateString(i, y); }
   public void updateTime(String label, java.sql.Time y) throws SQLException { resultSet.updateTime(label, y); }
   public void updateTime(int i, java.sql.Time y) throws SQLException { resultSet.updateTime(i, y); }
   public void updateTimestamp(String label, java.sql.Timestamp y) throws SQLException { resultSet.updateTimestamp(label, y); }
   public void updateTimestamp(int i, java.sql.Timestamp y) throws SQLException { resultSet.updateTimestamp(i, y); }
   /**
    * Refers to the last column read through any getter of this wrapper. Every getter reads the
    * same driver result set, so reading another column in between changes the answer.
    */
   public boolean wasNull() throws SQLException { return resultSet.wasNull(); }
}
