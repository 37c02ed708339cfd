package com.dravavik.util.sql;

import com.dravavik.util.auxil.Util;

import java.io.InputStream;
import java.io.Reader;
import java.io.Serializable;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Calendar;

/**
 * An implementation of PreparedStatement that proxies queries to some database.
 */

public class ProxPreparedStatement extends ProxStatement implements PreparedStatement,Serializable {
  String statement;
  String objects[];

  ProxPreparedStatement(String stmt,ProxConnection c) {
    super(c);
    statement=stmt;
    decodeStatement();
  }

  private void decodeStatement() {
    int cnt=0;
    for (int i=0; i<statement.length(); i++) {
      if (statement.charAt(i)=='?') {
        cnt++;
      }
    }
    objects=new String[cnt];
  }

  /**
   * Builds a SQL statement from the cached values.  Returns the string.
   */
  private String buildStatement() throws SQLException {

    String from="?";
    int froml = from.length();
    int point = 0;
    int ob = 0;
    StringBuffer src=new StringBuffer(statement);

    while((point=src.toString().indexOf(from,point))!=-1) {
      if (ob >= objects.length) {
        throw new SQLException("parameter "+(ob+1)+" is not present in sql");
      }
      String object = objects[ob];
      if (object==null) {
        throw new SQLException("parameter "+(ob+1)+" has not been set.");
      }
      int tol = object.length();
      src.replace(point,point+froml,object);
      point+=tol;
      ob++;
    }

    return src.toString();
  }

  private void checkIndex(int parameterIndex) throws SQLException {
    if (parameterIndex>objects.length) {
      throw new SQLException("parameter index "+parameterIndex+" is not present in sql");
    } else if (parameterIndex<1) {
      throw new SQLException("parameter index "+parameterIndex+" must be positive");
    }
  }

  /**
   * executes a prepared query.
   */
  public ResultSet executeQuery() throws SQLException {
    String query = buildStatement();
    return executeQuery(query);
  }

  /**
   * executesa prepared update.
   */
  public int executeUpdate() throws SQLException {
    String query = buildStatement();
    return executeUpdate(query);
  }

  /**
   * sets a null parameter.
   */
  public void setNull(int parameterIndex, int sqlType) throws SQLException {
    checkIndex(parameterIndex);
    objects[parameterIndex-1]="NULL";
  }

  /**
   * sets a boolean parameter.
   */
  public void setBoolean(int parameterIndex, boolean x) throws SQLException {
    checkIndex(parameterIndex);
    if (x) {
      objects[parameterIndex-1]="1";
    } else {
      objects[parameterIndex-1]="0";
    }
  }

  /**
   * sets a byte parameter.
   */
  public void setByte(int parameterIndex, byte x) throws SQLException {
    throw new UnsupportedOperationException("ProxPreparedStatement.setByte not supported");
  }

  /**
   * sets a short parameter.
   */
  public void setShort(int parameterIndex, short x) throws SQLException {
    checkIndex(parameterIndex);
    objects[parameterIndex-1]=Short.toString(x);
  }

  /**
   * sets an integer parameter.
   */
  public void setInt(int parameterIndex, int x) throws SQLException {
    checkIndex(parameterIndex);
    objects[parameterIndex-1]=Integer.toString(x);
  }

  /**
   * sets a long parameter.
   */
  public void setLong(int parameterIndex, long x) throws SQLException {
    checkIndex(parameterIndex);
    objects[parameterIndex-1]=Long.toString(x);
  }

  /**
   * sets a float parameter.
   */
  public void setFloat(int parameterIndex, float x) throws SQLException {
    checkIndex(parameterIndex);
    objects[parameterIndex-1]=Float.toString(x);
  }

  /**
   * sets a double parameter.
   */
  public void setDouble(int parameterIndex, double x) throws SQLException {
    checkIndex(parameterIndex);
    objects[parameterIndex-1]=Double.toString(x);
  }

  /**
   * sets a big decimal parameter of unknown encoding.
   */
  public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException {
    throw new UnsupportedOperationException("ProxPreparedStatement.setBigDecimal not supported");
  }

  /**
   * sets a string value.
   */
  public void setString(int parameterIndex, String x) throws SQLException {
    checkIndex(parameterIndex);
    // embedded single quotes are doubled so the value stays one literal
    String escaped = (x == null) ? null : x.replace("'", "''");
    StringBuffer sb = new StringBuffer("'").append(escaped).append("'");
    objects[parameterIndex-1]=(x == null) ? "NULL" : sb.toString();
  }

  /**
   * sets a byte array parameter.
   */
  public void setBytes(int parameterIndex, byte x[]) throws SQLException {
    throw new UnsupportedOperationException("ProxPreparedStatement.setBytes not supported");
  }

  /**
   * sets a SQL date parameter.
   */
  public void setDate(int parameterIndex, Date x) throws SQLException {
    checkIndex(parameterIndex);
    objects[parameterIndex-1]=InowDBUtil.dateQuote(x);
  }

