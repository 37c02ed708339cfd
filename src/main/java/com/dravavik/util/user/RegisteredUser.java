/*
 * Adds store-related fields (catalog, tax id, company, comments) to Person and stores them in the
 * REGISTERED_USER table, keyed by the same ID as the person. A DataHandler from createDataHandler
 * tracks that row: it starts NEW for users made with the public constructor and CLEAN for users
 * loaded by retrieveByID, and every setter calls dirty() on it. Loading and saving handle the
 * inherited Person part before this table's row. remove handles it after the row, and every step
 * uses the same Transaction.
 */
package com.dravavik.util.user;

import com.dravavik.util.auxil.Context;
import com.dravavik.util.auxil.ID;
import com.dravavik.util.sql.DataHandler;
import com.dravavik.util.sql.InowDBUtil;
import com.dravavik.util.sql.Transaction;
import com.dravavik.util.sql.TransactionException;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Class representing a registered end-user
 */
public class RegisteredUser extends Person implements Serializable 
{

  public RegisteredUser(ID storeId, String name, Context cxt) {
    super(name, cxt);

    myStoreId = storeId;
    myCustomCatalog = null;
    myTaxId = null;
    myCompany = null ;
    myComments=null;
    myHandler = createDataHandler(cxt, DataHandler.Status.NEW);
  }

  /**
   * Used only by the four-argument retrieveByID. The handler starts CLEAN because the fields are
   * about to be filled from an existing row.
   */
  private RegisteredUser(ID id, ID storeId, Context cxt) {
    super(id, cxt);
    myStoreId = storeId;
    myHandler = createDataHandler(cxt, DataHandler.Status.CLEAN);
    myCustomCatalog = null;
    myTaxId = null;
    myCompany = null;
    myComments=null;

  }

  public String getCustomCatalog() {
    return myCustomCatalog;
  }

  public String getTaxId() {
    return myTaxId;
  }

  public String getCompany() {
    return myCompany;
  }

  public String getComments() {
    return myComments;
  }

  public void setCustomCatalog(String name) {
    // Each setter calls dirty() before assigning, so the handler records a change even when the
    // new value equals the old one.
    myHandler.dirty();
    myCustomCatalog = name;
  }

  public void setTaxId(String id) {
    myHandler.dirty();
    myTaxId = id;
  }

  public void setCompany(String co) {
    myHandler.dirty();
    myCompany = co;
  }

  public void setComments(String comments) {
    myHandler.dirty();
    myComments = comments;
  }

  /**
   * Retrieves a RegisteredUser by ID.
   *
   * @return the registered user
   */
  public static RegisteredUser retrieveByID(ID id, ID storeId, Context cxt)
    throws TransactionException {
    Connection conn = null;
    Statement stmt;
    try {
      // Borrows a connection, wraps a new Statement in a Transaction and delegates to the
      // four-argument overload. The connection is closed in finally whether loading succeeds or
      // fails, and close errors are ignored.
      conn = InowDBUtil.getConnection(cxt);
      stmt = conn.createStatement();
      Transaction t = new Transaction(stmt);
      return retrieveByID(id, storeId, cxt, t);
    }
    catch (java.sql.SQLException e) {
      throw new TransactionException("unable to save Login info: " + e);
    }
    finally {
      if (conn != null) {
        try {
          conn.close();
        }
        catch (SQLException se) { // no op
        }
      }
    }

  }

  public static RegisteredUser retrieveByID(ID id, ID storeId, Context cxt,
                                            Transaction t) throws
      TransactionException {
    RegisteredUser user = new RegisteredUser(id, storeId, cxt);
    ResultSet rs = null;
    try {
      // The inherited Person data loads first, and only then is the REGISTERED_USER row fetched by
      // its primary key, the same ID. A missing row raises TransactionException instead of
      // returning a half-filled user.
      user.loadById(t);
      rs = user.myHandler.retrieveByPK(new String[] {id.toString()}, t);
      if (!rs.next()) {
        throw new TransactionException("Cannot retrieve registered user with id '" + id + "': no such person");
      }
      user.myCustomCatalog = rs.getString("CATALOG_ID");
      user.myTaxId = rs.getString("TAX_ID");
      user.myCompany = rs.getString("COMPANY_NAME");
      user.myComments = rs.getString("COMMENTS");

      return user;
    }
    catch (SQLException exp) {
      throw new TransactionException("Unable to retrieve registered user " +
                                     id.toString() + " :" + exp.getMessage());
    }
    finally {
      if (rs != null) {
        try {
          // Under JDBC, closing the statement that produced rs also closes rs. Close errors are
          // swallowed so they cannot replace a result or an exception already on its way out.
          rs.getStatement().close();
        }
        catch (java.sql.SQLException e) { // no-op
        }
      }
    }

  }

  /**
   *
   * @exception com.dravavik.util.sql.TransactionException if unable to save
   */
  public void save(Transaction t, ID owner) throws TransactionException {
    // Visibility comes from the handler's context and becomes "T" when the context gives none. The
    // values follow createDataHandler's column order, and myStoreId must be non-null because
    // toString is called on it.
    super.save(t, owner);
    String vis = myHandler.getContext().getVisibility() ;
    if (vis == null) {
      vis = "T" ;
    }
    Connection conn = null;
    myHandler.save(t, new String[] {
                   getID().toString(), myCustomCatalog,
                   myStoreId.toString(), myTaxId, myCompany, myComments, vis
    });
  }


  public void remove(Transaction t) throws TransactionException {
    // The handler's remove() is called before save(t), and the inherited remove runs last.
    myHandler.remove();
    save(t);
    super.remove(t);
  }

  private DataHandler createDataHandler(Context cxt, DataHandler.Status st) {
    // ID is both the first column and the only key column, so retrieveByPK takes a one-element
    // array holding the user's id.
    return new DataHandler(cxt, "REGISTERED_USER",
                           new String[] {"ID", "CATALOG_ID", "STORE_ID",
                           "TAX_ID", "COMPANY_NAME",
                           "COMMENTS", "VISIBILITY"},
                           new String[] {"ID"}, st);
  }

  private String myCustomCatalog;
  private ID myStoreId;
  private String myTaxId;
  private String myCompany;
  private String myComments;
  private DataHandler myHandler;

}
