/*
 * Models a business with a name, a generated ID, a list of Person contacts and saved contact info,
 * stored in the BUSINESS table through a DataHandler. The public constructor makes a NEW business
 * with an empty contact list. retrieveByID builds a CLEAN shell with null fields and calls load to
 * fill the name, contacts and contact info. Mutators mark the handler dirty before changing state.
 * save writes the business row, then the contact info, then each current contact, then each
 * removed contact after flagging it. remove flags everything and runs the same save path.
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
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.mail.internet.InternetAddress;

public class Business implements Serializable, ReachableByPhone, ReachableByEmail, ReachableByPost {
	
    private String name;
    private ID id;
	/**
	 * Current Person contacts in the order they were added; null on a shell from the protected
	 * constructor until load fills it.
	 */
	private List contactPoints;
	/**
	 * Persons dropped by removeContact since the last save. It is created only when first needed,
	 * is transient so it is not serialized, and is set back to null once save has written it.
	 */
	private transient List removedContacts;
	private SavedContactInfo contact;
	/**
	 * Bound to the BUSINESS table with columns ID, NAME and VISIBILITY and key ID; it is created
	 * NEW or CLEAN and later marked by dirty and remove.
	 */
	private DataHandler handler;
	
	public Business(String name, Context cxt) {
		this.name = name;
		// The same ID is the owner key for the contact info and for every Person saved under this
		// business.
		id = new ID(ID.Type.USER);
		handler = createDataHandler(cxt, DataHandler.Status.NEW);
		contact = new SavedContactInfo(id, cxt);
		contactPoints = new ArrayList();
	}
	
	/**
	 * Leaves name, contact and contactPoints null, so load must run before save, setupRemove,
	 * getContacts or any contact-info method.
	 */
	protected Business(ID id, Context cxt) {
		this.id = id;
		handler = createDataHandler(cxt, DataHandler.Status.CLEAN);
		name = null;
		contact = null;
		contactPoints = null;
	}
		
	public static Business retrieveByID(ID id, Context cxt) throws TransactionException {
		Connection conn = null;
		try {
			conn = InowDBUtil.getConnection(cxt);
			Transaction t = new Transaction(conn);
			return retrieveByID(id, cxt, t);
		}
		catch(SQLException e) {
			// Any SQL failure, such as failing to obtain the connection, is rethrown as a
			// TransactionException; the finally block still closes the connection.
			throw new TransactionException("unable to retrieve business: " + e);
		}
		finally {
			if(conn != null)
				try {conn.close();} catch(SQLException e) {}
		}
	}
		
	public static Business retrieveByID(ID id, Context cxt, Transaction t) throws TransactionException {
		Business b = new Business(id, cxt);
		b.load(t);
		return b;
	}
	
	/**
	 * Load the data for the business.
	 */
	protected void load(Transaction t) throws TransactionException {
		ResultSet rs = null;
		try {
			// Looks up the row by its single key column ID. The finally block closes the result
			// set's statement whether or not the row is found.
			rs = handler.retrieveByPK(new String[] {id.toString()}, t);
			// An unknown ID raises an error instead of returning a business with a null name.
			if(rs.next() == false)
				throw new TransactionException("Cannot retrieve business with id '" + id + "': no such business");
			else {
				name = rs.getString("NAME");
				// Contacts are the Person rows owned by this ID, read within the same transaction.
				contactPoints = Person.retrieveByOwner(id, handler.getContext(), t);
				contact = new SavedContactInfo(id, handler.getContext());
				contact.retrieveFresh();
			}
		}
		catch(SQLException se) {
			throw new TransactionException("can't retrieve business with id'" + id + "': " + se.toString());
		}
		finally {
			if(rs != null)
				try {rs.getStatement().close();} catch(SQLException e) {}
		}	
	}
		
    /**
     * Opens its own connection and Statement, runs save(Transaction), then completes the
     * transaction. The connection is closed in finally even when saving throws.
     */
    public void save() throws TransactionException {
    	Connection conn = null;
		try {
			conn = InowDBUtil.getConnection(handler.getContext());
			Statement stmt = conn.createStatement();
			Transaction t = new Transaction(stmt);
			save(t);
			t.complete();
		}
		catch(SQLException e) {
			throw new TransactionException("unable to save Login info: " + e);
		}
		finally {
			if(conn != null)
				try {conn.close();} catch(SQLException se) {}
		}
    }
    
    public void save(Transaction t) throws TransactionException {
		// A context without a visibility stores "T". The array order must match the ID, NAME,
		// VISIBILITY column list in createDataHandler.
		String vis = handler.getContext().getVisibility();
		if(vis == null) vis = "T";
		handler.save(t, new String[] {id.toString(), name, vis});
		contact.save(t);
		Iterator i = contactPoints.iterator();
		while(i.hasNext()) {
			Person p = (Person)i.next();
			p.save(t, id);
		}
		// Each removed person is flagged with setupRemove and then saved in the same transaction.
		// Clearing the list afterwards stops a later save from repeating those writes.
		if(removedContacts != null) {
			Iterator r = removedContacts.iterator();
			while(r.hasNext()) {
				Person p = (Person)r.next();
				p.setupRemove();
				p.save(t, id);
			}
			removedContacts = null;
		}
	}
    
    public void remove() throws TransactionException {
    	Connection conn = null;
		try {
			conn = InowDBUtil.getConnection(handler.getContext());
			Statement stmt = conn.createStatement();
			Transaction t = new Transaction(stmt);
			remove(t);
			t.complete();
		}
		catch(SQLException e) {
			throw new TransactionException("unable to save Login info: " + e);
		}
		finally {
			if(conn != null)
				try {conn.close();} catch(SQLException se) {}
		}
    }
    
	/**
	 * Removal reuses save: setupRemove flags the handler, the contact info and every current
	 * contact, and save then writes those flagged states.
	 */
	public void remove(Transaction t) throws TransactionException {
		setupRemove();
		save(t);
	}
	
	/**
	 * Fake the removal of the business for save.
	 */
	void setupRemove() throws TransactionException {
		handler.remove();
		contact.remove();
		Iterator i = contactPoints.iterator();
		while(i.hasNext()) {
			Person p = (Person)i.next();
			p.setupRemove();
		}
	}
	
    private DataHandler createDataHandler(Context cxt, DataHandler.Status st) {
    	return new DataHandler(cxt, "BUSINESS", new String[] {"ID", "NAME", "VISIBILITY"},
    		new String[] {"ID"}, st);
    }

	public String getName() {
		return name;
	}

	public void setName(String n) {
		handler.dirty();
		name = n;
	}
	
	public ID getID() {
		return id;
	}
	
	public List getContacts() {
		return contactPoints;
	}

	/**
	 * Add this <code>Person</code> to the collection of <code>Person</code>s associated with this
	 * <code>Business</code>.
	 */
	public void setContact(Person p) {
		handler.dirty();
		// Re-adding a person cancels a pending removal. Removing it from contactPoints first
		// prevents a duplicate entry, so an existing entry, matched by Person's equals, moves to
		// the end.
		if(removedContacts != null) removedContacts.remove(p);
		contactPoints.remove(p);
		contactPoints.add(p);
	}
	
	/**
	 * Remove a <code>Person</code> from contact info for this <code>Business</code>.
	 */
	public void removeContact(Person p) {
		handler.dirty();
		// Only a person actually in the list is queued for removal; an absent one changes nothing
		// but still marks the handler dirty.
		if(contactPoints.remove(p)) {
			if(removedContacts == null) removedContacts = new ArrayList();
			removedContacts.add(p);
		}
	}
	