  /**
   * sets a SQL time parameter.
   */
  public void setTime(int parameterIndex, Time x) throws SQLException {
    checkIndex(parameterIndex);
    objects[parameterIndex-1]=(x == null) ? "NULL" : "'"+x.toString()+"'";
  }

  /**
   * sets a timestamp parameter.
   */
  public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException {
    checkIndex(parameterIndex);
    objects[parameterIndex-1]=(x == null) ? "NULL" : "'"+x.toString()+"'";
  }

  /**
   * sets a parameter using a stream delivering 8-bit ASCII encoded characters.
   */
  public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException {
    throw new UnsupportedOperationException("ProxPreparedStatement.setAsciiStream not supported");
  }

  /**
   * sets a parameter using a stream delivering 16-bit Unicode encoded characters.
   */
  public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException {
    throw new UnsupportedOperationException("ProxPreparedStatement.setUnicodeStream not supported");
  }

  /**
   * sets a parameter using a stream delivering uninterpreted bits.
   */
  public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException {
    throw new UnsupportedOperationException("ProxPreparedStatement.setBinaryStream not supported");
  }

  /**
   * clear all parameters associated with this statement.
   */
  public void clearParameters() throws SQLException {
    objects = new String[objects.length];
  }

  /**
   * sets a parameter.
   */
  public void setObject(int parameterIndex, Object x, int targetSqlType, int scale) throws SQLException {
    throw new UnsupportedOperationException("ProxPreparedStatement.setObject not supported");
  }

  /**
   * sets a parameter.
   */
  public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException {
    throw new UnsupportedOperationException("ProxPreparedStatement.setObject not supported");
  }

  /**
   * sets a parameter.
   */
  public void setObject(int parameterIndex, Object x) throws SQLException {
    throw new UnsupportedOperationException("ProxPreparedStatement.setObject not supported");
  }

  /**
   * resets a URL parameter.
   */
  public void setURL(int parameterIndex,URL x) throws SQLException {
    throw new UnsupportedOperationException("ProxPreparedStatement.setURL not supported");
  }

  /**
   * executes generic SQL.
   */
  public boolean execute() throws SQLException {
    throw new UnsupportedOperationException("ProxPreparedStatement.execute not supported");
  }

  /**
   * gets parameter metadata.
   */
  public ParameterMetaData getParameterMetaData() throws SQLException {
    throw new UnsupportedOperationException("ProxPreparedStatement.getParameterMetaData not supported");
  }

  /**
   * adds a batch to do later.
   */
  public void addBatch() throws SQLException {
    addBatch(buildStatement());
  }

  /**
   * sets a long parameter using a stream reader.
   */
  public void setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException {
    throw new UnsupportedOperationException("ProxPreparedStatement.setCharacterStream not supported");
  }

  /**
   * sets a reference parameter.
   */
  public void setRef(int parameterIndex, Ref x) throws SQLException {
    throw new UnsupportedOperationException("ProxPreparedStatement.setRef not supported");
  }

  /**
   * sets a BLOB parameter.
   */
  public void setBlob(int parameterIndex, Blob x) throws SQLException {
    throw new UnsupportedOperationException("ProxPreparedStatement.setBlob not supported");
  }

  /**
   * sets a CLOB parameter.
   */
  public void setClob(int parameterIndex, Clob x) throws SQLException {
    throw new UnsupportedOperationException("ProxPreparedStatement.setClob not supported");
  }

  /**
   * sets an array parameter.
   */
  public void setArray(int parameterIndex, Array x) throws SQLException {
    throw new UnsupportedOperationException("ProxPreparedStatement.setArray not supported");
  }

  /**
   * retrieves the result set's meta data.
   */
  public ResultSetMetaData getMetaData() throws SQLException {
    throw new UnsupportedOperationException("ProxPreparedStatement.getMetaData not supported");
  }

  /**
   * sets a date parameter.
   */
  public void setDate(int parameterIndex,Date x,Calendar cal) throws SQLException {
    checkIndex(parameterIndex);
    DateFormat fmt=Util.getDateFormat();
    fmt.setCalendar(cal);
    objects[parameterIndex-1]=(x == null) ? "NULL" : "TO_DATE('"+fmt.format(x)+"','YYYY/MM/DD HH24:MI:SS')";
  }

  /**
   * sets a time parameter.
   */
  public void setTime(int parameterIndex,Time x,Calendar cal) throws SQLException {
    setTime(parameterIndex, x);
  }

  /**
   * sets a timestamp parameter.
   */
  public void setTimestamp(int parameterIndex,Timestamp x,Calendar cal) throws SQLException {
    throw new UnsupportedOperationException("ProxPreparedStatement.setTimestamp not supported");
  }

  /**
   * sets a null parameter with a defined underlying type.
   */
  public void setNull(int paramIndex, int sqlType, String typeName) throws SQLException {
    throw new UnsupportedOperationException("ProxPreparedStatement.setNull not supported");
  }

	/* (non-Javadoc)
	 * @see java.sql.PreparedStatement#setRowId(int, java.sql.RowId)
	 */
	public void setRowId(int parameterIndex, RowId x) throws SQLException {
		throw new UnsupportedOperationException("ProxPreparedStatement.setRowId not supported");
	}

