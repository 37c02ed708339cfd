/*
 * Stores and loads a person's phone numbers through a DataHandler over the PHONE columns, with
 * TYPE and OWNER passed as the key columns. save writes one Phone, or a row of nulls when the
 * Phone is null, inside the caller's Transaction; retrieveByOwner opens its own connection and
 * returns a map from PhoneType to Phone. Because PhoneType compares by its string, keys read back
 * with valueOf match constants such as PhoneType.HOME.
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

/*
 * This is a utility class.
 *
 * <p>It saves a contact's phone numbers and retrieves them by owner.
 *
 */

class PhoneTool implements Serializable {
    private PhoneTool() {}

    /**
     * The value array follows the column order in createDataHandler; a null Phone still writes
     * TYPE and OWNER with a null local code, which retrieveByOwner reads back as a null map entry.
     */
    public static void save(Phone ph, ID owner, PhoneType type, Context cxt, DataHandler.Status st, Transaction t) throws TransactionException {
        PhoneTool pt = new PhoneTool();
        DataHandler ds = pt.createDataHandler(cxt,st);
        if (ph != null)
            ds.save(t, new String[] { ph.getNumber(), ph.getCountryCode(), ph.getAreaCode(), ph.getLocalCode(), ph.getExtension(), type.toString(), owner.toString() });
        else
            ds.save(t, new String[] { null, null, null, null, null, type.toString(), owner.toString() });
    }

    /**
     * Takes no Transaction; it opens and closes its own connection, so it reads outside any
     * transaction the caller holds.
     */
    public static Map retrieveByOwner(ID id, Context cxt) throws TransactionException {
        PhoneTool pt = new PhoneTool();
	DataHandler ds = pt.createDataHandler(cxt, DataHandler.Status.NEW);
        Connection conn = null;
        try {
  	    conn = InowDBUtil.getConnection(cxt);
            final Transaction t = new Transaction(conn);
            ResultSet rs = ds.retrieve(new String[] { "OWNER" }, new String[] { id.toString() }, t);
            Map pmap = new HashMap();
            while (rs.next()) {
                String original = rs.getString("ORIGINAL");
                String cc = rs.getString("CTRYCODE");
                String ac = rs.getString("AREACODE");
                String lc = rs.getString("LOCALCODE");
                String ex = rs.getString("EXT");
                Phone ph = null;
                // A null local code marks a cleared slot, which holds no number; it is kept as a
                // null entry so the slot stays tracked. Rows whose local code is empty make the
                // constructor throw, and the whole retrieve fails.
                try { if (lc != null) ph = new Phone(original,cc,ac,lc,ex); }
                catch (UserException ue) { throw new TransactionException("cannot retrieve phone number; illegal charaters are in data: " + ue.toString()); }
                // valueOf builds a fresh PhoneType, which equals the matching constant because
                // equality goes by the string.
                PhoneType type = PhoneType.valueOf(rs.getString("TYPE"));
                pmap.put(type,ph);
            }
            return pmap;
        } catch(SQLException se) {
            throw new TransactionException("cannot retrieve phone: " + se.toString());
        } finally {
            if(conn != null) { try { conn.close(); } catch(SQLException x) { } }
        }
    }

    /**
     * An instance method, which is why each static method above first makes a throwaway PhoneTool.
     */
    private DataHandler createDataHandler(final Context cxt, final DataHandler.Status st) {
        return new DataHandler(cxt, "PHONE", new String[] {"ORIGINAL","CTRYCODE","AREACODE","LOCALCODE","EXT","TYPE","OWNER"}, new String[] {"TYPE","OWNER"}, st);
    }
}
