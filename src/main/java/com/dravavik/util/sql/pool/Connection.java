/*
 * Wraps one physical JDBC connection so a pool can lend it out and take it back. lease marks the
 * wrapper as checked out and stamps the time. While it is leased, most java.sql.Connection calls
 * check the inUse flag and then delegate to the wrapped connection, and every statement it creates
 * is wrapped and kept in a set. Setters note which session settings a borrower changed; for
 * catalog, schema and isolation they also record the first prior value. expireLease, synchronized
 * like lease, clears the flag, calls reset to roll back, restore settings and cancel and close the
 * tracked statements, then drops the physical connection reference.
 */
package com.dravavik.util.sql.pool;

import com.dravavik.util.log.Logger;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Provides the actual implementation of the pooled connection.  Overrides
 * the setX methods so that the connection can be reset to its original
 * state when put back in the pool.
 *
 */
public class Connection implements java.sql.Connection {

	/**
	 * Owning pool: supplies both loggers and receives this wrapper back in close.
	 */
	private ConnectionPool pool;
	/**
	 * Physical connection. expireLease sets it to null once reset returns; delegating methods
	 * reach it only after the inUse check, which is false by then.
	 */
	private java.sql.Connection connection;
	/**
	 * Wrappers of every statement created or prepared while leased. reset cancels and closes
	 * whatever is still here, and cleanUp drops one earlier; a HashSet keeps a single entry per
	 * wrapper.
	 */
	private Set statements = new HashSet();
	/**
	 * Set by lease and cleared by expireLease, both synchronized; the delegating methods read it
	 * without the lock.
	 */
	private boolean inUse;
	/**
	 * Milliseconds at the last successful lease; 0 before the first lease, and expireLease leaves
	 * it unchanged.
	 */
	private long checkoutTime;

	public Connection(java.sql.Connection conn, ConnectionPool pool) {
		this.connection = conn;
		this.pool = pool;
		this.inUse = false;
		this.checkoutTime = 0;
	}

	public ConnectionPool getPool() {
		return pool;
	}

	/**
	 * Returns false and changes nothing if already leased. Being synchronized, two racing callers
	 * cannot both get true: the first sets inUse and the second sees it and returns false.
	 */
	public synchronized boolean lease() {
		if (inUse) {
			return false;
		}

		// The OPEN line carries the same identity hash codes as the CLOSE line in expireLease, so
		// a lease can be paired in the trace log.
		Logger trace = pool.getTraceLogger();
		if(trace.isDebugEnabled()){
			trace.debug("OPEN: " + System.identityHashCode(this) + " (underlying conn:" + System.identityHashCode(connection) + ")");
		}
		inUse = true;
		checkoutTime = System.currentTimeMillis();
		return true;
	}

