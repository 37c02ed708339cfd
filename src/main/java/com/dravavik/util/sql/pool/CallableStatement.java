/*
 * Implements the JDBC callable-statement interface by forwarding each supported call to a driver
 * statement held by this package's PreparedStatement superclass. Every forwarding method goes
 * through getCStmt, which narrows the inherited statement field to java.sql.CallableStatement. The
 * class declares no fields, so all state lives in the superclass and the driver. Out parameters
 * follow the usual JDBC order: register them, execute, then read them back with the getters and
 * wasNull. All setters declared here take parameter names. A block of newer JDBC methods, plus
 * isClosed, throw UnsupportedOperationException instead of reaching the driver.
 */
package com.dravavik.util.sql.pool;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * Wrapper for a CallableStatement.
 */
public class CallableStatement extends PreparedStatement implements java.sql.CallableStatement
{
   /**
    * Passes all three arguments straight to the superclass and adds nothing of its own. The
    * statement argument is typed as a callable statement, which keeps the cast in getCStmt valid
    * as long as the inherited statement field holds this object.
    */
   public CallableStatement(java.sql.CallableStatement stmt, Connection c, String form)
   {
      super(stmt, c, form);
   }

   /**
    * The field is re-read and cast on every call rather than cached, so each forwarder sees
    * whatever the inherited statement field holds at that moment. A null field makes the call
    * throw NullPointerException, and a statement that is not callable makes it throw
    * ClassCastException.
    */
   private java.sql.CallableStatement getCStmt()
   {
      return (java.sql.CallableStatement) statement;
   }

   /**
    * Index-based getters read out parameters by their 1-based position in the call text, as JDBC
    * numbers them, and return the driver's value untouched. They only give meaningful results
    * after the parameter has been registered and the statement executed.
    */
   public Array getArray(int i) throws SQLException { return getCStmt().getArray(i);  }
   public BigDecimal getBigDecimal(int parameterIndex) throws SQLException { return getCStmt().getBigDecimal(parameterIndex); }
   /**
    * The call goes to the one-argument getBigDecimal, so the result keeps whatever scale the
    * driver gives it. If the driver returns 12.345, a request for scale 2 still yields 12.345, not
    * 12.35 or 12.34.
    */
   public BigDecimal getBigDecimal(int parameterIndex, int scale) throws SQLException { return getCStmt().getBigDecimal(parameterIndex); /* Ignore scale */ }
   public Blob getBlob(int i) throws SQLException { return getCStmt().getBlob(i);  }
   public URL getURL(int parameterIndex) throws SQLException { return getCStmt().getURL(parameterIndex); }
   public boolean getBoolean(int parameterIndex) throws SQLException { return getCStmt().getBoolean(parameterIndex);  }
   public byte getByte(int parameterIndex) throws SQLException  { return getCStmt().getByte(parameterIndex);}
   public byte[] getBytes(int parameterIndex) throws SQLException  { return getCStmt().getBytes(parameterIndex); }
   public Clob getClob(int i) throws SQLException { return getCStmt().getClob(i);  }
   public Date getDate(int parameterIndex) throws SQLException { return getCStmt().getDate(parameterIndex); }
   /**
    * The Calendar variants pass the calendar through so the driver can use its time zone when
    * building the value. The plain variants leave the zone to the driver's default.
    */
   public Date getDate(int parameterIndex, Calendar cal) throws SQLException { return getCStmt().getDate(parameterIndex, cal);}
   public double getDouble(int parameterIndex) throws SQLException { return getCStmt().getDouble(parameterIndex);}
   public float getFloat(int parameterIndex) throws SQLException { return getCStmt().getFloat(parameterIndex); }
   public int getInt(int parameterIndex) throws SQLException { return getCStmt().getInt(parameterIndex);}
   public long getLong(int parameterIndex) throws SQLException { return getCStmt().getLong(parameterIndex);}
   public Object getObject(int parameterIndex) throws SQLException { return getCStmt().getObject(parameterIndex);}
   /**
    * The raw Map is handed over as is, and the driver uses it to map SQL user-defined types to
    * Java classes.
    */
   public Object getObject(int i, Map map) throws SQLException { return getCStmt().getObject(i, map); }
   public Ref getRef(int i) throws SQLException { return getCStmt().getRef(i); }
   public short getShort(int parameterIndex) throws SQLException { return getCStmt().getShort(parameterIndex);  }
   public String getString(int parameterIndex) throws SQLException { return getCStmt().getString(parameterIndex);  }
   public Time getTime(int parameterIndex) throws SQLException { return getCStmt().getTime(parameterIndex);}
   public Time getTime(int parameterIndex, Calendar cal) throws SQLException { return getCStmt().getTime(parameterIndex, cal);}
   public Timestamp getTimestamp(int parameterIndex) throws SQLException { return getCStmt().getTimestamp(parameterIndex);}
   public Timestamp getTimestamp(int parameterIndex, Calendar cal) throws SQLException { return getCStmt().getTimestamp(parameterIndex, cal); }

