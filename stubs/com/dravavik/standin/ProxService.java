/*
 * Stand-in for the "Prox" SQL proxy server that com.dravavik.util.sql.ProxConnection
 * (through a CxtNVDriver) sends its PX_* requests to; a service of KeyValueServer. It runs
 * the queries on the H2 database through JDBC. The real server can't be had here.
 */
package com.dravavik.standin;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs PX_QUERY_1 .. PX_QUERY_&lt;PX_NUM_QUERIES&gt; in one transaction, each read up to
 * PX_MAX_RECORDS rows, committed when PX_COMMIT is "1". The reply, as ProxTranslator reads
 * it: PX_RETURN_TYPE 1, PX_NUM_RECORDS, PX_RETURN_COLUMNS and the values as
 * PX_&lt;row&gt;_&lt;COLUMN&gt; (null values left out); with more than one query the rows of
 * query j are a group, PX_NUM_GROUPS, PX_j_NUM_RECORDS, PX_j_&lt;row&gt;_&lt;COLUMN&gt;.
 * A failing statement rolls all back and gives PX_RETURN_TYPE 3 with PX_ERROR_CODE 26
 * (could not parse SQL) for a syntax error, else the database's error code, and
 * PX_ERROR_MESSAGE.
 * <br/>
 * The database URL is the system property <code>px.url</code>, by default the H2 database
 * of the configuration (user sa, no password).
 */
public class ProxService implements KeyValueServer.Service {

  public static final String URL =
    "jdbc:h2:mem:inow;MODE=Oracle;NON_KEYWORDS=KEY,VALUE;DB_CLOSE_DELAY=-1;"
    + "INIT=RUNSCRIPT FROM 'classpath:schema.sql'";

  private String url = System.getProperty( "px.url", URL );

  public Map answer( Map request )
  {
    Map reply = new HashMap();
    Connection c = null;
    try {
      c = DriverManager.getConnection( url, "sa", "" );
      c.setAutoCommit( false );
      int n = Integer.parseInt( (String)request.get( "PX_NUM_QUERIES" ) );
      String max = (String)request.get( "PX_MAX_RECORDS" );
      List columns = new ArrayList();
      int total = 0;
      for ( int q = 1; q <= n; q++ ) {
        String pref = ( n == 1 ) ? "PX_" : "PX_" + q + "_";
        int rows = 0;
        Statement st = c.createStatement();
        if ( max != null ) { st.setMaxRows( Integer.parseInt( max ) ); }
        if ( st.execute( (String)request.get( "PX_QUERY_" + q ) ) ) {
          ResultSet rs = st.getResultSet();
          ResultSetMetaData md = rs.getMetaData();
          while ( rs.next() ) {
            rows++;
            for ( int i = 1; i <= md.getColumnCount(); i++ ) {
              String name = md.getColumnLabel( i );
              if ( !columns.contains( name ) ) { columns.add( name ); }
              String v = rs.getString( i );
              if ( v != null ) { reply.put( pref + rows + "_" + name, v ); }
            }
          }
        }
        st.close();
        if ( n > 1 ) { reply.put( pref + "NUM_RECORDS", String.valueOf( rows ) ); }
        total += rows;
      }
      if ( "1".equals( request.get( "PX_COMMIT" ) ) ) { c.commit(); } else { c.rollback(); }
      reply.put( "PX_RETURN_TYPE", "1" );
      reply.put( "PX_NUM_RECORDS", String.valueOf( total ) );
      if ( n > 1 ) { reply.put( "PX_NUM_GROUPS", String.valueOf( n ) ); }
      StringBuffer names = new StringBuffer();
      for ( int i = 0; i < columns.size(); i++ )
      { names.append( i == 0 ? "" : "," ).append( columns.get( i ) ); }
      reply.put( "PX_RETURN_COLUMNS", names.toString() );
    } catch ( SQLException e ) {
      try { if ( c != null ) { c.rollback(); } } catch ( SQLException ignored ) {}
      reply.clear();
      reply.put( "PX_RETURN_TYPE", "3" );
      String state = e.getSQLState();
      reply.put( "PX_ERROR_CODE", ( state != null && state.startsWith( "42" ) )
                                  ? "26" : String.valueOf( e.getErrorCode() ) );
      reply.put( "PX_ERROR_MESSAGE", e.getMessage() );
    } finally {
      try { if ( c != null ) { c.close(); } } catch ( SQLException ignored ) {}
    }
    return reply;
  }

}
