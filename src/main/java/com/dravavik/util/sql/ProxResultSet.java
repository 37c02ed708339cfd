/*
 * Serves query results held in memory through the JDBC ResultSet interface. Column labels come in
 * through setNames and rows of strings through addRow; a reader then steps forward with next and
 * reads the current row. Every value getter goes through getString(int), which checks the cursor
 * and the column range and records wasNull. Name-based getters first turn the label into a 1-based
 * index with findColumn. Numeric getters parse the text as BigDecimal and narrow it. The row index
 * field is the one piece of cursor state, and next, getRow and getString all read it.
 */
package com.dravavik.util.sql;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * A forward-only result set over the rows of strings that ProxTranslator reads from a prox reply.
 * Values are read by column index or (case-insensitive) name as strings, numbers or objects;
 * everything else throws UnsupportedOperationException, as the other Prox classes do.
 */
public class ProxResultSet implements java.sql.ResultSet, Serializable {

	/**
	 * Returned as given by getStatement; nothing in this class calls it.
	 */
	private ProxStatement statement;
	/**
	 * Column labels in column order: the element at position i names column i+1. setNames stores
	 * the caller's list itself, so later changes to that list show here. Each element must be a
	 * non-null String, because findColumn casts it and calls equalsIgnoreCase on it.
	 */
	private List names = new ArrayList();
	/**
	 * Each entry is one String[] of column values, and a null element stands for SQL NULL. Rows
	 * need not share a length, because getString checks the column index against the current row's
	 * own array.
	 */
	private List rows = new ArrayList();
	/**
	 * Stays null until setMetaData is called, and getMetaData returns null until then.
	 */
	private ProxResultSetMetaData metaData = null;
	/** Index into rows of the current row; -1 before the first. */
	private int row = -1;
	/**
	 * Set by every getString call that reaches a value, and so by each typed getter, by index or
	 * by name. next does not reset it, so it always describes the last value read, not the current
	 * row.
	 */
	private boolean wasNull = false;
	/**
	 * Only close sets this, and only isClosed reads it.
	 */
	private boolean closed = false;

	/**
	 * The new result has no names and no rows, and its cursor sits before the first row.
	 */
	public ProxResultSet(ProxStatement s) {
		statement = s;
	}

	/**
	 * Replaces the names wholesale; findColumn uses the new list on its next call.
	 */
	public void setNames(List n) { names = n; }

	/**
	 * Appends the array reference, so rows are served in the order added. Adding rows after
	 * reading has begun also works, because next compares against the live size of rows.
	 */
	public void addRow(String[] vals) { rows.add(vals); }

	/**
	 * The metadata is held as given and is not checked against names or row widths.
	 */
	public void setMetaData(ProxResultSetMetaData md) { metaData = md; }

	public ResultSetMetaData getMetaData() { return metaData; }

	public Statement getStatement() { return statement; }

	/**
	 * Steps forward and stops at rows.size(), one past the last row, where it stays. With two
	 * rows: -1 to 0 returns true, 0 to 1 returns true, 1 to 2 returns false, and later calls leave
	 * row at 2 and return false. With no rows the first call already returns false.
	 */
	public boolean next() {
		if (row < rows.size()) row++;
		return row < rows.size();
	}

	/**
	 * Before the first next, row is -1, which is below rows.size(), so -1+1 gives 0. On a row it
	 * gives the 1-based number, and past the last row it gives 0 as well. With two rows, the
	 * values across the next calls are 0, 1, 2, 0.
	 */
	public int getRow() { return (row < rows.size()) ? row + 1 : 0; }

	/**
	 * getString and next do not check the flag, so the rows stay readable after close.
	 */
	public void close() { closed = true; }

	public boolean isClosed() { return closed; }

	/**
	 * False until the first read; afterwards true only if the latest getString found a null.
	 */
	public boolean wasNull() { return wasNull; }

	/**
	 * No warnings are ever collected, so there is nothing for clearWarnings to clear.
	 */
	public SQLWarning getWarnings() { return null; }

	public void clearWarnings() { }

	/**
	 * A linear search from the first column. With duplicate names the leftmost wins: for names ID
	 * and id, findColumn("Id") returns 1. A null label matches nothing and ends in the
	 * SQLException below.
	 */
	public int findColumn(String label) throws SQLException {
		for (int i = 0; i < names.size(); i++) {
			if (((String) names.get(i)).equalsIgnoreCase(label)) return i + 1;
		}
		throw new SQLException("no column " + label + " in result");
	}