   /**
    * Name-based getters mirror the index-based ones above but resolve the parameter by the name
    * the procedure declares. Any lookup failure surfaces as the driver's SQLException.
    */
   public Array getArray(String paramName) throws SQLException { return getCStmt().getArray(paramName);  }
   public BigDecimal getBigDecimal(String paramName) throws SQLException { return getCStmt().getBigDecimal(paramName); }
   /**
    * As in the index form, only the one-argument lookup by name runs, so the caller's scale has no
    * effect on the returned value.
    */
   public BigDecimal getBigDecimal(String paramName, int scale) throws SQLException { return getCStmt().getBigDecimal(paramName); /* Ignore scale */ }
   public Blob getBlob(String paramName) throws SQLException { return getCStmt().getBlob(paramName);  }
   public URL getURL(String paramName) throws SQLException { return getCStmt().getURL(paramName); }
   public boolean getBoolean(String paramName) throws SQLException { return getCStmt().getBoolean(paramName);  }
   public byte getByte(String paramName) throws SQLException  { return getCStmt().getByte(paramName);}
   public byte[] getBytes(String paramName) throws SQLException  { return getCStmt().getBytes(paramName); }
   public Clob getClob(String paramName) throws SQLException { return getCStmt().getClob(paramName);  }
   public Date getDate(String paramName) throws SQLException { return getCStmt().getDate(paramName); }
   public Date getDate(String paramName, Calendar cal) throws SQLException { return getCStmt().getDate(paramName, cal);}
   public double getDouble(String paramName) throws SQLException { return getCStmt().getDouble(paramName);}
   public float getFloat(String paramName) throws SQLException { return getCStmt().getFloat(paramName); }
   public int getInt(String paramName) throws SQLException { return getCStmt().getInt(paramName);}
   public long getLong(String paramName) throws SQLException { return getCStmt().getLong(paramName);}
   public Object getObject(String paramName) throws SQLException { return getCStmt().getObject(paramName);}
   public Object getObject(String paramName, Map map) throws SQLException { return getCStmt().getObject(paramName, map); }
   public Ref getRef(String paramName) throws SQLException { return getCStmt().getRef(paramName); }
   public short getShort(String paramName) throws SQLException { return getCStmt().getShort(paramName);  }
   public String getString(String paramName) throws SQLException { return getCStmt().getString(paramName);  }
   public Time getTime(String paramName) throws SQLException { return getCStmt().getTime(paramName);}
   public Time getTime(String paramName, Calendar cal) throws SQLException { return getCStmt().getTime(paramName, cal);}
   public Timestamp getTimestamp(String paramName) throws SQLException { return getCStmt().getTimestamp(paramName);}
   public Timestamp getTimestamp(String paramName, Calendar cal) throws SQLException { return getCStmt().getTimestamp(paramName, cal); }

