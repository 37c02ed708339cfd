/*
 * Static helpers for string substitution, request URL slicing, a shared GMT date format, locale
 * parsing, shifting wall-clock times between time zones, and small input checks. The truncating
 * and quote-doubling methods are built on the StringBuffer replace, and each String overload wraps
 * its argument in a new StringBuffer and delegates to the StringBuffer form.
 */
package com.dravavik.util.auxil;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;

/**
* Useful static convenience functions.
*/

public abstract class Util {
  /**
   * Shared by every caller through getDateFormat, which hands out clones so callers never format
   * with this one instance directly.
   */
  static final DateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

  static {
    Calendar cal = Calendar.getInstance();
    // Fixing the calendar to GMT makes every clone format and parse in GMT, whatever the JVM
    // default zone is.
    cal.setTimeZone(TimeZone.getTimeZone("GMT"));
    format.setCalendar(cal);
  }


  /**
   * Replaces every occurrence of from in place and returns the same buffer. If from never occurs,
   * src is left untouched.
   */
  public static StringBuffer replace (StringBuffer src, String from, String to) {
    // Text is built into a separate buffer and only copied back into src once at least one match
    // was found.
    StringBuffer dest = new StringBuffer(src.length());
    int start = 0, found = 0;

    while ((found = src.indexOf(from, start)) != -1) {
      dest.append(src.substring(start, found));
      dest.append(to);
      start = found + from.length();
    }
    // When start is still 0, no match was seen, so src keeps its own contents and the scratch
    // buffer is dropped.
    if (start > 0) {
      dest.append(src.substring(start));
      src.replace(0,src.length(), dest.toString());
    }
    return src;
  }


  public static String replace (String src, String from, String to) {
    return replace(new StringBuffer(src), from, to).toString();
  }


   public static String pageName(HttpServletRequest req) throws MalformedURLException {
     	String name = req.getRequestURL().toString();
     	return pageName(name);
 	}

 	public static String pageName(String url) throws MalformedURLException {
 	  String name = url;
 	  int qind = name.indexOf("?");
 	  if (qind != -1) name = name.substring(0, qind);
 	  name = name.substring(name.lastIndexOf("/") + 1);
 	  return name;
 	}


    public static String pageParent(HttpServletRequest req) throws MalformedURLException {
     	String name = req.getRequestURL().toString();

     	return pageParent(name);
 	}

 	public static String pageParent(String url) throws MalformedURLException {
 	  URL theurl = new URL(url);
 	  String file = theurl.getFile();
 	  int qind = file.indexOf("?");
 	  if (qind != -1) file = file.substring(0, qind);
 	  file = file.substring(0, file.lastIndexOf("/") + 1);
 	  return file;
 	}

   //-------A function to create a string based on the domain name of a URL--------
  public static String hostSegment(String url) throws MalformedURLException {
    URL u = new URL(url);
    String host = u.getHost();
    int dotind = host.indexOf(".");
    if (dotind != -1) {
      host = host.substring(0, dotind);
    }
    return host;
  }


  public static DateFormat getDateFormat() {
    return (DateFormat) format.clone();
  }


  /**
   * Delimiters are returned as tokens, so each "_" moves to the next field: "en_US_WIN" gives
   * language, country and variant, "en__X" leaves the country empty, and "en_US_WIN_X" makes the
   * variant "WIN_X".
   */
  public static Locale parseLocale(String lstr) {
    String[] lcv = new String[]{"","",""};
    int ind = 0;
    StringTokenizer t = new StringTokenizer(lstr, "_", true);
    while (t.hasMoreTokens()) {
      String tok = t.nextToken();
      if (tok.equals("_")) {
        ind++;
      } else if (ind > 2) {
        // anything past the variant is appended to the variant
        lcv[2] = lcv[2] + "_" + tok;
      } else {
        lcv[ind] = tok;
      }
    }

    return new Locale(lcv[0], lcv[1], lcv[2]);
  }


  /**
   * Keeps the wall-clock reading and changes the zone, so the calendar then stands for a different
   * instant: 10:00 in the old zone becomes 10:00 in tz.
   */
  public static void moveTimeZone(Calendar cal, TimeZone tz) {
    // no really - there is a costly way to change timezones with out
    // regard to DST, but if we really want to just move b/w easy ones, we
    // can do it like ...

    int year = cal.get(Calendar.YEAR);
    // The fields must be read before setTimeZone, because afterwards get would report them in the
    // new zone.
    int month = cal.get(Calendar.MONTH);
    int day = cal.get(Calendar.DATE);
    int hour = cal.get(Calendar.HOUR_OF_DAY);
    int minute = cal.get(Calendar.MINUTE);
    int second = cal.get(Calendar.SECOND);

    cal.setTimeZone(tz);

    cal.set(Calendar.YEAR, year);
    cal.set(Calendar.MONTH, month);
    cal.set(Calendar.DATE, day);
    cal.set(Calendar.HOUR_OF_DAY, hour);
    cal.set(Calendar.MINUTE, minute);
    cal.set(Calendar.SECOND, second);
  }