	public String getString(int i) throws SQLException {
		// row is -1 before the first next and equals rows.size() after the last row, so both cases
		// land here. Reading is valid only after next has returned true.
		if (row < 0 || row >= rows.size()) throw new SQLException("no current row");
		String[] vals = (String[]) rows.get(row);
		// Checked against this row's own array, so a short row can reject an index that a longer
		// row accepts.
		if (i < 1 || i > vals.length) throw new SQLException("column index " + i + " out of range");
		// Recorded before returning, so typed getters that map null to 0 or false still leave
		// wasNull true.
		wasNull = (vals[i-1] == null);
		return vals[i-1];
	}

	/** Numbers are read through BigDecimal, so "12", "12.0" and "1E1" all convert. */
	public BigDecimal getBigDecimal(int i) throws SQLException {
		// Uses the index form of getString, so the cursor and range checks and the wasNull update
		// happen here too.
		String s = getString(i);
		if (s == null) return null;
		try {
			// trim lets " 12 " read as 12. An empty or blank string is not a number and ends in
			// the SQLException below.
			return new BigDecimal(s.trim());
		} catch (NumberFormatException e) {
			// The NumberFormatException itself is not kept; the message quotes the text instead,
			// e.g. column 3 value 'n/a' is not a number.
			throw new SQLException("column " + i + " value '" + s + "' is not a number");
		}
	}

	public boolean getBoolean(int i) throws SQLException {
		String s = getString(i);
		// Only "1" and "true" in any case give true. "0", "yes", null and " 1" all give false,
		// since this path does not trim, and no text makes it throw.
		return s != null && (s.equals("1") || s.equalsIgnoreCase("true"));
	}

	/**
	 * SQL NULL maps to 0, and wasNull is then true. Narrowing from BigDecimal drops the fraction
	 * and keeps the low-order bits, so "12.9" gives 12 and "70000" gives (short) 70000, which is
	 * 4464.
	 */
	public short getShort(int i) throws SQLException { BigDecimal d = getBigDecimal(i); return (d == null) ? 0 : d.shortValue(); }
	/**
	 * The same truncation applies: "2147483648" is one past the int range and comes back as
	 * -2147483648.
	 */
	public int getInt(int i) throws SQLException { BigDecimal d = getBigDecimal(i); return (d == null) ? 0 : d.intValue(); }
	/**
	 * long narrowing keeps the low 64 bits in the same way, so values beyond the long range wrap
	 * instead of throwing.
	 */
	public long getLong(int i) throws SQLException { BigDecimal d = getBigDecimal(i); return (d == null) ? 0 : d.longValue(); }
	/**
	 * floatValue and doubleValue round to the nearest value, and a magnitude too large for the
	 * type becomes infinity rather than an error.
	 */
	public float getFloat(int i) throws SQLException { BigDecimal d = getBigDecimal(i); return (d == null) ? 0 : d.floatValue(); }
	public double getDouble(int i) throws SQLException { BigDecimal d = getBigDecimal(i); return (d == null) ? 0 : d.doubleValue(); }
	/**
	 * Always the stored String or null; no typed object is built from the text or from the
	 * metadata.
	 */
	public Object getObject(int i) throws SQLException { return getString(i); }

	/**
	 * The name is resolved before the row is checked, so an unknown name throws "no column" even
	 * when there is no current row.
	 */
	public String getString(String label) throws SQLException { return getString(findColumn(label)); }
	public BigDecimal getBigDecimal(String label) throws SQLException { return getBigDecimal(findColumn(label)); }
	public boolean getBoolean(String label) throws SQLException { return getBoolean(findColumn(label)); }
	public short getShort(String label) throws SQLException { return getShort(findColumn(label)); }
	/**
	 * A name that differs only in case finds the same column, e.g. getInt("QTY") reads the column
	 * set as "qty".
	 */
	public int getInt(String label) throws SQLException { return getInt(findColumn(label)); }
	public long getLong(String label) throws SQLException { return getLong(findColumn(label)); }
	public float getFloat(String label) throws SQLException { return getFloat(findColumn(label)); }
	public double getDouble(String label) throws SQLException { return getDouble(findColumn(label)); }
	public Object getObject(String label) throws SQLException { return getObject(findColumn(label)); }

	/**
	 * Matches the cursor: next is the only way to move.
	 */
	public int getType() { return TYPE_FORWARD_ONLY; }
	/**
	 * Every update method below throws, so the data cannot be changed through this object.
	 */
	public int getConcurrency() { return CONCUR_READ_ONLY; }

