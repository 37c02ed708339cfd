package com.dravavik.util.sql;

/**
 *  Any exception relating to a transaction involving multiple statements
 *  that operate on a database. This exception does not relate to the
 *  function of a single Statement; rather, it relates to the successful
 *  processing of ALL statements in a given Transaction.
 */
public class TransactionException extends Exception {

	public TransactionException() {
		super();
	}

	public TransactionException(String message) {
		super(message);
	}

}