	/**
	 * True if getMetaData returns without throwing. Any exception yields false, including one from
	 * a null connection after expireLease. inUse is not checked, so idle wrappers can be tested.
	 */
	public boolean validate() {
		try {
			connection.getMetaData();
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}

	public boolean inUse() {
		return inUse;
	}

	public long getCheckoutTime() {
		return checkoutTime;
	}

	/**
	 * Returns at once when not leased, so a second call does nothing.
	 */
	protected synchronized void expireLease() throws SQLException {
		if (!inUse) {
			return;
		}

		Logger trace = pool.getTraceLogger();
		if(trace.isDebugEnabled()){
			long expiretime = System.currentTimeMillis();
			// Lease time is now minus checkoutTime: leased at 1000 and expired at 1250 logs 250.
			trace.debug("CLOSE: " + System.identityHashCode(this) + " (underlying conn: " + System.identityHashCode(connection) + ") lease time: " + (expiretime - checkoutTime));

		}

		// The flag is cleared before reset, so delegating methods already reject calls while
		// cleanup runs. If reset throws, the exception propagates and the connection reference is
		// kept.
		inUse = false;
		reset();
		connection = null;
	}

	//The following variables track which settings were changed, so that only
	//those settings are reset (to their original values where recorded)
	//when the connection goes back to the pool
	private boolean changedAutoCommit     = false; //true if value was changed
	/**
	 * When set, reset installs an empty HashMap rather than the earlier map.
	 */
	private boolean changedTypeMap        = false; //true if value was changed
	private boolean changedIsolation      = false; //true if value was changed
	/**
	 * The -1 is overwritten on the first setTransactionIsolation in the same step that sets
	 * changedIsolation, so reset never passes -1.
	 */
	private int     realIsolation         = -1;    //value before being changed
	private boolean changedCatalog        = false; //true if value was changed
	/**
	 * Holds whatever getCatalog returned before the first change, null included, and reset passes
	 * it back unchanged.
	 */
	private String  realCatalog           = null;  //value before being changed
	private boolean changedSchema         = false; //true if value was changed
	private String  realSchema            = null;  //value before being changed

	/**
	 * No prior value is recorded; reset always sets read-only to false.
	 */
	private boolean changedReadOnly       = false; //true if value was changed
	/**
	 * No prior value is recorded; reset always sets CLOSE_CURSORS_AT_COMMIT.
	 */
	private boolean changedHoldability    = false; //true if value was changed

	/**
	 * Runs only from expireLease here, with inUse already false, so it works on the physical
	 * connection directly. Settings are restored only where a changed flag is set, and each flag
	 * is cleared as its value is restored.
	 */
	private void reset() throws SQLException {
		try {
		// Rolls back first because, under JDBC, switching auto-commit on commits any open
		// transaction. This order discards the borrower's uncommitted work instead of committing
		// it.
		if (!connection.getAutoCommit()) {
			connection.rollback();
		}

		// Forced to true whatever the earlier value was, since none is recorded.
		if(changedAutoCommit) {
			connection.setAutoCommit(true);
			changedAutoCommit = false;
		}

		if(changedTypeMap){
			connection.setTypeMap(new HashMap());
			changedTypeMap = false;
		}

		if(changedIsolation){
			// Restores the level recorded on the first change. Example: original 2, set to 8 and
			// then to 4, and reset restores 2.
			connection.setTransactionIsolation(realIsolation);
			changedIsolation = false;
		}

		if(changedCatalog){
			connection.setCatalog(realCatalog);
			changedCatalog = false;
		}

		if(changedSchema){
			connection.setSchema(realSchema);
			changedSchema = false;
		}

		if(changedReadOnly) {
			connection.setReadOnly(false);
			changedReadOnly = false;
		}

		if(changedHoldability) {
			connection.setHoldability(java.sql.ResultSet.CLOSE_CURSORS_AT_COMMIT);
			changedHoldability = false;
		}

		// Clears warnings so the next borrower does not see ones from this lease.
		connection.clearWarnings();
		} finally {

		// Runs in finally, so statements are cleaned up even when a setting restore throws; that
		// exception still propagates after the loop. Each entry is removed before cancel and
		// close, so the set ends empty even when these fail.
		for (Iterator i = statements.iterator(); i.hasNext(); ) {
			Statement stmt = (Statement) i.next();
			i.remove();

			try{//if a statement fails to cancel for some reason...
				// Cancel stops any running execution before close. A failure is only logged as a
				// warning, so the remaining statements are still processed.
				stmt.cancel();
			} catch (Exception e){
				pool.getLogger().warn("unable to cancel statement", e);
			}

			try {
				stmt.close();
			} catch (SQLException e) {
				//swallow the exception and keep trying to
				//clean up any statements and reset the
				//connection
			}
		}
		}
	}

	/**
	 * Stops tracking s, so reset will not cancel or close it. A statement that is not in the set,
	 * or null, changes nothing.
	 */
	public void cleanUp(Statement s) {
		statements.remove(s);
	}

	/**
	 * Hands out the physical connection with no inUse check and no statement tracking; it is null
	 * after expireLease completes.
	 */
	protected java.sql.Connection getConnection() {
		return this.connection;
	}

	public java.util.Map getTypeMap() throws java.sql.SQLException {
		// Like every delegating method below, throws SQLException with "connection has been
		// closed" when the wrapper is not leased.
		if (!inUse()) { throw new SQLException ("connection has been closed"); }
		return connection.getTypeMap();
	}

	public void setTypeMap(java.util.Map m) throws java.sql.SQLException {
		if (!inUse()) { throw new SQLException ("connection has been closed"); }
		// The flag is set before delegating, so reset still installs an empty map even if the
		// driver rejects m.
		changedTypeMap = true;
		connection.setTypeMap(m);
	}

	public int getHoldability() throws java.sql.SQLException {
		if (!inUse()) { throw new SQLException ("connection has been closed"); }
		return connection.getHoldability();
	}

	public void setHoldability(int h) throws java.sql.SQLException {
		if (!inUse()) { throw new SQLException ("connection has been closed"); }
		// As with the type map, the flag is set first, so reset forces the default holdability
		// even when this call throws.
		changedHoldability = true;
		connection.setHoldability(h);
	}

	/**
	 * Does no inUse check and changes no state itself; everything is left to
	 * pool.releaseConnection.
	 */
	public void close() throws java.sql.SQLException {
		pool.releaseConnection(this);
	}

	public java.sql.Savepoint setSavepoint() throws java.sql.SQLException{
		if (!inUse()) { throw new SQLException ("connection has been closed"); }
		return connection.setSavepoint();
	}

	public java.sql.Savepoint setSavepoint(String name) throws java.sql.SQLException{
		if (!inUse()) { throw new SQLException ("connection has been closed"); }
		return connection.setSavepoint(name);
	}

	public	void rollback(java.sql.Savepoint savepoint) throws java.sql.SQLException{
		if (!inUse()) { throw new SQLException ("connection has been closed"); }
		connection.rollback(savepoint);	
	}

	public void releaseSavepoint(java.sql.Savepoint savepoint) throws java.sql.SQLException{
		if (!inUse()) { throw new SQLException ("connection has been closed"); }
		connection.releaseSavepoint(savepoint);
	}

	/**
	 * The driver statement is created first and then wrapped with this connection and the SQL. If
	 * the driver throws, nothing is tracked. The wrapper is added to statements so reset can close
	 * it if the borrower does not.
	 */
	public java.sql.PreparedStatement prepareStatement(String sql) throws SQLException {
		if (!inUse()) { throw new SQLException ("connection has been closed"); }
		java.sql.PreparedStatement pstmt = connection.prepareStatement(sql);
		PreparedStatement stmt = new PreparedStatement(pstmt, this,  sql);

		Logger log = pool.getLogger();
		if(log.isDebugEnabled()){
			log.debug("connection " + System.identityHashCode(this) + " (underlying conn: " + System.identityHashCode(connection) + ") has prepared statement " + System.identityHashCode(stmt) + "--" + sql);
		}

		statements.add(stmt);
		return stmt;
	}

	/**
	 * Same sequence as the single-argument form; only the driver call differs.
	 */
	public java.sql.PreparedStatement prepareStatement(String sql, int autoGenKeys) throws SQLException {
		if (!inUse()) { throw new SQLException ("connection has been closed"); }
		java.sql.PreparedStatement pstmt = connection.prepareStatement(sql, autoGenKeys);
		PreparedStatement stmt = new PreparedStatement(pstmt, this,  sql);

		Logger log = pool.getLogger();
		if(log.isDebugEnabled()){
			log.debug("connection " + System.identityHashCode(this) + " (underlying conn: " + System.identityHashCode(connection) + ") has prepared statement " + System.identityHashCode(stmt) + "--" + sql);
		}

		statements.add(stmt);
		return stmt;
	}

	public java.sql.PreparedStatement prepareStatement(String sql, int[] colIndexes) throws SQLException {
		if (!inUse()) { throw new SQLException ("connection has been closed"); }
		java.sql.PreparedStatement pstmt = connection.prepareStatement(sql, colIndexes);
		PreparedStatement stmt = new PreparedStatement(pstmt, this,  sql);

		Logger log = pool.getLogger();
		if(log.isDebugEnabled()){
			log.debug("connection " + System.identityHashCode(this) + " (underlying conn: " + System.identityHashCode(connection) + ") has prepared statement " + System.identityHashCode(stmt) + "--" + sql);
		}

		statements.add(stmt);
		return stmt;
	}

	public java.sql.PreparedStatement prepareStatement(String sql, String[] colNames) throws SQLException {
		if (!inUse()) { throw new SQLException ("connection has been closed"); }
		java.sql.PreparedStatement pstmt = connection.prepareStatement(sql, colNames);
		PreparedStatement stmt = new PreparedStatement(pstmt, this,  sql);

		Logger log = pool.getLogger();
		if(log.isDebugEnabled()){
			log.debug("connection " + System.identityHashCode(this) + " (underlying conn: " + System.identityHashCode(connection) + ") has prepared statement " + System.identityHashCode(stmt) + "--" + sql);
		}

		statements.add(stmt);
		return stmt;
	}

	public java.sql.PreparedStatement prepareStatement(String sql, int rsType, int rsConcurrency) throws SQLException {
		if (!inUse()) { throw new SQLException ("connection has been closed"); }
		java.sql.PreparedStatement pstmt =
			connection.prepareStatement(sql, rsType, rsConcurrency);
		PreparedStatement stmt = new PreparedStatement(pstmt, this, sql);

		Logger log = pool.getLogger();
		if(log.isDebugEnabled()){
			log.debug("connection " + System.identityHashCode(this) + " (underlying conn: " + System.identityHashCode(connection) + ") has prepared statement " + System.identityHashCode(stmt) + "--" + sql);
		}

		statements.add(stmt);
		return stmt;
	}

	/**
	 * Follows the same create, wrap, log and track steps as the other overloads.
	 */
	public java.sql.PreparedStatement prepareStatement(String sql, int rsType, int rsConcurrency, int holdability) throws java.sql.SQLException {
		if (!inUse()) { throw new SQLException ("connection has been closed"); }
		java.sql.PreparedStatement pstmt =
			connection.prepareStatement(sql, rsType, rsConcurrency, holdability);
		PreparedStatement stmt = new PreparedStatement(pstmt, this, sql);

		Logger log = pool.getLogger();
		if(log.isDebugEnabled()){
			log.debug("connection " + System.identityHashCode(this) + " (underlying conn: " + System.identityHashCode(connection) + ") has prepared statement " + System.identityHashCode(stmt) + "--" + sql);
		}

		statements.add(stmt);
		return stmt;
	}

	/**
	 * Callable statements are tracked in the same set and cleaned up by reset like plain ones.
	 */
	public java.sql.CallableStatement prepareCall(String sql) throws SQLException {
		if (!inUse()) { throw new SQLException ("connection has been closed"); }
		CallableStatement stmt = new CallableStatement(connection.prepareCall(sql), this, sql);

		Logger log = pool.getLogger();
		if(log.isDebugEnabled()){
			log.debug("connection " + System.identityHashCode(this) + " (underlying conn: " + System.identityHashCode(connection) + ") has prepared call " + System.identityHashCode(stmt) + "--" + sql);
		}

		statements.add(stmt);
		return stmt;
	}

	public java.sql.CallableStatement prepareCall(String sql, int rsType, int rsConcurrency) throws SQLException {
		if (!inUse()) { throw new SQLException ("connection has been closed"); }
		CallableStatement stmt = new CallableStatement(connection.prepareCall(sql, rsType, rsConcurrency), this, sql);

		Logger log = pool.getLogger();
		if(log.isDebugEnabled()){
			log.debug("connection " + System.identityHashCode(this) + " (underlying conn: " + System.identityHashCode(connection) + ") has prepared call " + System.identityHashCode(stmt) + "--" + sql);
		}

		statements.add(stmt);
		return stmt;
	}

	public java.sql.CallableStatement prepareCall(String sql, int rsType, int rsConcurrency, int holdability) throws java.sql.SQLException {
		if (!inUse()) { throw new SQLException ("connection has been closed"); }
		CallableStatement stmt = new CallableStatement(connection.prepareCall(sql, rsType, rsConcurrency, holdability), this, sql);

		Logger log = pool.getLogger();
		if(log.isDebugEnabled()){
			log.debug("connection " + System.identityHashCode(this) + " (underlying conn: " + System.identityHashCode(connection) + ") has prepared call " + System.identityHashCode(stmt) + "--" + sql);
		}

		statements.add(stmt);
		return stmt;
	}

	/**
	 * The driver statement is wrapped without SQL text, so the debug line logs only identity hash
	 * codes.
	 */
	public java.sql.Statement createStatement() throws SQLException {
		if (!inUse()) { throw new SQLException ("connection has been closed"); }
		Statement stmt = new Statement(connection.createStatement(), this);

		Logger log = pool.getLogger();
		if(log.isDebugEnabled()){
			log.debug("connection " + System.identityHashCode(this) + " (underlying conn: " + System.identityHashCode(connection) + ") has created statement " + System.identityHashCode(stmt));
		}

		statements.add(stmt);
		return stmt;
	}

	public java.sql.Statement createStatement(int rsType, int rsConcurrency) throws SQLException {
		if (!inUse()) { throw new SQLException ("connection has been closed"); }
		Statement stmt =
			new Statement(connection.createStatement(rsType, rsConcurrency),
					this);

		Logger log = pool.getLogger();
		if(log.isDebugEnabled()){
			log.debug("connection " + System.identityHashCode(this) + " (underlying conn: " + System.identityHashCode(connection) + ") has created statement " + System.identityHashCode(stmt));
		}

		statements.add(stmt);
		return stmt;
	}

	public java.sql.Statement createStatement(int rsType, int rsConcurrency, int holdability)
		throws java.sql.SQLException {

		if (!inUse()) { throw new SQLException ("connection has been closed"); }
		Statement stmt =
			new Statement(connection.createStatement(rsType, rsConcurrency, holdability), this);

		Logger log = pool.getLogger();
		if(log.isDebugEnabled()){
			log.debug("connection " + System.identityHashCode(this) + " (underlying conn: " + System.identityHashCode(connection) + ") has created statement " + System.identityHashCode(stmt));
		}

		statements.add(stmt);
		return stmt;
	}

	public String nativeSQL(String sql) throws SQLException {
		if (!inUse()) { throw new SQLException ("connection has been closed"); }
		return connection.nativeSQL(sql);
	}

	/**
	 * Marks the setting as changed even when autoCommit is true, so reset will turn auto-commit on
	 * again regardless.
	 */
	public void setAutoCommit(boolean autoCommit) throws SQLException {
		if (!inUse()) { throw new SQLException ("connection has been closed"); }
		Logger log = pool.getLogger();
		if(log.isDebugEnabled()){
			log.debug("auto commit for " + System.identityHashCode(this) + (autoCommit ? " enabled" : " disabled ") + " (underlying conn: " + System.identityHashCode(connection) + ")");
		}

		changedAutoCommit = true;
		connection.setAutoCommit(autoCommit);
	}

	public boolean getAutoCommit() throws SQLException {
		if (!inUse()) { throw new SQLException ("connection has been closed"); }
		return connection.getAutoCommit();
	}

	/**
	 * Commits only on the physical connection; tracked statements stay open until closed or reset.
	 */
	public void commit() throws SQLException {
		if (!inUse()) { throw new SQLException ("connection has been closed"); }
		Logger log = pool.getLogger();
		if(log.isDebugEnabled()){
			log.debug("connection " + System.identityHashCode(this) + " (underlying conn: " + System.identityHashCode(connection) + ") commited");
		}
		connection.commit();
	}

	public void rollback() throws SQLException {
		if (!inUse()) { throw new SQLException ("connection has been closed"); }
		Logger log = pool.getLogger();
		if(log.isDebugEnabled()){
			log.debug("connection " + System.identityHashCode(this) + " (underlying conn: " + System.identityHashCode(connection) + ") rolled back");
		}
		connection.rollback();
	}

	/**
	 * Reports only the lease state and never asks the physical connection, so this does not throw.
	 */
	public boolean isClosed() throws SQLException {
		return !inUse();
	}

	public DatabaseMetaData getMetaData() throws SQLException {
		if (!inUse()) { throw new SQLException ("connection has been closed"); }
		return connection.getMetaData();
	}

	public void setReadOnly(boolean readOnly) throws SQLException {
		if (!inUse())  { throw new SQLException ("connection has been closed"); }
		changedReadOnly = true;
		connection.setReadOnly(readOnly);
	}

	public boolean isReadOnly() throws SQLException {
		if (!inUse()) { throw new SQLException ("connection has been closed"); }
		return connection.isReadOnly();
	}

	/**
	 * Records the catalog only on the first change of a lease. Example: starting at "a", set to
	 * "b" and then to "c", realCatalog stays "a" and reset restores "a".
	 */
	public void setCatalog(String catalog) throws SQLException {
		if (!inUse()) { throw new SQLException ("connection has been closed"); }

		if (!changedCatalog){
			realCatalog = connection.getCatalog();
			changedCatalog = true;
		}

		connection.setCatalog(catalog);
	}

	public String getCatalog() throws SQLException {
		if (!inUse()) { throw new SQLException ("connection has been closed"); }
		return connection.getCatalog();
	}

	public void setTransactionIsolation(int level)
			throws SQLException {
		if (!inUse()) { throw new SQLException ("connection has been closed"); }

		// Same first-change rule as setCatalog: a later call in the same lease does not overwrite
		// realIsolation.
		if (!changedIsolation){
			realIsolation = connection.getTransactionIsolation();
			changedIsolation = true;
		}
		connection.setTransactionIsolation(level);
	}

	public int getTransactionIsolation()
			throws SQLException {
		if (!inUse()) { throw new SQLException ("connection has been closed"); }
		return connection.getTransactionIsolation();
	}

	public java.sql.SQLWarning getWarnings()
			throws SQLException {
		if (!inUse()) { throw new SQLException ("connection has been closed"); }
		return connection.getWarnings();
	}

	public void clearWarnings()
			throws SQLException {
		if (!inUse()) { throw new SQLException ("connection has been closed"); }
		connection.clearWarnings();
	}

	public String toString(){
		// Written to work after expireLease, when connection is null, so it never dereferences the
		// physical connection.
		StringBuffer sb = new StringBuffer("pooled connection " + System.identityHashCode(this));

		if(connection != null){
			sb.append(" (underlying conn: " + System.identityHashCode(connection) + ")");
		}else{
			sb.append(" (no underlying conn)");
		}

		if(inUse()){
			sb.append(" in use");
		}else{
			sb.append(" not in use");
		}
		return sb.toString();
	}

	/**
	 * These unsupported methods throw the unchecked UnsupportedOperationException, not
	 * SQLException, so a catch of SQLException does not catch them.
	 */
	public java.sql.Clob createClob() throws SQLException {
		throw new java.lang.UnsupportedOperationException("Connection.createClob not supported");
	}

	public java.sql.Blob createBlob() throws SQLException {
		throw new java.lang.UnsupportedOperationException("Connection.createBlob not supported");
	}

	public java.sql.NClob createNClob() throws SQLException {
		throw new java.lang.UnsupportedOperationException("Connection.createNClob not supported");
	}

	public java.sql.SQLXML createSQLXML() throws SQLException {
		throw new java.lang.UnsupportedOperationException("Connection.createSQLXML not supported");
	}

	public boolean isValid(int timeout) throws SQLException {
		throw new java.lang.UnsupportedOperationException("Connection.isValid not supported");
	}

	/**
	 * The empty map passed means no individual property is reported as failed.
	 */
	public void setClientInfo(String name, String value)
		throws java.sql.SQLClientInfoException {
		// TODO: implement this!
		throw new java.sql.SQLClientInfoException("Connection.setClientInfo not supported", new HashMap());
	}

	public void setClientInfo(java.util.Properties properties)
		throws java.sql.SQLClientInfoException {
		// TODO: implement this!
		throw new java.sql.SQLClientInfoException("Connection.setClientInfo not supported", new HashMap());
	}

	public String getClientInfo(String name)
		throws SQLException {
		throw new java.lang.UnsupportedOperationException("Connection.getClientInfo not supported");
	}

	public java.util.Properties getClientInfo()
		throws SQLException {
		throw new java.lang.UnsupportedOperationException("Connection.getClientInfo not supported");
	}

	public java.sql.Array createArrayOf(String typeName, Object[] elements)
		throws SQLException {
		throw new java.lang.UnsupportedOperationException("Connection.createArrayOf not supported");
	}

	public java.sql.Struct createStruct(String typeName, Object[] attributes)
		throws SQLException {
		throw new java.lang.UnsupportedOperationException("Connection.createStruct not supported");
	}

	public Object unwrap(Class clazz) throws SQLException {
		throw new java.lang.UnsupportedOperationException("GroupingReultSet.unwrap not supported");
	}

	public boolean isWrapperFor(Class clazz) throws SQLException {
		throw new java.lang.UnsupportedOperationException("GroupingReultSet.isWrapperFor not supported");
	}

	/**
	 * Same first-change rule as setCatalog; reset passes realSchema back even if it was null.
	 */
	public void setSchema(String schema) throws SQLException {
		if (!inUse()) { throw new SQLException ("connection has been closed"); }
		if (!changedSchema){
			realSchema = connection.getSchema();
			changedSchema = true;
		}
		connection.setSchema(schema);
	}

	public String getSchema() throws SQLException {
		if (!inUse()) { throw new SQLException ("connection has been closed"); }
		return connection.getSchema();
	}

	/**
	 * Delegates only; inUse and the tracked statements are left as they are.
	 */
	public void abort(java.util.concurrent.Executor executor) throws SQLException {
		if (!inUse()) { throw new SQLException ("connection has been closed"); }
		connection.abort(executor);
	}

	/**
	 * The timeout is not recorded among the changed settings, so reset does not restore it.
	 */
	public void setNetworkTimeout(java.util.concurrent.Executor executor, int milliseconds) throws SQLException {
		if (!inUse()) { throw new SQLException ("connection has been closed"); }
		connection.setNetworkTimeout(executor, milliseconds);
	}

	public int getNetworkTimeout() throws SQLException {
		if (!inUse()) { throw new SQLException ("connection has been closed"); }
		return connection.getNetworkTimeout();
	}
}