	/**
	 * The absolute and relative moves, first, last, previous, beforeFirst and afterLast all throw.
	 * Re-reading a row means keeping its values before calling next.
	 */
	public boolean absolute(int i) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.absolute not supported"); }
	public void afterLast() throws SQLException { throw new UnsupportedOperationException("ProxResultSet.afterLast not supported"); }
	public void beforeFirst() throws SQLException { throw new UnsupportedOperationException("ProxResultSet.beforeFirst not supported"); }
	public void cancelRowUpdates() throws SQLException { throw new UnsupportedOperationException("ProxResultSet.cancelRowUpdates not supported"); }
	public void deleteRow() throws SQLException { throw new UnsupportedOperationException("ProxResultSet.deleteRow not supported"); }
	public boolean first() throws SQLException { throw new UnsupportedOperationException("ProxResultSet.first not supported"); }
	/**
	 * These throw UnsupportedOperationException, which is unchecked, so a catch of SQLException
	 * around the call does not catch them.
	 */
	public java.sql.Array getArray(String label) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.getArray not supported"); }
	public java.sql.Array getArray(int i) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.getArray not supported"); }
	/**
	 * Label variants like this one throw at once, without calling findColumn, so an unknown name
	 * gives UnsupportedOperationException here rather than SQLException.
	 */
	public java.io.InputStream getAsciiStream(String label) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.getAsciiStream not supported"); }
	public java.io.InputStream getAsciiStream(int i) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.getAsciiStream not supported"); }
	/**
	 * Scaled reads are not offered; getBigDecimal(int) and getBigDecimal(String) return the full
	 * parsed value, which the caller can rescale.
	 */
	public java.math.BigDecimal getBigDecimal(String label, int y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.getBigDecimal not supported"); }
	public java.math.BigDecimal getBigDecimal(int i, int y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.getBigDecimal not supported"); }
	public java.io.InputStream getBinaryStream(String label) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.getBinaryStream not supported"); }
	public java.io.InputStream getBinaryStream(int i) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.getBinaryStream not supported"); }
	public java.sql.Blob getBlob(String label) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.getBlob not supported"); }
	public java.sql.Blob getBlob(int i) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.getBlob not supported"); }
	/**
	 * Single bytes are not read, though getShort and getInt parse the same text.
	 */
	public byte getByte(String label) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.getByte not supported"); }
	public byte getByte(int i) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.getByte not supported"); }
	/**
	 * Raw bytes are not produced from the stored strings; getString gives the text itself.
	 */
	public byte[] getBytes(String label) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.getBytes not supported"); }
	public byte[] getBytes(int i) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.getBytes not supported"); }
	/**
	 * Character streams are not offered; the whole value is already a String in the row.
	 */
	public java.io.Reader getCharacterStream(String label) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.getCharacterStream not supported"); }
	public java.io.Reader getCharacterStream(int i) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.getCharacterStream not supported"); }
	/**
	 * LOB access throws; a large value, if present, is just a long String in the row.
	 */
	public java.sql.Clob getClob(String label) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.getClob not supported"); }
	public java.sql.Clob getClob(int i) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.getClob not supported"); }
	public String getCursorName() throws SQLException { throw new UnsupportedOperationException("ProxResultSet.getCursorName not supported"); }
	public java.sql.Date getDate(String label, java.util.Calendar y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.getDate not supported"); }
	public java.sql.Date getDate(String label) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.getDate not supported"); }
	public java.sql.Date getDate(int i, java.util.Calendar y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.getDate not supported"); }
	/**
	 * Date values are not parsed here; getString returns the stored text for the caller to
	 * convert.
	 */
	public java.sql.Date getDate(int i) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.getDate not supported"); }
	/**
	 * These report nothing about fetch settings or holdability, even as a default value.
	 */
	public int getFetchDirection() throws SQLException { throw new UnsupportedOperationException("ProxResultSet.getFetchDirection not supported"); }
	public int getFetchSize() throws SQLException { throw new UnsupportedOperationException("ProxResultSet.getFetchSize not supported"); }
	public int getHoldability() throws SQLException { throw new UnsupportedOperationException("ProxResultSet.getHoldability not supported"); }
	public java.io.Reader getNCharacterStream(String label) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.getNCharacterStream not supported"); }
	public java.io.Reader getNCharacterStream(int i) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.getNCharacterStream not supported"); }
	public java.sql.NClob getNClob(String label) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.getNClob not supported"); }
	public java.sql.NClob getNClob(int i) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.getNClob not supported"); }
	/**
	 * getNString is not routed to getString; it throws like the other national-character forms.
	 */
	public String getNString(String label) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.getNString not supported"); }
	public String getNString(int i) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.getNString not supported"); }
	/**
	 * The typed and map-based getObject forms throw; only getObject(int) and getObject(String)
	 * return values, always as strings.
	 */
	public Object getObject(String label, Class y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.getObject not supported"); }
	public Object getObject(String label, java.util.Map y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.getObject not supported"); }
	public Object getObject(int i, Class y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.getObject not supported"); }
	public Object getObject(int i, java.util.Map y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.getObject not supported"); }
	/**
	 * Ref, RowId and SQLXML values are not produced from the stored text.
	 */
	public java.sql.Ref getRef(String label) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.getRef not supported"); }
	public java.sql.Ref getRef(int i) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.getRef not supported"); }
	public java.sql.RowId getRowId(String label) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.getRowId not supported"); }
	public java.sql.RowId getRowId(int i) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.getRowId not supported"); }
	public java.sql.SQLXML getSQLXML(String label) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.getSQLXML not supported"); }
	public java.sql.SQLXML getSQLXML(int i) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.getSQLXML not supported"); }
	/**
	 * Times are not parsed; read them with getString.
	 */
	public java.sql.Time getTime(String label, java.util.Calendar y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.getTime not supported"); }
	public java.sql.Time getTime(String label) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.getTime not supported"); }
	public java.sql.Time getTime(int i, java.util.Calendar y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.getTime not supported"); }
	public java.sql.Time getTime(int i) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.getTime not supported"); }
	/**
	 * Timestamps are not parsed either; getString returns them as stored.
	 */
	public java.sql.Timestamp getTimestamp(String label, java.util.Calendar y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.getTimestamp not supported"); }
	public java.sql.Timestamp getTimestamp(String label) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.getTimestamp not supported"); }
	public java.sql.Timestamp getTimestamp(int i, java.util.Calendar y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.getTimestamp not supported"); }
	public java.sql.Timestamp getTimestamp(int i) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.getTimestamp not supported"); }
	/**
	 * URLs are not built from the text; getString returns it.
	 */
	public java.net.URL getURL(String label) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.getURL not supported"); }
	public java.net.URL getURL(int i) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.getURL not supported"); }
	public java.io.InputStream getUnicodeStream(String label) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.getUnicodeStream not supported"); }
	public java.io.InputStream getUnicodeStream(int i) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.getUnicodeStream not supported"); }
	public void insertRow() throws SQLException { throw new UnsupportedOperationException("ProxResultSet.insertRow not supported"); }
	/**
	 * Position queries throw. getRow returns 0 both before the first row and after the last, so it
	 * cannot tell those two apart.
	 */
	public boolean isAfterLast() throws SQLException { throw new UnsupportedOperationException("ProxResultSet.isAfterLast not supported"); }
	public boolean isBeforeFirst() throws SQLException { throw new UnsupportedOperationException("ProxResultSet.isBeforeFirst not supported"); }
	public boolean isFirst() throws SQLException { throw new UnsupportedOperationException("ProxResultSet.isFirst not supported"); }
	public boolean isLast() throws SQLException { throw new UnsupportedOperationException("ProxResultSet.isLast not supported"); }
	/**
	 * isWrapperFor throws rather than returning a boolean, and unwrap throws as well.
	 */
	public boolean isWrapperFor(Class x) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.isWrapperFor not supported"); }
	public boolean last() throws SQLException { throw new UnsupportedOperationException("ProxResultSet.last not supported"); }
	public void moveToCurrentRow() throws SQLException { throw new UnsupportedOperationException("ProxResultSet.moveToCurrentRow not supported"); }
	public void moveToInsertRow() throws SQLException { throw new UnsupportedOperationException("ProxResultSet.moveToInsertRow not supported"); }
	/**
	 * No backward movement: rows are only read forward, one next at a time.
	 */
	public boolean previous() throws SQLException { throw new UnsupportedOperationException("ProxResultSet.previous not supported"); }
	public void refreshRow() throws SQLException { throw new UnsupportedOperationException("ProxResultSet.refreshRow not supported"); }
	public boolean relative(int i) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.relative not supported"); }
	public boolean rowDeleted() throws SQLException { throw new UnsupportedOperationException("ProxResultSet.rowDeleted not supported"); }
	public boolean rowInserted() throws SQLException { throw new UnsupportedOperationException("ProxResultSet.rowInserted not supported"); }
	public boolean rowUpdated() throws SQLException { throw new UnsupportedOperationException("ProxResultSet.rowUpdated not supported"); }
	/**
	 * Fetch direction and size cannot be set; all rows are already held in the rows list.
	 */
	public void setFetchDirection(int i) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.setFetchDirection not supported"); }
	public void setFetchSize(int i) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.setFetchSize not supported"); }
	public Object unwrap(Class x) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.unwrap not supported"); }
	/**
	 * All update methods from here on throw, in both index and label form.
	 */
	public void updateArray(String label, java.sql.Array y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateArray not supported"); }
	public void updateArray(int i, java.sql.Array y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateArray not supported"); }
	public void updateAsciiStream(String label, java.io.InputStream y, int z) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateAsciiStream not supported"); }
	public void updateAsciiStream(String label, java.io.InputStream y, long z) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateAsciiStream not supported"); }
	public void updateAsciiStream(String label, java.io.InputStream y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateAsciiStream not supported"); }
	public void updateAsciiStream(int i, java.io.InputStream y, int z) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateAsciiStream not supported"); }
	public void updateAsciiStream(int i, java.io.InputStream y, long z) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateAsciiStream not supported"); }
	public void updateAsciiStream(int i, java.io.InputStream y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateAsciiStream not supported"); }
	/**
	 * Numeric updates throw like the rest; there is no write path back to the row arrays.
	 */
	public void updateBigDecimal(String label, java.math.BigDecimal y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateBigDecimal not supported"); }
	public void updateBigDecimal(int i, java.math.BigDecimal y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateBigDecimal not supported"); }
	public void updateBinaryStream(String label, java.io.InputStream y, int z) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateBinaryStream not supported"); }
	public void updateBinaryStream(String label, java.io.InputStream y, long z) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateBinaryStream not supported"); }
	public void updateBinaryStream(String label, java.io.InputStream y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateBinaryStream not supported"); }
	public void updateBinaryStream(int i, java.io.InputStream y, int z) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateBinaryStream not supported"); }
	public void updateBinaryStream(int i, java.io.InputStream y, long z) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateBinaryStream not supported"); }
	public void updateBinaryStream(int i, java.io.InputStream y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateBinaryStream not supported"); }
	/**
	 * Blob writes throw in every form, whether the argument is a stream, a stream with length, or
	 * a Blob.
	 */
	public void updateBlob(String label, java.io.InputStream y, long z) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateBlob not supported"); }
	public void updateBlob(String label, java.io.InputStream y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateBlob not supported"); }
	public void updateBlob(String label, java.sql.Blob y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateBlob not supported"); }
	public void updateBlob(int i, java.io.InputStream y, long z) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateBlob not supported"); }
	public void updateBlob(int i, java.io.InputStream y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateBlob not supported"); }
	public void updateBlob(int i, java.sql.Blob y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateBlob not supported"); }
	/**
	 * Boolean and byte updates throw, even though the matching reads succeed.
	 */
	public void updateBoolean(String label, boolean y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateBoolean not supported"); }
	public void updateBoolean(int i, boolean y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateBoolean not supported"); }
	public void updateByte(String label, byte y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateByte not supported"); }
	public void updateByte(int i, byte y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateByte not supported"); }
	public void updateBytes(String label, byte[] y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateBytes not supported"); }
	public void updateBytes(int i, byte[] y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateBytes not supported"); }
	public void updateCharacterStream(String label, java.io.Reader y, int z) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateCharacterStream not supported"); }
	public void updateCharacterStream(String label, java.io.Reader y, long z) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateCharacterStream not supported"); }
	public void updateCharacterStream(String label, java.io.Reader y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateCharacterStream not supported"); }
	public void updateCharacterStream(int i, java.io.Reader y, int z) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateCharacterStream not supported"); }
	public void updateCharacterStream(int i, java.io.Reader y, long z) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateCharacterStream not supported"); }
	public void updateCharacterStream(int i, java.io.Reader y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateCharacterStream not supported"); }
	/**
	 * Clob writes throw in every form.
	 */
	public void updateClob(String label, java.io.Reader y, long z) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateClob not supported"); }
	public void updateClob(String label, java.io.Reader y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateClob not supported"); }
	public void updateClob(String label, java.sql.Clob y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateClob not supported"); }
	public void updateClob(int i, java.io.Reader y, long z) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateClob not supported"); }
	public void updateClob(int i, java.io.Reader y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateClob not supported"); }
	public void updateClob(int i, java.sql.Clob y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateClob not supported"); }
	public void updateDate(String label, java.sql.Date y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateDate not supported"); }
	public void updateDate(int i, java.sql.Date y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateDate not supported"); }
	public void updateDouble(String label, double y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateDouble not supported"); }
	public void updateDouble(int i, double y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateDouble not supported"); }
	public void updateFloat(String label, float y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateFloat not supported"); }
	public void updateFloat(int i, float y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateFloat not supported"); }
	/**
	 * Integer updates throw; values read with getInt cannot be written back.
	 */
	public void updateInt(String label, int y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateInt not supported"); }
	public void updateInt(int i, int y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateInt not supported"); }
	public void updateLong(String label, long y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateLong not supported"); }
	public void updateLong(int i, long y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateLong not supported"); }
	public void updateNCharacterStream(String label, java.io.Reader y, long z) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateNCharacterStream not supported"); }
	public void updateNCharacterStream(String label, java.io.Reader y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateNCharacterStream not supported"); }
	public void updateNCharacterStream(int i, java.io.Reader y, long z) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateNCharacterStream not supported"); }
	public void updateNCharacterStream(int i, java.io.Reader y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateNCharacterStream not supported"); }
	/**
	 * NClob writes throw in every form.
	 */
	public void updateNClob(String label, java.io.Reader y, long z) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateNClob not supported"); }
	public void updateNClob(String label, java.io.Reader y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateNClob not supported"); }
	public void updateNClob(String label, java.sql.NClob y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateNClob not supported"); }
	public void updateNClob(int i, java.io.Reader y, long z) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateNClob not supported"); }
	public void updateNClob(int i, java.io.Reader y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateNClob not supported"); }
	public void updateNClob(int i, java.sql.NClob y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateNClob not supported"); }
	public void updateNString(String label, String y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateNString not supported"); }
	public void updateNString(int i, String y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateNString not supported"); }
	/**
	 * Even writing a SQL NULL is not possible; the row arrays change only through addRow.
	 */
	public void updateNull(String label) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateNull not supported"); }
	public void updateNull(int i) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateNull not supported"); }
	/**
	 * Generic object updates throw, with or without a target type argument.
	 */
	public void updateObject(String label, Object y, int z) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateObject not supported"); }
	public void updateObject(String label, Object y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateObject not supported"); }
	public void updateObject(int i, Object y, int z) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateObject not supported"); }
	public void updateObject(int i, Object y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateObject not supported"); }
	public void updateRef(String label, java.sql.Ref y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateRef not supported"); }
	public void updateRef(int i, java.sql.Ref y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateRef not supported"); }
	/**
	 * updateRow throws, so no changes are ever pushed to the statement.
	 */
	public void updateRow() throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateRow not supported"); }
	public void updateRowId(String label, java.sql.RowId y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateRowId not supported"); }
	/**
	 * RowId writes throw, since the row arrays hold only strings.
	 */
	public void updateRowId(int i, java.sql.RowId y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateRowId not supported"); }
	public void updateSQLXML(String label, java.sql.SQLXML y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateSQLXML not supported"); }
	public void updateSQLXML(int i, java.sql.SQLXML y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateSQLXML not supported"); }
	public void updateShort(String label, short y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateShort not supported"); }
	public void updateShort(int i, short y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateShort not supported"); }
	public void updateString(String label, String y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateString not supported"); }
	/**
	 * String updates throw, so the values passed to addRow are never changed through this object.
	 */
	public void updateString(int i, String y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateString not supported"); }
	public void updateTime(String label, java.sql.Time y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateTime not supported"); }
	public void updateTime(int i, java.sql.Time y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateTime not supported"); }
	public void updateTimestamp(String label, java.sql.Timestamp y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateTimestamp not supported"); }
	/**
	 * updateTimestamp throws as well; a timestamp column can only be read, as text, through
	 * getString.
	 */
	public void updateTimestamp(int i, java.sql.Timestamp y) throws SQLException { throw new UnsupportedOperationException("ProxResultSet.updateTimestamp not supported"); }
}
