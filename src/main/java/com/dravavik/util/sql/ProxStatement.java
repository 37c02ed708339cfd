/*
 * Implements a JDBC Statement that sends SQL as string key/value request maps over a
 * ProxConnection. ProxTranslator turns the SQL text or the queued batch into a request map,
 * connection.proxChat exchanges it for a reply map, and ProxTranslator checks the reply and builds
 * a ProxResultSet. maxRows and minRows are read by ProxTranslator.initialMap while the request is
 * built, so they must be set before the call. DataException and ChatException from either step are
 * logged and rethrown as SQLException. Many Statement methods throw UnsupportedOperationException.
 */
package com.dravavik.util.sql;

import com.dravavik.mortar.ChatException;
import com.dravavik.mortar.DataException;
import com.dravavik.util.log.Logger;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ProxStatement implements Statement, Serializable {

	/**
	 * SQL strings queued by addBatch, in order; executeSequence sends all of them in one request
	 * and then replaces this list.
	 */
	List batch = new ArrayList();
	/**
	 * Within this class only clearWarnings assigns this field, so getWarnings returns whatever was
	 * last set.
	 */
	SQLWarning warnings = null;
	/**
	 * Zero means no limit: initialMap adds PX_MAX_RECORDS only when this is nonzero.
	 */
	int maxRows       = 0;
	/**
	 * Copied into PX_MIN_RECORDS of every request; it is 1 except while executeSequence runs.
	 */
	int minRows       = 1;

	/**
	 * Kept as a ProxConnection so proxChat is reachable; only classes in this package can
	 * construct the statement.
	 */
	ProxConnection connection;

	ProxStatement(ProxConnection c) {
		connection = c;
	}

	/**
	 * Builds a single-query map, exchanges it, and times the round trip. Any exchange over 30000
	 * ms is logged as slow, for example 45200 ms logs "took 45.2 seconds". makeResultSet runs
	 * checkClean on the reply, so an error reply raises DataException here.
	 */
	public ResultSet executeQuery(String sql) throws SQLException {
		Logger log = new Logger("com.dravavik.util.sql");

		try {
			Map outmap  = ProxTranslator.makeMap(sql, this);

			Date before = new Date();
			Map inmap   = connection.proxChat(outmap);
			Date after  = new Date();
			if (after.getTime() - before.getTime() > 30000) {
				log.warn("slow query, took " + (after.getTime() - before.getTime())/1000.0 + " seconds, info is: " + outmap.toString());
			}

			return ProxTranslator.makeResultSet(inmap, this);

		} catch (DataException e) {
			log.error("ProxStatement: executeQuery: SQLException ", ProxTranslator.createSQLException("problem executing sql: " + e.getMessage(), e.toString()));
			throw ProxTranslator.createSQLException("problem executing sql: " + e.getMessage(), e.toString());
		} catch (ChatException e)   {
			log.error("ProxStatement: executeQuery: SQLException ", ProxTranslator.createSQLException("communication error: " + e.getMessage(), e.toString()));
			throw ProxTranslator.createSQLException("communication error: " + e.getMessage(), e.toString());
		}
	}

	/**
	 * Only checks the reply with checkClean and then returns 0, whatever the server reports about
	 * affected rows.
	 */
	public int executeUpdate(String sql) throws SQLException {
		Logger log = new Logger("com.dravavik.util.sql");

		try {
			Map outmap  = ProxTranslator.makeMap(sql, this);

			Date before = new Date();
			ProxTranslator.checkClean(connection.proxChat(outmap));
			Date after  = new Date();
			if (after.getTime() - before.getTime() > 30000) {
				log.warn("slow query, took " + (after.getTime() - before.getTime())/1000.0 + " seconds, info is: " + outmap.toString());
			}

			return 0;

		} catch (DataException e) {
			log.error("ProxStatement: executeUpdate: SQLException ", ProxTranslator.createSQLException("could not execute update: " + e.getMessage(), e.toString()));
			throw ProxTranslator.createSQLException("could not execute update: " + e, e.toString());
		} catch (ChatException e)   {
			log.error("ProxStatement: executeUpdate: SQLException ", ProxTranslator.createSQLException("could not execute update: " + e.getMessage(), e.toString()));
			throw ProxTranslator.createSQLException("could not execute update: " + e, e.toString());
		}
	}

	/**
	 * Holds no resources, so closing changes nothing and the statement stays usable.
	 */
	public void close() {
		return;
	}

	public int getMaxFieldSize () {
		return 0;  // unlimited
	}

	public void setMaxFieldSize (int max) {
		throw new UnsupportedOperationException("ProxStatement.setMaxFieldSize not supported");
	}

	public int getMaxRows() {
		return maxRows;
	}

	/**
	 * Rejects only negative values; zero is accepted and means no limit.
	 */
	public void setMaxRows(int max) {
		if (max < 0) throw new IllegalArgumentException("cannot set max rows to the non-positive value " + max);
		maxRows = max;
	}

	public void setEscapeProcessing (boolean enable) {
		throw new UnsupportedOperationException("ProxStatement.setEscapeProcessing not supported");
	}

	public int getQueryTimeout() {
		throw new UnsupportedOperationException("can't provide ProxStatement.getQueryTimeout");
	}

	public void setQueryTimeout(int seconds) {
		throw new UnsupportedOperationException("can't provide ProxStatement.setQueryTimeout");
	}

	public void cancel() {
		throw new UnsupportedOperationException("ProxStatement.cancel not supported");
	}

	public SQLWarning getWarnings() throws SQLException {
		return warnings;
	}

	public void clearWarnings() throws SQLException {
		warnings = null;
	}

	/**
	 * The name is ignored without error.
	 */
	public void setCursorName (String name) {
		return;
	}

	/**
	 * Throws, so callers must pick executeQuery or executeUpdate explicitly.
	 */
	public boolean execute (String sql) throws SQLException {
		throw new UnsupportedOperationException("ProxStatement.execute not supported (use executeQuery or executeUpdate)");
	}

	public ResultSet getResultSet() throws SQLException {
		throw new UnsupportedOperationException("ProxStatement.getResultSet not supported");
	}

	public int getUpdateCount() throws SQLException {
		throw new UnsupportedOperationException("ProxStatement.getUpdateCount not supported");
	}

	public boolean getMoreResults() throws SQLException {
		throw new UnsupportedOperationException("ProxStatement.getMoreResults not supported");
	}

	public int getFetchDirection () {
		throw new UnsupportedOperationException("ProxStatement.getFetchDirection not supported");
	}

	public void setFetchDirection (int direction) throws SQLException {
		throw new UnsupportedOperationException("ProxStatement.getFetchDirection not supported");
	}

	public int getFetchSize () throws SQLException {
		throw new UnsupportedOperationException("ProxStatement.getFetchSize not supported");
	}

	public void setFetchSize (int rows) throws SQLException {
		throw new UnsupportedOperationException("ProxStatement.setFetchSize not supported");
	}

	public int getResultSetConcurrency () {
		throw new UnsupportedOperationException("ProxStatement.getResultSetConcurrency not supported");
	}

	public int getResultSetType () throws SQLException {
		throw new UnsupportedOperationException("ProxStatement.getResultSetType not supported");
	}

	public boolean getMoreResults (int current) throws SQLException {
		throw new UnsupportedOperationException("ProxStatement.getMoreResults not supported");
	}

	public ResultSet getGeneratedKeys() throws SQLException {
		throw new UnsupportedOperationException("ProxStatement.getGeneratedKeys not supported");
	}

	public int executeUpdate (String sql, int autoGeneratedKeys) throws SQLException {
		throw new UnsupportedOperationException("ProxStatement.executeUpdate not supported");
	}

	public int executeUpdate (String sql, int[] columnIndexes) throws SQLException {
		throw new UnsupportedOperationException("ProxStatement.executeUpdate not supported");
	}

	public int executeUpdate (String sql, String[] columnNames) throws SQLException {
		throw new UnsupportedOperationException("ProxStatement.executeUpdate not supported");
	}

	public boolean execute (String sql, int autoGeneratedKeys) throws SQLException {
		throw new UnsupportedOperationException("ProxStatement.execute not supported");
	}

	public boolean execute (String sql, int[] columnIndexes) throws SQLException {
		throw new UnsupportedOperationException("ProxStatement.execute not supported");
	}

	public boolean execute (String sql, String[] columnNames) throws SQLException {
		throw new UnsupportedOperationException("ProxStatement.execute not supported");
	}

	public int getResultSetHoldability () throws SQLException {
		throw new UnsupportedOperationException("ProxStatement.getResultSetHoldability not supported");
	}

	/**
	 * Only queues the text; nothing is sent until executeBatch or executeSequence runs.
	 */
	public void addBatch(String sql) {
		batch.add(sql);
	}

	/**
	 * Assigns a fresh empty list; executeSequence calls this right after building the request, so
	 * the queued queries are dropped whether or not the exchange succeeds.
	 */
	public void clearBatch() {
		batch = new ArrayList();
	}

	/**
	 * The size is read before executeSequence because that call empties the batch. The batch is
	 * sent with a minimum of 1 record, the result set is discarded, and an all-zero array with one
	 * entry per queued statement is returned, for example three queued statements give {0, 0, 0}.
	 */
	public int[] executeBatch() throws SQLException {
		int bsize = batch.size();
		executeSequence(1);
		return new int[bsize];
	}

	/**
	 * Sends every queued statement in one request, asking for at least i records. Values below 1
	 * are rejected before anything changes. minRows is set before makeMap because initialMap reads
	 * it. An empty batch still sends a request with PX_NUM_QUERIES of 0.
	 */
	public ResultSet executeSequence(int i) throws SQLException {
		Logger log = new Logger("com.dravavik.util.sql");

		if (i < 1) throw new IllegalArgumentException("value " + i + " is less than 1 in ProxStatement.executeSequence");
		try {
			minRows = i;
			Map outmap  = ProxTranslator.makeMap(batch, this);
			clearBatch();
			Date before = new Date();
			Map inmap   = connection.proxChat(outmap);
			Date after  = new Date();
			if (after.getTime() - before.getTime() > 30000) {
				log.warn("slow query, took " + (after.getTime() - before.getTime())/1000.0 + " seconds, info is: " + outmap.toString());
			}

			return ProxTranslator.makeResultSet(inmap, this);

		} catch (DataException e) {
			log.error("ProxStatement: executeSequence: SQLException ", ProxTranslator.createSQLException("cannot execute sql batch: " + e.getMessage(), e.toString()));
			throw ProxTranslator.createSQLException("cannot execute sql batch: " + e.toString(), e.toString());
		} catch (ChatException e) {
			log.error("ProxStatement: executeSequence: SQLException ", ProxTranslator.createSQLException("communication error: " + e.getMessage(), e.toString()));
			throw ProxTranslator.createSQLException("communication error: " + e.toString(), e.toString());
		} finally {
			minRows = 1;
		}
	}

	/**
	 * Returns the ProxConnection itself; ProxTranslator.initialMap casts it back to reach
	 * getServerID.
	 */
	public Connection getConnection() {
		return connection;
	}


    /**
     * This and the remaining methods throw UnsupportedOperationException.
     */
    public boolean isClosed() throws SQLException {
		throw new UnsupportedOperationException("ProxStatement.isClosed not supported");
    }
	
    public void setPoolable(boolean poolable) throws SQLException {
		throw new UnsupportedOperationException("ProxStatement. not supported");
	}

    public boolean isPoolable() throws SQLException {
		throw new UnsupportedOperationException("ProxStatement.isPoolable not supported");
	}

    public Object unwrap(Class iface) throws SQLException {
		throw new UnsupportedOperationException("ProxStatement.unwrap not supported");
    }

    public boolean isWrapperFor(Class iface) throws SQLException {
		throw new UnsupportedOperationException("ProxStatement.isWrapperFor not supported");
    }

    public void closeOnCompletion() throws SQLException {
		throw new UnsupportedOperationException("ProxStatement.closeOnCompletion not supported");
    }

    public boolean isCloseOnCompletion() throws SQLException {
		throw new UnsupportedOperationException("ProxStatement.isCloseOnCompletion not supported");
    }
}