   /**
    * Name-based setters bind input values by parameter name and forward every argument unchanged.
    * Conversion to the SQL type is left to the driver.
    */
   public void setNull(String paramName, int sqlType) throws SQLException { getCStmt().setNull(paramName, sqlType); }
   /**
    * The typeName is what JDBC uses for user-defined and REF parameters, where the type code alone
    * does not identify the type.
    */
   public void setNull(String paramName, int sqlType, String typeName) throws SQLException { getCStmt().setNull(paramName, sqlType, typeName); }
   public void setURL(String paramName, URL x) throws SQLException { getCStmt().setURL(paramName, x); }
   public void setBoolean(String paramName, boolean x) throws SQLException { getCStmt().setBoolean(paramName, x); }
   public void setByte(String paramName, byte x) throws SQLException { getCStmt().setByte(paramName, x); }
   public void setShort(String paramName, short x) throws SQLException { getCStmt().setShort(paramName, x); }
   public void setInt(String paramName, int x) throws SQLException { getCStmt().setInt(paramName, x); }
   public void setLong(String paramName, long x) throws SQLException { getCStmt().setLong(paramName, x); }
   public void setFloat(String paramName, float x) throws SQLException { getCStmt().setFloat(paramName, x); }
   public void setDouble(String paramName, double x) throws SQLException { getCStmt().setDouble(paramName, x); }
   public void setBigDecimal(String paramName, BigDecimal x) throws SQLException { getCStmt().setBigDecimal(paramName, x); }
   public void setString(String paramName, String x) throws SQLException { getCStmt().setString(paramName, x); }
   public void setBytes(String paramName, byte[] x) throws SQLException { getCStmt().setBytes(paramName, x); }
   public void setDate(String paramName, Date x) throws SQLException { getCStmt().setDate(paramName, x); }
   public void setDate(String paramName, Date x, Calendar c) throws SQLException { getCStmt().setDate(paramName, x, c); }
   public void setTime(String paramName, Time x) throws SQLException { getCStmt().setTime(paramName, x); }
   public void setTime(String paramName, Time x, Calendar c) throws SQLException { getCStmt().setTime(paramName, x, c); }
   public void setTimestamp(String paramName, Timestamp x) throws SQLException { getCStmt().setTimestamp(paramName, x); }
   public void setTimestamp(String paramName, Timestamp x, Calendar c) throws SQLException { getCStmt().setTimestamp(paramName, x, c); }
   /**
    * These stream setters take an int length and are forwarded. The long-length and length-less
    * overloads further down throw instead, so callers must use this form with a length that fits
    * in an int.
    */
   public void setAsciiStream(String paramName, InputStream x, int length) throws SQLException { getCStmt().setAsciiStream(paramName, x, length); }
   public void setCharacterStream(String paramName, Reader x, int length) throws SQLException { getCStmt().setCharacterStream(paramName, x, length); }
   public void setBinaryStream(String paramName, InputStream x, int length) throws SQLException { getCStmt().setBinaryStream(paramName, x, length); }
   /**
    * The scale counts digits after the decimal point and applies to DECIMAL and NUMERIC targets.
    * It is passed through together with the java.sql.Types code.
    */
   public void setObject(String paramName, Object x, int targetSqlType, int scale) throws SQLException { getCStmt().setObject(paramName, x, targetSqlType, scale); }
   public void setObject(String paramName, Object x, int targetSqlType) throws SQLException { getCStmt().setObject(paramName, x, targetSqlType); }
   public void setObject(String paramName, Object x) throws SQLException { getCStmt().setObject(paramName, x); }

