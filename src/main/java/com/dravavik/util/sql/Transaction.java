package com.dravavik.util.sql;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Objects;

/**
 * A Transaction contains a Statement and/or a Connection. It is
 * meant to be used as a way to denote a complete sequence of steps
 * involving one or more updates that are supposed to happen "all at
 * once"; i.e. atomically, in one transaction.  Basic usage is create
 * a Transaction (providing it with your current statement/connection
 * objects) and pass it around to other methods that operate on it. Call
 * the "complete()" method when you're done. Use the "getStatement()"
 * and "getConnection()" methods to extract real usable
 * Statement/Connection objects.
 */
public class Transaction implements Serializable {

	/**
	 * A statement made by getStatement is flagged so complete() closes it; one passed in by the
	 * caller is left open.
	 */
	private Statement  statement;
	private boolean    createdStatement = false;
	private Connection connection;

	/**
	 * Start a new transaction from a DB Statement object. Once this is
	 * created, you can use the getStatement() method to get the same
	 * Statement; you can also use the getConnection() method to get
	 * the Connection object from the Statement.
	 */
	public Transaction(Statement s) {
		statement  = s;
		connection = null;
	}

	/**
	 * Start a new transaction from a DB Connection object. Once this
	 * is created, you can use the getConnection() method to get the
	 * same Connection object; you can also use the getStatement()
	 * method to get a new Statement object from the Connection;
	 * complete() will then execute the batched statements.
	 */
	public Transaction(Connection c) {
		statement  = null;
		connection = c;
	}

	/**
	 * Get the DB connection that this Transaction is associated with.
	 * Either it's the same one that you fed in originally, or it's
	 * one that the Transaction got by asking your Statement.
	 */
	public Connection getConnection() throws TransactionException {

		try {
			// With the Statement constructor, the connection is fetched once and then kept.
			if (connection == null) connection = statement.getConnection();
			if (connection == null) throw new TransactionException("unable to get transaction connection from statement: null");
			return connection;

		} catch (SQLException e)  {
			throw new TransactionException("unable to get transaction connection: " + e);
		}

	}

	/**
	 * Get the DB statement that this Transaction is associated with.
	 * Either it's the same one that you fed in originally, or it's
	 * one that the Transaction got by asking your Connection.
	 */
	public Statement getStatement() throws TransactionException {
		try {
			if (statement == null)  {
				// With the Statement constructor statement is never null here; a Connection given
				// as null throws NullPointerException.
				statement = connection.createStatement();
				createdStatement = true;
			}
			return statement;

		} catch (SQLException e) {
			throw new TransactionException("unable to get transaction statement: " + e);
		}

	}

	/**
	 * Complete this transaction: executes the batched statements of the
	 * Statement, if there is one (closing it if this Transaction created
	 * it), then commits the Connection, if one is known.
	 */
	public void complete() throws TransactionException {
		try {
			if (statement != null) {
				// Batch runs before commit, so queued updates are part of the committed work; a
				// batch failure skips the commit.
				try {
					statement.executeBatch();
				} finally {
					if (createdStatement) {
						statement.close();
						statement = null;
					}
				}
			}
			// When only a Statement was given and getConnection() was never called, connection is
			// still null and no commit happens.
			if (connection != null) connection.commit();

		} catch (SQLException se) {
			throw new TransactionException("unable to complete transaction: " + se.toString());
		}
	}

	/**
	 * Equality and hash both use the statement and connection, which getStatement and
	 * getConnection can fill in later, changing the hash.
	 */
	public boolean equals(Object ob)  {
		if (!(ob instanceof Transaction)) return false;
		Transaction t = (Transaction) ob;
		return ( Objects.equals(statement, t.statement) && Objects.equals(connection, t.connection) );
	}

	public int hashCode() {
		return Objects.hashCode(statement) + Objects.hashCode(connection);
	}

	public String toString() {
		return "(transaction; conn: " + connection + " stmt: " + statement + ")";
	}

}