	/* (non-Javadoc)
	 * @see java.sql.PreparedStatement#setNString(int, java.lang.String)
	 */
	public void setNString(int parameterIndex, String value) throws SQLException {
		throw new UnsupportedOperationException("ProxPreparedStatement.setNString not supported");
	}

	/* (non-Javadoc)
	 * @see java.sql.PreparedStatement#setNCharacterStream(int, java.io.Reader, long)
	 */
	public void setNCharacterStream(int parameterIndex, Reader value, long length) throws SQLException {
		throw new UnsupportedOperationException("ProxPreparedStatement.setNCharacterStream not supported");
	}

	/* (non-Javadoc)
	 * @see java.sql.PreparedStatement#setNClob(int, java.sql.NClob)
	 */
	public void setNClob(int parameterIndex, NClob value) throws SQLException {
		throw new UnsupportedOperationException("ProxPreparedStatement.setNClob not supported");
	}

	/* (non-Javadoc)
	 * @see java.sql.PreparedStatement#setClob(int, java.io.Reader, long)
	 */
	public void setClob(int parameterIndex, Reader reader, long length) throws SQLException {
		throw new UnsupportedOperationException("ProxPreparedStatement.setClob not supported");
	}

	/* (non-Javadoc)
	 * @see java.sql.PreparedStatement#setBlob(int, java.io.InputStream, long)
	 */
	public void setBlob(int parameterIndex, InputStream inputStream, long length) throws SQLException {
		throw new UnsupportedOperationException("ProxPreparedStatement.setBlob not supported");
	}

	/* (non-Javadoc)
	 * @see java.sql.PreparedStatement#setNClob(int, java.io.Reader, long)
	 */
	public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException {
		throw new UnsupportedOperationException("ProxPreparedStatement.setNClob not supported");
	}

	/* (non-Javadoc)
	 * @see java.sql.PreparedStatement#setSQLXML(int, java.sql.SQLXML)
	 */
	public void setSQLXML(int parameterIndex, SQLXML xmlObject) throws SQLException {
		throw new UnsupportedOperationException("ProxPreparedStatement.setSQLXML not supported");
	}

	/* (non-Javadoc)
	 * @see java.sql.PreparedStatement#setAsciiStream(int, java.io.InputStream, long)
	 */
	public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException {
		throw new UnsupportedOperationException("ProxPreparedStatement.setAsciiStream not supported");
	}

	/* (non-Javadoc)
	 * @see java.sql.PreparedStatement#setBinaryStream(int, java.io.InputStream, long)
	 */
	public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException {
		throw new UnsupportedOperationException("ProxPreparedStatement.setAsciiStream not supported");
	}

	/* (non-Javadoc)
	 * @see java.sql.PreparedStatement#setCharacterStream(int, java.io.Reader, long)
	 */
	public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException {
		throw new UnsupportedOperationException("ProxPreparedStatement.setCharacterStream not supported");
	}

	/* (non-Javadoc)
	 * @see java.sql.PreparedStatement#setAsciiStream(int, java.io.InputStream)
	 */
	public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException {
		throw new UnsupportedOperationException("ProxPreparedStatement.setAsciiStream not supported");
	}

	/* (non-Javadoc)
	 * @see java.sql.PreparedStatement#setBinaryStream(int, java.io.InputStream)
	 */
	public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException {
		throw new UnsupportedOperationException("ProxPreparedStatement.setBinaryStream not supported");
	}

	/* (non-Javadoc)
	 * @see java.sql.PreparedStatement#setCharacterStream(int, java.io.Reader)
	 */
	public void setCharacterStream(int parameterIndex, Reader reader) throws SQLException {
		throw new UnsupportedOperationException("ProxPreparedStatement.setCharacterStream not supported");
	}

	/* (non-Javadoc)
	 * @see java.sql.PreparedStatement#setNCharacterStream(int, java.io.Reader)
	 */
	public void setNCharacterStream(int parameterIndex, Reader value) throws SQLException {
		throw new UnsupportedOperationException("ProxPreparedStatement.setNCharacterStream not supported");
	}

	/* (non-Javadoc)
	 * @see java.sql.PreparedStatement#setClob(int, java.io.Reader)
	 */
	public void setClob(int parameterIndex, Reader reader) throws SQLException {
		throw new UnsupportedOperationException("ProxPreparedStatement.setClob not supported");
	}

	/* (non-Javadoc)
	 * @see java.sql.PreparedStatement#setBlob(int, java.io.InputStream)
	 */
	public void setBlob(int parameterIndex, InputStream inputStream) throws SQLException {
		throw new UnsupportedOperationException("ProxPreparedStatement.setBlob not supported");
	}

	/* (non-Javadoc)
	 * @see java.sql.PreparedStatement#setNClob(int, java.io.Reader)
	 */
	public void setNClob(int parameterIndex, Reader reader) throws SQLException {
		throw new UnsupportedOperationException("ProxPreparedStatement.setNClob not supported");
	}
}
