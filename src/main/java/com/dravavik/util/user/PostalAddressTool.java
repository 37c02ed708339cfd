/*
 * Reads and writes PostalAddress values in the ADDRESS table, one row per owner and address type,
 * with TYPE and OWNER as the key. Both static methods get a DataHandler from createDataHandler.
 * Its column list sets the order of the values that save writes and names the columns that
 * retrieveByOwner reads. save uses a Transaction the caller supplies, while retrieveByOwner opens
 * and closes its own connection.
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

/**
 * Static tools for saving and loading data of PostalAddress type
 * to the ADDRESS SQL table.
 */
class PostalAddressTool implements Serializable{

  /**
   * Only the static methods create instances, each making a throwaway one just to reach
   * createDataHandler.
   */
  private PostalAddressTool(){
  }

  public static void save( PostalAddress ad, ID owner, 
    PostalAddressType type, Context cxt, DataHandler.Status st, Transaction t)
    throws TransactionException{

    PostalAddressTool pt = new PostalAddressTool();
    DataHandler ds = pt.createDataHandler(cxt, st);
    // A null address still writes a row: the nine address columns are null and only TYPE and OWNER
    // hold values. The array order must match the eleven columns listed in createDataHandler.
    if(ad != null)
      ds.save(t, new 
        String[]{ad.getStreet(),
                 ad.getStreet2(),
                 ad.getIntersection(),
                 ad.getCity(),
                 ad.getCounty(),
                 ad.getStateProv(),
                 ad.getCountry(),
                 ad.getPostalCode(),
                 ad.getBuilding(),
                 type.toString(),
                 owner.toString() });
    else
      ds.save(t, new 
        String[]{null,
                 null,
                 null,
                 null,
                 null,
                 null,
                 null,
                 null,
                 null,
                 type.toString(),
                 owner.toString() });
  }
  
  public static Map retrieveByOwner(ID id, Context cxt) throws
    TransactionException{

    PostalAddressTool pt = new PostalAddressTool();
    DataHandler ds = pt.createDataHandler(cxt,DataHandler.Status.NEW);
    Connection conn = null;
    try{
      conn = InowDBUtil.getConnection(cxt);
      Transaction t = new Transaction(conn);
      // Selects every ADDRESS row whose OWNER column equals the string form of the id.
      ResultSet rs = ds.retrieve(new String[]{"OWNER"},
                                 new String[]{id.toString()},
                                 t);
      Map pmap = new HashMap();
      while(rs.next()){
        String street = rs.getString("STREET");
        String street2 = rs.getString("STREET2");
        String inter = rs.getString("INTERSECTION");
        String city = rs.getString("CITY");
        String county = rs.getString("COUNTY");
        String stateprov = rs.getString("STATEPROV");
        String country = rs.getString("COUNTRY");
        String postal = rs.getString("POSTAL");
        String build = rs.getString("BUILDING");
        PostalAddress pa;
 
        // The subclass depends on which optional column is non-null, and INTERSECTION is checked
        // first. A row with both INTERSECTION and BUILDING set becomes an Intersection, and its
        // building value is not used.
        if(inter != null){
          pa = new Intersection(street, inter, street2, city,
                                county, stateprov, country, postal);
        }
        else if(build != null){
          pa = new BldgAddress(build, street, street2, city,
                               county, stateprov, country, postal);
        }
        else{
          // This constructor passes each value through notNull, so null columns become empty
          // strings and other values are trimmed.
          pa = new PostalAddress(street, street2, city,
                     county, stateprov, country, postal);
        }
        // PostalAddressType equality rests on its name string, so two rows with the same TYPE
        // share one map key and the row read later replaces the earlier one.
        PostalAddressType type = PostalAddressType.valueOf
          (rs.getString("TYPE"));
        pmap.put(type, pa);
      }
      return pmap;
    }
    catch(SQLException se){
      throw new TransactionException("cannot retrieve addresses: " 
        + se.toString());
    }
    finally{ 
      // The connection is closed on success and on failure alike. An error from close is ignored
      // so it cannot replace the returned map or the exception already thrown.
      if(conn != null)
        try {
          conn.close();
        }
        catch (SQLException e) {    // no-op
        }
    }
  }

  private DataHandler createDataHandler(Context cxt, DataHandler.Status st){
    return new DataHandler(cxt,
                           "ADDRESS",
                           new String[]{
                             "STREET",
                             "STREET2",
                             "INTERSECTION",
                             "CITY",
                             "COUNTY",
                             "STATEPROV",
                             "COUNTRY",
                             "POSTAL",
                             "BUILDING",
                             "TYPE",
                             "OWNER"},
                           new String[]{
                             "TYPE",
                             "OWNER"},
                           st);
  }

}
