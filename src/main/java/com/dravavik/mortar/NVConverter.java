package com.dravavik.mortar;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This class contains methods and related helper constants for converting
 * name value pairs to or from the format used between a {@link NVDriver} and
 * a key value server.
 *******************************************************************************
 */

public class NVConverter
implements Serializable {

  /**
   * This constant represents the acceptable prefix of name values in a record.
   *******/
  private static final String namePreface = " -REC- ";

  /**
   * This constant represents the acceptable prefix of value fields
   * in a record.
   *******/
  private static final String valuePreface = " -FLD- ";

  /**
   * Only static helpers; no instances.
   */
  private NVConverter() {}

  /**
   * This method converts a map of name value pairs to the formatted
   * output string, preceded by its byte length.
   * 
   * @param m the map containing the data to be formatted for output.
   * @param enc the String encoding used to count the bytes, e.g. ISO-8859-1.
   * @throws UnsupportedEncodingException
   * @return a String representation
   *******/
  public static String formatOutput(Map m, String enc)
  throws UnsupportedEncodingException {
    
    StringBuffer ret = new StringBuffer();
    //collect name values from the map
    Iterator i = m.entrySet().iterator();
    while ( i.hasNext() ) {
    
      Map.Entry entry = (Map.Entry)i.next();
      String name = (String)entry.getKey();
      String value = (String)entry.getValue();
      // A name or value containing " -REC- " or " -FLD- " breaks parsing on the other side.
      ret.append( namePreface ).append( name ).append( valuePreface ).append( value ) ;
    }
    
    // get the byte count
    byte[] bytes = ret.toString().getBytes(enc);
    // The length is counted in bytes of the given encoding, not in characters, so multi-byte text
    // counts more.
    long size = bytes.length;
    // Put a 16 decimal digit long byte length at the start.
    StringBuffer sizeStr = new StringBuffer("0000000000000000");
    sizeStr.append(String.valueOf(size));
    // The prefix is padded to 16 digits, so a size of 42 gives "0000000000000042". The prefix
    // itself is not part of the count.
    ret.insert(0, sizeStr.substring(sizeStr.length() - 16));

    return ret.toString();
  }
  
  /**
   * This method parses a formatted input string and
   * produces a {@link Map} that represents name value pairs.
   * 
   * @param in the String containing the input data.
   * @return the Map representation of the name value pairs contained
   *         in the input string.
   *******/
  public static Map parseInput(String in) {
    Map ret = new HashMap();
    
    int recind = 0;		//start at the beginning
    int fldind = 0;		//start at the beginning
    // Record names start right after the 7-character name preface.
    int prefacelen = namePreface.length();	// only name preface; assume recind points @ start of rec 
    String recStr = null;	//will be set with current record name
    String fldStr = null;       //will be set with current record value
    
    // Any leading text, such as a length prefix, is skipped by searching for the first marker.
    recind = in.indexOf(namePreface, recind); // find next one
    while ( recind != -1 ) {
    
      // A value marker is searched from the record start, so a record without one picks up the
      // next record's marker.
      fldind = in.indexOf( valuePreface, recind ); // reset bounds
      if ( fldind != -1 ) {
        recStr = in.substring( recind + prefacelen, fldind );
        
        // find NEXT name or end of string, value is within bounds
        recind = in.indexOf( namePreface, fldind );
        if ( recind != -1 ) {
          // A value runs up to the next name marker, or to the end of the input.
          fldStr = in.substring( fldind + valuePreface.length(), recind);
        } else {
          fldStr = in.substring( fldind + valuePreface.length() );
        } 
        // A duplicate name keeps the last value. Empty input gives an empty map.
        ret.put( recStr , fldStr );
      } else {
        // a record without a value field ends the input
        break;
      }
    }
    return ret;
  }
}
