/*
 * Holds one person's name and contact details in memory and moves them to and from storage through
 * a DataHandler over the PERSON columns ID, NAME, OWNER and VISIBILITY, plus a SavedContactInfo
 * keyed by the same ID. A new person starts with handler status NEW; one built for loading starts
 * CLEAN with no name or contact until loadById or retrieveByOwner fills them. Setters mark the
 * handler dirty, and nothing is written until a save overload runs, which writes the person row
 * and then the contact info in the same Transaction. Removal flags both handler and contact and
 * then goes through that same save path.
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
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.mail.internet.InternetAddress;

/** 
 * A simple object representation of a Person.
 *
 * A <tt>Person</tt> can be a user, a customer, or a contact of either.
 * <p>
 * Adding, removing, deleting, and changing data from a Person object does not affect the persistence of the object until the 
 * <tt>save</tt> method is used.
 *
 */
public class Person implements Serializable, ReachableByPhone, ReachableByEmail, ReachableByPost {
    private String name;
    private ID id;
    /**
     * Null after the protected constructor until a load fills it, and every contact getter and
     * setter dereferences it, so those calls need a loaded or newly constructed person.
     */
    private SavedContactInfo contact;
    private DataHandler handler;

    public Person(String name, Context cxt) {
	this.name = name;
	id = new ID(ID.Type.USER);
	// Status NEW here and CLEAN in the loading constructor is the only difference between the
	// handlers of new and loaded persons.
	handler = createDataHandler(cxt,DataHandler.Status.NEW);
	contact = new SavedContactInfo(id, cxt);
    }

    protected Person(ID id, Context cxt) {
	this.id = id;
	handler = createDataHandler(cxt,DataHandler.Status.CLEAN);
	name = null;
	contact = null;
    }

    /**
     * Opens its own connection for one lookup and closes it in finally whether or not the load
     * succeeds; the Person, contact info included, is fully loaded before that close.
     */
    public static Person retrieveByID(final ID id, final Context cxt) throws TransactionException {
        Connection conn = null;
        try {
  	    conn = InowDBUtil.getConnection(cxt);
            final Transaction t = new Transaction(conn);
            return retrieveByID(id, cxt, t);
        } catch(SQLException e) {
            throw new TransactionException("unable to retrieve person: " + e);
        } finally {
            if(conn != null) { try { conn.close(); } catch(SQLException x) { } }
        }
    }

    /**
     * Runs inside the caller's Transaction; the person gets CLEAN status because it comes from
     * storage.
     */
    public static Person retrieveByID(final ID id, final Context cxt, final Transaction t) throws TransactionException {
	Person p = new Person(id,cxt);
	p.loadById(t);
	return p;
    }

    protected void loadById(final Transaction t) throws TransactionException {
	ResultSet rs = null;
	try {
	    // Looks up by the single key column ID named in createDataHandler and reads only the first
	    // row; an empty result raises TransactionException rather than returning a blank person.
	    rs = handler.retrieveByPK(new String[] {id.toString()}, t);
	    if (!rs.next())
		throw new TransactionException("Cannot retrieve person with id '" + id + "': no such person");
	    name = rs.getString("NAME");
	    contact = new SavedContactInfo(id, handler.getContext());
	    // retrieveFresh takes no Transaction argument, so the contact lookup does not run inside
	    // t.
	    contact.retrieveFresh();
	}
	catch (SQLException se) {
	    throw new TransactionException("can't retrieve person with id'" + id + "': " + se.toString());
	}
	finally {
	    // Closing the result set's statement runs on both the success and failure paths; a failure
	    // to close is ignored so it cannot replace the exception already being thrown.
	    if (rs != null)
		try { rs.getStatement().close(); }
		catch (SQLException e) {}
	}
    }

    public static List retrieveByOwner(final ID id, final Context cxt) throws TransactionException {
        Connection conn = null;
        try {
  	    conn = InowDBUtil.getConnection(cxt);
            final Transaction t = new Transaction(conn);
            return retrieveByOwner(id, cxt, t);
        } catch(SQLException e) {
            throw new TransactionException("unable to retrieve person: " + e);
        } finally {
            if(conn != null) { try { conn.close(); } catch(SQLException x) { } }
        }
    }

    /**
     * The NEW-status handler only runs the OWNER query; each row becomes a CLEAN Person whose name
     * and contact info are filled here, one extra contact lookup per row. An owner with no persons
     * yields an empty list.
     */
    public static List retrieveByOwner(final ID id, final Context cxt, final Transaction t) throws TransactionException {
	DataHandler ds = createDataHandler(cxt,DataHandler.Status.NEW);
	ResultSet rs = null;
	try {
	    rs = ds.retrieve(new String[] {"OWNER"}, new String[] {id.toString()}, t);
	    List plist = new ArrayList();
	    while (rs.next()) {
		Person p = new Person(new ID(rs.getString("ID")), cxt);
		p.name = rs.getString("NAME");
		p.contact = new SavedContactInfo(p.id, cxt);
		p.contact.retrieveFresh();
		plist.add(p);
	    }
	    return plist;
	}
	catch (SQLException sqle) {
	    throw new TransactionException("can't retrieve persons owned by '" + id + "': " + sqle.toString());
	}
	finally {
	    if (rs != null)
		try { rs.getStatement().close(); }
		catch (SQLException e) {}
	}
    }

