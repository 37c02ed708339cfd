/*
 * Gives JDBC result-set metadata backed only by an ordered list of column names. getColumnCount
 * and getColumnName answer from that list, and every other method throws
 * UnsupportedOperationException. ProxTranslator.makeResultSet builds it from the deduplicated
 * column names of a server reply.
 */
package com.dravavik.util.sql;

import java.io.Serializable;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.List;

public class ProxResultSetMetaData implements Serializable, ResultSetMetaData {

	/**
	 * Column names in result order, with index 0 holding JDBC column 1; the constructor stores the
	 * caller's list by reference.
	 */
	private List columns;

	/**
	 * No null check is made, so a null list makes the first call to getColumnCount or
	 * getColumnName fail with NullPointerException.
	 */
	public ProxResultSetMetaData(List c) {
		columns = c;
	}

	/**
	 * Equals the number of distinct names, because makeResultSet drops repeated column names
	 * before building this object.
	 */
	public int getColumnCount() {
		return columns.size();
	}

	/**
	 * Like every method here except getColumnCount and getColumnName, this throws the unchecked
	 * UnsupportedOperationException rather than SQLException, so callers that catch only
	 * SQLException will not catch it.
	 */
	public boolean isAutoIncrement(int column) {
		throw new UnsupportedOperationException("ProxResultSetMetaData.isAutoIncrement not supported");
	}

	public boolean isCaseSensitive(int column) {
		throw new UnsupportedOperationException("ProxResultSetMetaData.isCaseSensitive not supported");
	}

	public boolean isSearchable(int column) {
		throw new UnsupportedOperationException("ProxResultSetMetaData.isSearchable not supported");
	}

	public boolean isCurrency(int column) {
		throw new UnsupportedOperationException("ProxResultSetMetaData.isCurrency not supported");
	}

	public int isNullable(int column) {
		throw new UnsupportedOperationException("ProxResultSetMetaData.isNullable not supported");
	}

	public boolean isSigned(int column) {
		throw new UnsupportedOperationException("ProxResultSetMetaData.isSigned not supported");
	}

	public int getColumnDisplaySize(int column) {
		throw new UnsupportedOperationException("ProxResultSetMetaData.getColumnDisplaySize not supported");
	}

	/**
	 * Only names are held, so no separate label can be returned.
	 */
	public String getColumnLabel(int column) {
		throw new UnsupportedOperationException("ProxResultSetMetaData.getColumnLabel not supported");
	}

	/**
	 * Column 1 reads list index 0; a column of 0 or above the column count makes the List throw
	 * IndexOutOfBoundsException, not SQLException.
	 */
	public String getColumnName(int column) {
		// JDBC column indexes are 1-based
		return (String) columns.get(column-1);
	}

	public String getSchemaName(int column) {
		throw new UnsupportedOperationException("ProxResultSetMetaData.getSchemaName not supported");
	}

	public int getPrecision(int column) {
		throw new UnsupportedOperationException("ProxResultSetMetaData.getPrecision not supported");
	}

	public int getScale(int column) {
		throw new UnsupportedOperationException("ProxResultSetMetaData.getScale not supported");
	}

	public String getTableName(int column) {
		throw new UnsupportedOperationException("ProxResultSetMetaData.getTableName not supported");
	}

	public String getCatalogName(int column) {
		throw new UnsupportedOperationException("ProxResultSetMetaData.getCatalogName not supported");
	}

	public int getColumnType(int column) {
		throw new UnsupportedOperationException("ProxResultSetMetaData.getColumnType not supported");
	}

	public String getColumnTypeName(int column) {
		throw new UnsupportedOperationException("ProxResultSetMetaData.getColumnTypeName not supported");
	}

	public boolean isReadOnly(int column) {
		throw new UnsupportedOperationException("ProxResultSetMetaData.isReadOnly not supported");
	}

	public boolean isWritable(int column) {
		throw new UnsupportedOperationException("ProxResultSetMetaData.isWritable not supported");
	}


    public boolean isDefinitelyWritable(int col) throws SQLException {
		throw new UnsupportedOperationException("ProxResultSetMetaData.isDefinitelyWritable not supported");
    }


    public String getColumnClassName(int col) {
		throw new UnsupportedOperationException("ProxResultSetMetaData.getColumnClassName not supported");
    }


    /**
     * Throws UnsupportedOperationException even though the signature declares SQLException, the
     * same as isWrapperFor below.
     */
    public Object unwrap(Class iface) throws SQLException {
		throw new UnsupportedOperationException("ProxResultSetMetaData.unwrap not supported");
    }


    public boolean isWrapperFor(Class iface) throws SQLException {
		throw new UnsupportedOperationException("ProxResultSetMetaData.isWrapperFor not supported");
    }


}
