/*
 * Reads and writes email addresses in the EMAIL table, where each row holds an address, its type
 * and its owner ID, keyed by type and owner. save writes one row with a caller-chosen handler
 * status inside the caller's transaction. retrieveByOwner opens its own connection and gathers all
 * of one owner's rows into a map from type to address.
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
import java.util.HashMap;
import java.util.Map;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

 /* package */ class InternetAddressTool implements Serializable {

	private InternetAddressTool() {}
	
	public static void save(InternetAddress ad, ID owner, 
	InternetAddressType type, Context cxt, DataHandler.Status st, Transaction t) throws TransactionException {
		InternetAddressTool pt = new InternetAddressTool();
		DataHandler ds = pt.createDataHandler(cxt, st);
		// A null address is saved as a null EMAIL value with the type and owner kept. The array
		// order matches the EMAIL, TYPE, OWNER column list.
		if(ad != null)
			ds.save(t, new String[] { ad.getAddress(), type.toString(), owner.toString() });
		else
			ds.save(t, new String[] { null, type.toString(), owner.toString() });
	}
	
	public static Map retrieveByOwner(ID id, Context cxt) throws TransactionException {
		InternetAddressTool pt = new InternetAddressTool();
		DataHandler ds = pt.createDataHandler(cxt, DataHandler.Status.NEW);
		Connection conn = null;
		try {
			conn = InowDBUtil.getConnection(cxt);
			Transaction t = new Transaction(conn);
			ResultSet rs = ds.retrieve(new String[] {"OWNER"}, new String[] {id.toString()}, t);
			Map imap = new HashMap();
			while(rs.next()) {
				String email = rs.getString("EMAIL");
				InternetAddress ia = null;
				try {
					// A null EMAIL column leaves a map entry from that type to null.
					if(email != null)
						ia = new InternetAddress(email);
				}
				catch(AddressException ae) {
					// One stored string that cannot be parsed aborts the whole retrieval.
					throw new TransactionException("cannot form address from data '" + email + "': " + ae.toString());
				}
				// valueOf builds a new type object, and the map still works because type equality
				// compares the strings.
				InternetAddressType type = InternetAddressType.valueOf(rs.getString("TYPE"));
				imap.put(type, ia);
			}
			return imap;
		}
		catch(SQLException se) {
			throw new TransactionException("cannot retrieve email: " + se.toString());
		}
		finally {
			if(conn != null)
				try {conn.close();} catch(SQLException e) {}
		}
	}
	
	private DataHandler createDataHandler(Context cxt, DataHandler.Status st) {
		return new DataHandler(cxt, "EMAIL", new String[] {"EMAIL", "TYPE", "OWNER"},
							   new String[] {"TYPE", "OWNER"}, st);
	}
}