    public void save() throws TransactionException
      { save((ID)null); }

    public void save(final Transaction t) throws TransactionException
      { save(t,(ID)null); }

    /**
     * Builds the Transaction on a fresh Statement and calls complete only after save returns, so a
     * thrown exception skips complete; the connection is closed either way.
     */
    public void save(ID owner) throws TransactionException {
        Connection conn = null;
        try {
  	    conn = InowDBUtil.getConnection(handler.getContext());
            Statement stmt = conn.createStatement();
            final Transaction t = new Transaction(stmt);
            save(t, owner);
            t.complete();
         } catch(SQLException e) {
            throw new TransactionException("unable to save Login info: " + e);
        } finally {
            if(conn != null) { try { conn.close(); } catch(SQLException x) { } }
        }
    }

    public void save(final Transaction t, ID owner) throws TransactionException {
	// Visibility comes from the context and falls back to T when unset; each value array must
	// follow the column order ID, NAME, OWNER, VISIBILITY given in createDataHandler, with OWNER
	// null when no owner is passed.
	String vis = handler.getContext().getVisibility();
	if (vis == null)
	    vis = "T";
	if (owner != null)
	    handler.save(t, new String[] { id.toString(), name, owner.toString(), vis });
	else
	    handler.save(t, new String[] { id.toString(), name, null, vis });
	// Contact info is saved after the person row, in the same Transaction.
	contact.save(t);
    }

    public void remove() throws TransactionException {
        Connection conn = null;
        try {
  	    // Same connection handling as save(ID): complete is called only when remove(t) returns
  	    // normally.
  	    conn = InowDBUtil.getConnection(handler.getContext());
            Statement stmt = conn.createStatement();
            final Transaction t = new Transaction(stmt);
            remove(t);
            t.complete();
         } catch(SQLException e) {
            throw new TransactionException("unable to save Login info: " + e);
        } finally {
            if(conn != null) { try { conn.close(); } catch(SQLException x) { } }
        }
    }

    public void remove(final Transaction t) throws TransactionException {
	// Removal has no write path of its own: setupRemove flags the handler and contact, then the
	// ordinary save with a null owner receives them through the same Transaction.
	setupRemove();
	save(t);
    }

    void setupRemove() throws TransactionException {
	handler.remove();
	contact.remove();
    }

    private static DataHandler createDataHandler(final Context cxt, final DataHandler.Status st) {
	return new DataHandler(cxt, "PERSON", new String[] {"ID","NAME","OWNER","VISIBILITY"}, new String[] {"ID"}, st);
    }

    public String getName()
      { return name; }

    public void setName(String n) {
	handler.dirty();
	name = n;
    }

    public ID getID()
      { return id; }

    public Set getPostalAddresses()
      { return contact.getPostalAddresses(); }

    public PostalAddress getPostalAddress(PostalAddressType type)
      { return contact.getPostalAddress(type); }

    public void setPostalAddress(PostalAddressType type, PostalAddress add) {
	// Contact changes also mark the person's own handler dirty, so the person row is flagged as
	// changed even when the name is not.
	handler.dirty();
	contact.setPostalAddress(type,add);
    }

    public void removePostalAddress(PostalAddressType type) {
	handler.dirty();
	contact.removePostalAddress(type);
    }

    public Set getInternetAddresses()
      { return contact.getInternetAddresses(); }

    public InternetAddress getInternetAddress(InternetAddressType type)
      { return contact.getInternetAddress(type); }

    public void setInternetAddress(InternetAddressType type, InternetAddress add) {
	handler.dirty();
	contact.setInternetAddress(type,add);
    }

    public void removeInternetAddress(InternetAddressType type) {
	handler.dirty();
	contact.removeInternetAddress(type);
    }

    public Set getPhoneNumbers()
      { return contact.getPhoneNumbers(); }

    public Phone getPhoneNumber(PhoneType type)
      { return contact.getPhoneNumber(type); }

    public void setPhoneNumber(PhoneType type, Phone add) {
	handler.dirty();
	contact.setPhoneNumber(type,add);
    }

    public void removePhoneNumber(PhoneType type) {
	handler.dirty();
	contact.removePhoneNumber(type);
    }

    /**
     * Equality goes by ID alone, so two Person objects loaded separately for the same ID are
     * equal; a non-Person argument is caught as ClassCastException and returns false.
     */
    public boolean equals(Object ob) {
	if (ob == null)
	    return false;
	try {
	    Person p = (Person)ob;
	    return id.equals(p.id);
	}
	catch (ClassCastException cce) {
	    return false;
	}
    }

    /**
     * Derived from the ID hash only, which keeps it consistent with equals.
     */
    public int hashCode()
      { return id.hashCode() - 19837016; }

    /**
     * Returns null for a person built for loading until its name is filled.
     */
    public String toString()
      { return getName(); }
}