  /**
   * A Date has no zone of its own, so it is read through a calendar in oldtz, and the returned
   * Date is the same wall-clock time taken in newtz.
   */
  public static Date moveTimeZone(Date d, TimeZone oldtz, TimeZone newtz) {
    // we need a calendar to format the xfrm
    Calendar transport = Calendar.getInstance();
    transport.setTimeZone(oldtz);
    transport.setTime(d);
    moveTimeZone(transport, newtz);

    return transport.getTime();
  }


  /**
   * Truncation happens before replacement, so the result can be longer than length when to is
   * longer than from.
   */
  public static StringBuffer truncReplace(StringBuffer src, String from, String to, int length) {

    if (src.length() > length) {
      src = src.delete(length, src.length());
    }
    return replace(src, from, to);
  }


  public static String truncReplace(String src, String from, String to, int length) {
    return truncReplace(new StringBuffer(src), from, to, length).toString();
  }


  /**
   * Doubles single quotes after cutting to length, so "it's" with length 3 becomes "it'" and then
   * "it''".
   */
  public static StringBuffer sqlPrep(StringBuffer src, int length) {
    return truncReplace(src, "'", "''", length);
  }


  public static String sqlPrep(String src, int length) {
    return truncReplace(src, "'", "''", length).toString();
  }


  /**
   * Delimiters stay in the output; each token is lowercased and its first letter uppercased, so
   * "NEW york-city" becomes "New York-City".
   */
  public static String capNcrunch(String str, Locale loc) {
    if (str == null) {
      return "";
    }
    boolean  keep = true;

    StringBuffer newStr = new StringBuffer();
    StringTokenizer st = new StringTokenizer(str, " -.", keep);

    int  i =  0;

    while(st.hasMoreTokens()) {
      String wd = st.nextToken().toLowerCase(loc);

      StringBuffer sb = new StringBuffer(wd);
      String word = sb.replace(0,1, sb.substring(0,1).toUpperCase(loc)).toString();

      if(i > 0) {
        newStr.append("");
      }
      newStr.append(word);

      i++;

    }
    return newStr.toString();
  }



  /**
   * Only input of exactly ten characters is reformatted, as "5551234567" to "(555) 123-4567";
   * other input is returned as is, and null becomes "".
   */
  public static String formatUSphone (String phone) {

	  phone = notNull(phone);

 	  if (phone.length() == 10) {
 	    StringBuffer phoneNum = new StringBuffer();

 	    phoneNum.append("(" + phone.substring(0, 3) + ") ");
	    phoneNum.append(phone.substring(3, 6) + "-" + phone.substring(6));

	    return phoneNum.toString();
    }

    return phone;
  }


  public static boolean isEmailValid (String email) {
  	boolean valid = true;

    String value = notNull(email);

    int atIndex = value.indexOf('@');

	  if (atIndex == -1 || atIndex == 0 || value.indexOf('@', atIndex + 1) != -1) {
	  	valid = false;
	  }

  	if (value.indexOf('.', atIndex + 1) == -1
  	|| value.indexOf('.', atIndex + 1) == atIndex + 1
  	|| value.indexOf(' ') != -1
  	|| value.lastIndexOf('.') + 1 == value.length()) {
 			valid = false;
  	}

  	return valid;
  }



  public static String notNull(String str) {
  	if (str == null) {
  		return new String("");
  	}
  	return str;
  }


  /**
   * Character.isDigit also accepts non-ASCII digits; "(555) 12-3" gives "555123", and null stays
   * null.
   */
  public static String stripNonNumerics(String str){
    if (str == null) {
      return null;
    }

    int strLen = str.length();
    StringBuffer sb = new StringBuffer();

    for (int i = 0; i < strLen; i++) {
      if (Character.isDigit(str.charAt(i))) {
        sb.append(str.charAt(i));
      }
    }
    return sb.toString();
  }


  /**
   * Matches the remote address against fixed prefixes with startsWith, not exact addresses.
   */
  public static boolean isLocalIP(HttpServletRequest request) {
    if (request.getRemoteAddr().startsWith("203.0.113.")
        || request.getRemoteAddr().startsWith("127.0.0.1")
        || request.getRemoteAddr().startsWith("172.16.21.")) {
      return true;
    } else {
      return false;
    }
  }


  /**
   * Compares from the last '.' of s1 onward, dot included, so "a.w1" and "b.w1" match; s1 without
   * a dot never matches.
   */
  public static boolean sameWorker(String s1, String s2) {
    if (s1 == null || s2 == null) return false;
    int s1Index = s1.lastIndexOf(".");
    if (s1Index < 0) return false;
    try {
      String suffix1 = s1.substring(s1Index);
      return s2.endsWith(suffix1);
    }
    catch (IndexOutOfBoundsException e) {
    }
    return false;
  }


  public static void main(String[] argv) {
    String test = "What the .* is going on!";
    // The pattern is matched literally, not as a regular expression, so this prints "What the heck
    // is going on!".
    System.out.println(replace(test, ".*", "heck"));
  }
}
