/*
 * Wraps a driver PreparedStatement for the pool. Most parameter setters and execute calls are
 * passed to the wrapped driver statement, while an OraPrep built from the constructor's text keeps
 * a parallel record of each bound value, or a marker such as "<<blob>>" for streams, LOBs and
 * objects. build() renders that record for the pool logger's debug lines, which also time
 * executeQuery and executeUpdate. Values must be set before execution for the log to show them.
 * clearParameters resets both sides. Dates, times and timestamps are shifted from a calendar's
 * zone into the JVM default zone before binding, and the forms without a calendar use GMT.
 */
package com.dravavik.util.sql.pool;

import com.dravavik.util.auxil.Util;
import com.dravavik.util.log.Logger;
import com.dravavik.util.sql.OraPrep;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.ParameterMetaData;
import java.sql.Ref;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Inherits the statement and connection fields from the pool Statement. This class reads them to
 * reach the driver object and the pool's logger.
 */
public class PreparedStatement extends Statement 
		implements java.sql.PreparedStatement {
   
   /**
    * Only used to produce log text. Nothing recorded here is ever sent to the driver, so a wrong
    * entry affects logging only.
    */
   private OraPrep prep;   
   
   /**
    * The driver statement goes to the superclass, which getPStmt later casts back. The form text
    * seeds the OraPrep record used by build().
    */
   public PreparedStatement(java.sql.PreparedStatement stmt,
                           Connection c, String form) {
      super(stmt,c);
      this.prep = new OraPrep(form);
   }
   
   /**
    * The cast holds because the constructor passes a java.sql.PreparedStatement to the superclass.
    * Every binding and execution below goes through this accessor.
    */
   private java.sql.PreparedStatement getPStmt() { 
      return (java.sql.PreparedStatement)this.statement; 
   }
   
   /**
    * A failure inside OraPrep.build is returned as the bracketed exception message, for example
    * "[msg]", instead of being thrown. This keeps a logging call from aborting an execute.
    */
   public String build() {
      try {   
         return this.prep.build();
      }
      catch (SQLException sqle) {
         return "["+sqle.getMessage()+"]";
      } 
   } 
   
    /**
     * Only the driver call sits between the two clock reads, so the logged time excludes building
     * the text. build() runs only when debug is enabled, which skips the rendering cost otherwise.
     * The driver's result set is wrapped in the pool ResultSet and tied to this statement.
     */
    public java.sql.ResultSet executeQuery() throws SQLException {
       Logger log = this.connection.getPool().getLogger();
       long start=System.currentTimeMillis();
       java.sql.ResultSet rs=getPStmt().executeQuery();
       long fin=System.currentTimeMillis();
       if (log.isDebugEnabled())
          log.debug("prepared statement "+System.identityHashCode(this)+
                    " executeQuery--"+build()+"--time(ms): "+(fin-start));
       return new ResultSet(rs, this); 
   }    
   
   /**
    * Timed and logged like executeQuery. The log line also carries the row count, and that count
    * is returned unchanged.
    */
   public int executeUpdate() throws SQLException {
       Logger log = this.connection.getPool().getLogger();
       long start=System.currentTimeMillis();
       int count=getPStmt().executeUpdate();
       long fin=System.currentTimeMillis();
       if (log.isDebugEnabled())
          log.debug("prepared statement "+System.identityHashCode(this)+
                    " executeUpdate--"+build()+"--count: "+
                    count+" time(ms): "+(fin-start));
       return count;
   }

    /**
     * Each setter records first and binds second. If OraPrep rejects the index or value, the
     * exception leaves the driver binding unchanged.
     */
    public void setNull(int parameterIndex, int sqlType) throws SQLException {
       this.prep.setNull(parameterIndex,sqlType);
       getPStmt().setNull(parameterIndex,sqlType);
    }

    public void setURL(int parameterIndex, URL x) throws SQLException {
       this.prep.setURL(parameterIndex,x);
       getPStmt().setURL(parameterIndex,x);
    }
    public void setBoolean(int parameterIndex, boolean x) throws SQLException {
       this.prep.setBoolean(parameterIndex,x);
       getPStmt().setBoolean(parameterIndex,x);
    }

    public void setByte(int parameterIndex, byte x) throws SQLException {
       this.prep.setByte(parameterIndex,x);
       getPStmt().setByte(parameterIndex,x);
    }

    public void setShort(int parameterIndex, short x) throws SQLException {
       this.prep.setShort(parameterIndex,x);
       getPStmt().setShort(parameterIndex,x);
    }

    public void setInt(int parameterIndex, int x) throws SQLException {
       this.prep.setInt(parameterIndex,x);
       getPStmt().setInt(parameterIndex,x);
    }

    public void setLong(int parameterIndex, long x) throws SQLException {
       this.prep.setLong(parameterIndex,x);
       getPStmt().setLong(parameterIndex,x);
    }

    public void setFloat(int parameterIndex, float x) throws SQLException {
       this.prep.setFloat(parameterIndex,x);
       getPStmt().setFloat(parameterIndex,x);
    }

    public void setDouble(int parameterIndex, double x) throws SQLException {
       this.prep.setDouble(parameterIndex,x);
       getPStmt().setDouble(parameterIndex,x);
    }

    public void setBigDecimal(int parameterIndex, BigDecimal x) 
				throws SQLException {
       this.prep.setBigDecimal(parameterIndex,x);
       getPStmt().setBigDecimal(parameterIndex,x);
    }

    public void setString(int parameterIndex, String x) throws SQLException {
       this.prep.setString(parameterIndex,x);
       getPStmt().setString(parameterIndex,x);
    }

    /**
     * Only a marker is recorded, so the log never holds the raw bytes.
     */
    public void setBytes(int parameterIndex, byte x[]) throws SQLException {
       this.prep.setString(parameterIndex,"<<byte array>>");
       getPStmt().setBytes(parameterIndex,x);
    }

    /**
     * Records the plain date, then delegates to the calendar overload with a GMT calendar. That
     * overload records the index again with the calendar, and it is the one that binds the shifted
     * value.
     */
    public void setDate(int parameterIndex, Date x) throws SQLException {       
       this.prep.setDate(parameterIndex,x);
       Calendar gmt = Calendar.getInstance
			(TimeZone.getTimeZone("GMT"));
       setDate(parameterIndex, x, gmt);
    }

    /**
     * Same two-step path as setDate, using the GMT calendar for a Time value.
     */
    public void setTime(int parameterIndex, Time x) throws SQLException {
       this.prep.setTime(parameterIndex,x);
       Calendar gmt = Calendar.getInstance
			(TimeZone.getTimeZone("GMT"));
       setTime(parameterIndex, x, gmt);
    }

    /**
     * Same two-step path as setDate, using the GMT calendar for a Timestamp value.
     */
    public void setTimestamp(int parameterIndex, Timestamp x) 
				throws SQLException {
       this.prep.setTimestamp(parameterIndex,x);
       Calendar gmt = Calendar.getInstance
			(TimeZone.getTimeZone("GMT"));
       setTimestamp(parameterIndex, x, gmt);
    }

    /**
     * The int-length stream forms record a marker and pass the length through unchanged.
     */
    public void setAsciiStream(int parameterIndex, InputStream x,
                               int length) throws SQLException {
       this.prep.setString(parameterIndex,"<<ascii stream>>");
       getPStmt().setAsciiStream(parameterIndex,x,length);
    }

    /**
     * Throws an unchecked UnsupportedOperationException rather than SQLException. Neither the
     * record nor the driver binding is touched.
     */
    public void setUnicodeStream(int parameterIndex, InputStream x,
                                 int length) throws SQLException {
	throw new UnsupportedOperationException(
  			"setUnicodeStream has been removed.");
    }

    public void setBinaryStream(int parameterIndex, InputStream x,
                                int length) throws SQLException {
       this.prep.setString(parameterIndex,"<<binary stream>>");
       getPStmt().setBinaryStream(parameterIndex,x,length);
    }


    /**
     * Both sides are cleared together. Clearing only the driver would leave stale values in later
     * log lines.
     */
    public void clearParameters() throws SQLException {
       this.prep.clearParameters();
       getPStmt().clearParameters();
    }

    /**
     * Returned straight from the driver, not wrapped.
     */
    public ParameterMetaData getParameterMetaData() throws SQLException {
       return getPStmt().getParameterMetaData();
    }

    /**
     * Every setObject overload records the same marker whatever the object's type, scale or target
     * type.
     */
    public void setObject(int parameterIndex, Object x, int targetSqlType,
			int scale) throws SQLException {
       this.prep.setString(parameterIndex,"<<object>>");
       getPStmt().setObject(parameterIndex,x,targetSqlType,scale);
    }

    public void setObject(int parameterIndex, Object x,
	int targetSqlType) throws SQLException {
       this.prep.setString(parameterIndex,"<<object>>");
       getPStmt().setObject(parameterIndex,x,targetSqlType);
    }

    public void setObject(int parameterIndex, Object x) throws SQLException {
       this.prep.setString(parameterIndex,"<<object>>");
       getPStmt().setObject(parameterIndex,x);
    }

    /**
     * Unlike executeQuery and executeUpdate, this call is neither timed nor logged.
     */
    public boolean execute() throws SQLException {
       return getPStmt().execute();
    }

    /**
     * The current parameters are logged before the driver queues them, giving one debug line per
     * batch entry. The record is not cleared afterward, so values carry over until they are set
     * again.
     */
    public void addBatch() throws SQLException {
       Logger log = this.connection.getPool().getLogger();
       if (log.isDebugEnabled())
          log.debug("prepared statement "+System.identityHashCode(this)+
                    " addBatch--"+build());
       getPStmt().addBatch();
    }

    public void setCharacterStream(int parameterIndex, Reader reader,
                                   int length) throws SQLException {
       this.prep.setString(parameterIndex,"<<char stream>>");
       getPStmt().setCharacterStream(parameterIndex,reader,length);
    }

    /**
     * The Ref, Blob, Clob and Array setters here take the index as i and record only a marker.
     */
    public void setRef(int i, Ref x) throws SQLException {
       this.prep.setString(i,"<<ref>>");
       getPStmt().setRef(i,x);
    }

    public void setBlob(int i, Blob x) throws SQLException {
       this.prep.setString(i,"<<blob>>");
       getPStmt().setBlob(i,x);
    }

    public void setClob(int i, Clob x) throws SQLException {
       this.prep.setString(i,"<<clob>>");
       getPStmt().setClob(i,x);
    }

    public void setArray(int i, Array x) throws SQLException {
       this.prep.setString(i,"<<array>>");
       getPStmt().setArray(i,x);
    }

    public ResultSetMetaData getMetaData() throws SQLException {
       return getPStmt().getMetaData();
    }

    /**
     * A null date binds SQL NULL without using cal. Otherwise moveTimeZone shifts the instant from
     * cal's zone to the JVM default zone. That result is bound through the two-argument driver
     * setter, so the driver receives no calendar. With a non-null date, a null cal throws
     * NullPointerException at cal.getTimeZone().
     */
    public void setDate(int parameterIndex, Date x, Calendar cal)
              		throws SQLException {

       this.prep.setDate(parameterIndex,x,cal);

       if(x == null) {
          getPStmt().setDate(parameterIndex,null);
       } else {
          Date d = new Date(Util.moveTimeZone
			(new java.util.Date(x.getTime()),
				cal.getTimeZone(), 
					TimeZone.getDefault()).getTime());
          getPStmt().setDate(parameterIndex,d);
       }
    }

    /**
     * Same null handling and zone shift as the calendar form of setDate, producing a Time.
     */
    public void setTime(int parameterIndex, Time x, Calendar cal)
              			throws SQLException {

       this.prep.setTime(parameterIndex,x,cal);

       if(x == null) {
          getPStmt().setTime(parameterIndex,null);
       } else {
          Time t = new Time(Util.moveTimeZone
		(new java.util.Date(x.getTime()),
			cal.getTimeZone(), 
				TimeZone.getDefault()).getTime());
          getPStmt().setTime(parameterIndex,t);
       }
    }

    /**
     * Same null handling and zone shift as the calendar form of setDate. The Timestamp is rebuilt
     * from the shifted milliseconds.
     */
    public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal)
                		throws SQLException {

       this.prep.setTimestamp(parameterIndex,x,cal);

       if(x == null) {
          getPStmt().setTimestamp(parameterIndex,null);
       } else {
          Timestamp t = new Timestamp(Util.moveTimeZone
			(new java.util.Date(x.getTime()),
				cal.getTimeZone(), 
					TimeZone.getDefault()).getTime());
          getPStmt().setTimestamp(parameterIndex,t);
       }
    }

    /**
     * The type name is recorded and forwarded along with the SQL type.
     */
    public void setNull(int paramIndex, int sqlType, String typeName)
                		throws SQLException {
       this.prep.setNull(paramIndex,sqlType,typeName);
       getPStmt().setNull(paramIndex,sqlType,typeName);
    }
    
    /**
     * Throws instead of asking the driver, so callers probing poolability get an unchecked
     * exception.
     */
    public boolean isPoolable() throws SQLException {
	throw new UnsupportedOperationException(
		"ProxPreparedStatement.isPoolable() not supported");
    }

    /**
     * Also throws rather than reporting closed state. Code that checks isClosed before reuse must
     * catch this.
     */
    public boolean isClosed() throws SQLException {
	throw new UnsupportedOperationException(
		"ProxPreparedStatement.isClosed not supported");
    }
 

    // The JDBC 4.0 setters record a marker (the value, for setNString) and bind on the driver
    // statement, as the setters above do.

    public void setNString(int i, String x) throws SQLException {
       // Records the actual string, not a marker, so the debug line shows the value.
       this.prep.setString(i,x);
       getPStmt().setNString(i,x);
    }
    /**
     * Row ids and SQLXML values appear in logs only as markers.
     */
    public void setRowId(int i, java.sql.RowId x) throws SQLException {
       this.prep.setString(i,"<<rowid>>");
       getPStmt().setRowId(i,x);
    }
    public void setSQLXML(int i, java.sql.SQLXML x) throws SQLException {
       this.prep.setString(i,"<<sqlxml>>");
       getPStmt().setSQLXML(i,x);
    }
    public void setNClob(int i, java.sql.NClob x) throws SQLException {
       this.prep.setString(i,"<<nclob>>");
       getPStmt().setNClob(i,x);
    }
    /**
     * The NClob, Clob and Blob overloads that take streams pass length and source through
     * untouched. Only a marker is recorded.
     */
    public void setNClob(int i, Reader reader, long length) throws SQLException {
       this.prep.setString(i,"<<nclob>>");
       getPStmt().setNClob(i,reader,length);
    }
    public void setNClob(int i, Reader reader) throws SQLException {
       this.prep.setString(i,"<<nclob>>");
       getPStmt().setNClob(i,reader);
    }
    public void setClob(int i, Reader reader, long length) throws SQLException {
       this.prep.setString(i,"<<clob>>");
       getPStmt().setClob(i,reader,length);
    }
    public void setClob(int i, Reader reader) throws SQLException {
       this.prep.setString(i,"<<clob>>");
       getPStmt().setClob(i,reader);
    }
    public void setBlob(int i, InputStream x, long length) throws SQLException {
       this.prep.setString(i,"<<blob>>");
       getPStmt().setBlob(i,x,length);
    }
    public void setBlob(int i, InputStream x) throws SQLException {
       this.prep.setString(i,"<<blob>>");
       getPStmt().setBlob(i,x);
    }
    /**
     * National and plain character streams share the "<<char stream>>" marker, so the log does not
     * distinguish them.
     */
    public void setNCharacterStream(int i, Reader reader, long length) throws SQLException {
       this.prep.setString(i,"<<char stream>>");
       getPStmt().setNCharacterStream(i,reader,length);
    }
    public void setNCharacterStream(int i, Reader reader) throws SQLException {
       this.prep.setString(i,"<<char stream>>");
       getPStmt().setNCharacterStream(i,reader);
    }
    public void setCharacterStream(int i, Reader reader, long length) throws SQLException {
       this.prep.setString(i,"<<char stream>>");
       getPStmt().setCharacterStream(i,reader,length);
    }
    public void setCharacterStream(int i, Reader reader) throws SQLException {
       this.prep.setString(i,"<<char stream>>");
       getPStmt().setCharacterStream(i,reader);
    }
    /**
     * The long-length and no-length stream forms record the same markers as the int-length forms
     * above.
     */
    public void setAsciiStream(int i, InputStream x, long length) throws SQLException {
       this.prep.setString(i,"<<ascii stream>>");
       getPStmt().setAsciiStream(i,x,length);
    }
    public void setAsciiStream(int i, InputStream x) throws SQLException {
       this.prep.setString(i,"<<ascii stream>>");
       getPStmt().setAsciiStream(i,x);
    }
    public void setBinaryStream(int i, InputStream x, long length) throws SQLException {
       this.prep.setString(i,"<<binary stream>>");
       getPStmt().setBinaryStream(i,x,length);
    }
    public void setBinaryStream(int i, InputStream x) throws SQLException {
       this.prep.setString(i,"<<binary stream>>");
       getPStmt().setBinaryStream(i,x);
    }
}