//-----------------------------------------------------------------------------------
// Contact Info
//-----------------------------------------------------------------------------------
    
    public Set getPostalAddresses() {
    	return contact.getPostalAddresses();	
    }
    
    public PostalAddress getPostalAddress(PostalAddressType type) {
    	return contact.getPostalAddress(type);
    }
    
    public void setPostalAddress(PostalAddressType type, PostalAddress add) {
		handler.dirty();
    	contact.setPostalAddress(type, add);	
    }
    
	public void removePostalAddress(PostalAddressType type) {
		handler.dirty();
    	contact.removePostalAddress(type);	
    }
    
    public Set getInternetAddresses() {
    	return contact.getInternetAddresses();
    }
    
    public InternetAddress getInternetAddress(InternetAddressType type) {
    	return contact.getInternetAddress(type);
    }
    
    public void setInternetAddress(InternetAddressType type, InternetAddress add) {
		handler.dirty();
    	contact.setInternetAddress(type, add);	
    }
    
    public void removeInternetAddress(InternetAddressType type) {
		handler.dirty();
    	contact.removeInternetAddress(type);
    }
    
    public Set getPhoneNumbers() {
    	return contact.getPhoneNumbers();	
    }
    
    public Phone getPhoneNumber(PhoneType type) {
    	return contact.getPhoneNumber(type);
    }
    
    public void setPhoneNumber(PhoneType type, Phone add) {
		handler.dirty();
    	contact.setPhoneNumber(type, add);
    }
    
   	public void removePhoneNumber(PhoneType type) {
		handler.dirty();
    	contact.removePhoneNumber(type);
    }

//-----------------------------------------------------------------------------------
// Auxillary
//-----------------------------------------------------------------------------------
    
    public boolean equals(Object ob) {
    	if(ob == null)
    		return false;
    	// A non-Business argument fails the cast and yields false; otherwise two businesses are
    	// equal exactly when their IDs are equal.
    	try {
    		Business b = (Business)ob;
    		return id.equals(b.id);
    	}
    	catch(ClassCastException cce) {
    		return false;
    	}
    }
    
    public int hashCode() {
    	// Depends only on id, so it stays consistent with equals; the constant offset does not
    	// affect that.
    	return id.hashCode() - 19837016;
    }

	public String toString() {
		return getName();
	}
}