   /**
    * Each out parameter must be registered with its java.sql.Types code before the statement is
    * executed, or the getters cannot read it back. Registration goes straight to the driver and
    * nothing is recorded here.
    */
   public void registerOutParameter(int parameterIndex, int sqlType) throws SQLException { getCStmt().registerOutParameter(parameterIndex, sqlType); }
   /**
    * The scale gives the digits after the point that the driver should keep for NUMERIC and
    * DECIMAL out values.
    */
   public void registerOutParameter(int parameterIndex, int sqlType, int scale) throws SQLException { getCStmt().registerOutParameter(parameterIndex, sqlType, scale); }
   /**
    * The typeName names a user-defined or REF type, which the getters then return as the matching
    * JDBC object.
    */
   public void registerOutParameter(int paramIndex, int sqlType, String typeName) throws SQLException { getCStmt().registerOutParameter(paramIndex, sqlType, typeName); }
   /**
    * These three overloads repeat the registrations above but address the parameter by its
    * declared name.
    */
   public void registerOutParameter(String parameterName, int sqlType) throws SQLException { getCStmt().registerOutParameter(parameterName, sqlType); }
   public void registerOutParameter(String parameterName, int sqlType, int scale) throws SQLException { getCStmt().registerOutParameter(parameterName, sqlType, scale); }
   public void registerOutParameter(String parameterName, int sqlType, String typeName) throws SQLException { getCStmt().registerOutParameter(parameterName, sqlType, typeName); }
   /**
    * Reports whether the last getter called read SQL NULL. Every getter forwards to the same
    * driver statement, so the answer covers reads through any of them. Ask it right after a getter
    * whose primitive result, such as 0 or false, could hide a NULL.
    */
   public boolean wasNull() throws SQLException { return getCStmt().wasNull(); }

   
   /**
    * From here on each method throws the unchecked UnsupportedOperationException without touching
    * the driver. A caller's catch of SQLException therefore does not stop it.
    */
   public RowId getRowId(int parameterIndex) throws SQLException { throw new UnsupportedOperationException("CallableStatement.getRowId not supported"); };
   public RowId getRowId(String parameterName) throws SQLException { throw new UnsupportedOperationException("CallableStatement.getRowId not supported"); };
   /**
    * Row ids can be neither read nor bound by name through this class.
    */
   public void setRowId(String parameterName, RowId x)  throws SQLException { throw new UnsupportedOperationException("CallableStatement.setRowId not supported"); };
   /**
    * National-character values are refused in every form, both for binding by name and for reading
    * out parameters.
    */
   public void setNString(String parameterName, String value) throws SQLException { throw new UnsupportedOperationException("CallableStatement.setNString not supported");};
   public void setNCharacterStream(String parameterName, Reader value, long length) throws SQLException { throw new UnsupportedOperationException("CallableStatement.setNCharacterStream not supported");};
   public void setNClob(String parameterName, NClob value) throws SQLException { throw new UnsupportedOperationException("CallableStatement.setNClob not supported");};
   public void setClob(String parameterName, Reader reader, long length) throws SQLException { throw new UnsupportedOperationException("CallableStatement.setClob not supported");};
   public void setBlob(String parameterName, InputStream inputStream, long length) throws SQLException { throw new UnsupportedOperationException("CallableStatement.setBlob not supported");};
   public void setNClob(String parameterName, Reader reader, long length) throws SQLException  { throw new UnsupportedOperationException("CallableStatement.setNClob not supported");};
   /**
    * NClob out parameters cannot be read by index or by name. Use getClob or getString, which are
    * forwarded.
    */
   public NClob getNClob(int parameterIndex) throws SQLException { throw new UnsupportedOperationException("CallableStatement.getNClob not supported");};
   public NClob getNClob(String parameterName) throws SQLException { throw new UnsupportedOperationException("CallableStatement.getNClob not supported");};
   public void setSQLXML(String parameterName, SQLXML xmlObject) throws SQLException { throw new UnsupportedOperationException("CallableStatement.setSQLXML not supported");};
   /**
    * SQLXML values cannot be read by index or by name, so XML results must come back through a
    * forwarded getter such as getString.
    */
   public SQLXML getSQLXML(int parameterIndex) throws SQLException { throw new UnsupportedOperationException("CallableStatement.getSQLXML not supported");};
   public SQLXML getSQLXML(String parameterName) throws SQLException { throw new UnsupportedOperationException("CallableStatement.getSQLXML not supported");};
   public String getNString(int parameterIndex) throws SQLException { throw new UnsupportedOperationException("CallableStatement.getNString not supported");};
   public String getNString(String parameterName) throws SQLException { throw new UnsupportedOperationException("CallableStatement.getNString not supported");};
   public java.io.Reader getNCharacterStream(int parameterIndex) throws SQLException { throw new UnsupportedOperationException("CallableStatement.getNCharacterStream not supported");};
   public java.io.Reader getNCharacterStream(String parameterName) throws SQLException { throw new UnsupportedOperationException("CallableStatement.getNCharacterStream not supported");};
   /**
    * Character-stream reads of out parameters are refused in both forms. getString and getClob
    * above are the forwarded ways to read text.
    */
   public java.io.Reader getCharacterStream(int parameterIndex) throws SQLException { throw new UnsupportedOperationException("CallableStatement.getCharacterStream not supported");};
   public java.io.Reader getCharacterStream(String parameterName) throws SQLException { throw new UnsupportedOperationException("CallableStatement.getCharacterStream not supported");};
   /**
    * Blob and Clob setters by name throw in every overload. Large values bound by name must go
    * through setBytes, setString, setObject or the int-length stream setters instead.
    */
   public void setBlob(String parameterName, Blob x) throws SQLException { throw new UnsupportedOperationException("CallableStatement.setBlob not supported");};
   public void setClob(String parameterName, Clob x) throws SQLException { throw new UnsupportedOperationException("CallableStatement.setClob not supported");};
   /**
    * Long-length stream setters throw even for small lengths. A stream of 100 bytes must be bound
    * through the int overload above with length 100.
    */
   public void setAsciiStream(String parameterName, InputStream x, long length) throws SQLException { throw new UnsupportedOperationException("CallableStatement.setAsciiStream not supported");};
   public void setBinaryStream(String parameterName, InputStream x, long length) throws SQLException { throw new UnsupportedOperationException("CallableStatement.setBinaryStream not supported");};
   public void setCharacterStream(String parameterName, Reader reader, long length) throws SQLException { throw new UnsupportedOperationException("CallableStatement.setCharacterStream not supported");};
   /**
    * The length-less stream overloads throw as well, so every stream bound by name needs an
    * explicit int length.
    */
   public void setAsciiStream(String parameterName, InputStream x) throws SQLException { throw new UnsupportedOperationException("CallableStatement. setAsciiStreamnot supported");};
   public void setBinaryStream(String parameterName, InputStream x) throws SQLException { throw new UnsupportedOperationException("CallableStatement.setBinaryStream not supported");};
   public void setCharacterStream(String parameterName, Reader reader) throws SQLException { throw new UnsupportedOperationException("CallableStatement.setCharacterStream not supported");};
   public void setNCharacterStream(String parameterName, Reader value) throws SQLException { throw new UnsupportedOperationException("CallableStatement.setNCharacterStream not supported");};
   public void setClob(String parameterName, Reader reader) throws SQLException { throw new UnsupportedOperationException("CallableStatement.setClob not supported");};
   public void setBlob(String parameterName, InputStream inputStream) throws SQLException { throw new UnsupportedOperationException("CallableStatement.setBlob not supported");};
   public void setNClob(String parameterName, Reader reader) throws SQLException { throw new UnsupportedOperationException("CallableStatement.setNClob not supported");};

   /**
    * isClosed throws the unchecked exception rather than reporting state. Code that asks a
    * statement of this type whether it is closed gets an exception instead of a boolean.
    */
   public boolean isClosed() throws SQLException { throw new UnsupportedOperationException("CallableStatement.isClosed not supported"); };
   
   /**
    * The Class is raw and the result comes back as Object, so callers must cast. The requested
    * type is forwarded so the driver does the conversion, and an unsupported type is reported as
    * SQLException.
    */
   public Object getObject(int parameterIndex, Class type) throws SQLException { return getCStmt().getObject(parameterIndex, type); }
   /**
    * Name-based counterpart of the typed getObject above, forwarded the same way.
    */
   public Object getObject(String paramName, Class type) throws SQLException { return getCStmt().getObject(paramName, type); }
}
