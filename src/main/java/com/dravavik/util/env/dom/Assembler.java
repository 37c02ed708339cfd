/*
 * Writes a dom Environment as XML in up to three documents: the tool document with its header and
 * bindings, the system document with drivers and global attributes, and the profiles document.
 * When a system or profiles stream is given, the tool document refers to it through the &system;
 * or &profiles; entity declared in its DOCTYPE. When that stream is null, the section is written
 * inline into the tool stream instead. write runs the four writer steps in document order and
 * closes each writer it opened.
 */
package com.dravavik.util.env.dom;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;

/**
 * Low level I/O to write environment descriptions as XML.
 */
public class Assembler implements Serializable, XmlConstants {
  private Environment environment = null;

  /**
   * Write out the environment to the XML format in Writers.
   */
  public void write(OutputStream tool, OutputStream system, OutputStream profiles, Environment e)
         throws IOException
  {
    // sw and pw start as the tool writer, so a null secondary stream makes its section land
    // inline. tool itself must not be null.
    PrintWriter tw = writerWrap(tool);
    PrintWriter sw = tw;
    PrintWriter pw = tw;
    if (system != null) sw = writerWrap(system);
    if (profiles != null) pw = writerWrap(profiles);

    writeTop(tw, e);
    // The entity reference sits at the point in the tool element where the section would otherwise
    // be written inline.
    if (system != null) tw.println("&system;");
    writeSystem(sw, e);
    if (profiles != null) tw.println("&profiles;");
    writeProfiles(pw, e);
    writeBottom(tw, e);
    // Closing flushes the buffered writers and also closes the underlying streams. The secondary
    // writers are closed only when they are separate objects, because otherwise they are tw
    // itself.
    tw.close();
    if (system != null) sw.close();
    if (profiles != null) pw.close();
  }

  /**
   * Null client, tool or profile names are replaced with default_client, default_tool and DEFAULT.
   */
  private void writeTop(PrintWriter tw, Environment e) {
    String client  = e.getClientName();
    if (client == null) client = "default_client";

    String tool  = e.getToolName();
    if (tool == null) tool = "default_tool";

    String profile  = e.getProfileName();
    if (profile == null) profile = "DEFAULT";

    tw.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    tw.println();
    tw.println("<!DOCTYPE tool SYSTEM \"tool.dtd\"");
    tw.println("[");
    tw.println("<!ENTITY system SYSTEM \"system.xml\">");
    tw.println("<!ENTITY profiles SYSTEM \"profiles.xml\">");
    tw.println("]>");

    tw.println();
    tw.println("<tool xmlns=\"http://www.envschema.example/2002/environment\"");
    tw.println("      client=\"" + client +
                    "\" tool=\"" + tool + 
                    "\" profile=\"" + profile + "\" >");
    tw.println();
  }

  /**
   * Binding values are written through their string form; names and values are escaped.
   */
  private void writeBottom(PrintWriter tw, Environment e) {
    tw.println();

    // Bindings are emitted in the map's key order. String.valueOf turns a null value into "null"
    // and an Integer 3 into "3".
    Iterator i = e.getBindings().entrySet().iterator();

    while (i.hasNext()) {
      Map.Entry entry = (Map.Entry) i.next();

      String name  = (String) entry.getKey();
      Object value = entry.getValue();

      tw.println("  <attribute name=\"" + xmlEscape(name) +
                       "\" value=\"" + xmlEscape(String.valueOf(value)) + "\" />");
    }
    tw.println();
    tw.println("</tool>");
  }

  private void writeSystem(PrintWriter sw, Environment e) {
    sw.println("<system xmlns=\"http://www.envschema.example/2002/environment\">");
    sw.println();

    sw.println("  <drivers>");
    sw.println();

    // Drivers appear in list order, and their attribute and reference values are cast to String.
    Iterator i = e.getDrivers().iterator();

    while (i.hasNext()) {
      Driver d = (Driver) i.next();

      sw.println("    <driver class" +
                  "=\"" + d.getClassName() + 
                  "\" id=\"" + d.getID() + "\">");

      Iterator ai = d.getAttributes().entrySet().iterator();

      while (ai.hasNext()) {
        Map.Entry entry = (Map.Entry) ai.next();

        String name  = (String) entry.getKey();
        String value = (String) entry.getValue();

        sw.println("      <attribute name=\"" + xmlEscape(name) +
                   "\" value=\"" + xmlEscape(value) + "\" />");

      }

      // A blank line separates attributes from references only when both are non-empty. Another
      // separates drivers only when one follows.
      if (d.getAttributes().size() > 0 && d.getReferences().size() > 0)
        sw.println();

      ai = d.getReferences().entrySet().iterator();

      while (ai.hasNext()) {
        Map.Entry entry = (Map.Entry) ai.next();

        String name  = (String) entry.getKey();
        String value = (String) entry.getValue();

        sw.println("      <reference name=\"" + name +
                        "\" driver=\"" + value + "\" />");
      }
      sw.println("    </driver>");
      if (i.hasNext())
        sw.println();
    }
    sw.println();
    sw.println("  </drivers>");
    sw.println();
    sw.println();
    sw.println("  <attributes>");

    Iterator i1 = e.getAttributes().entrySet().iterator();

    while (i1.hasNext()) {
      Map.Entry entry = (Map.Entry) i1.next();

      String name  = (String) entry.getKey();
      String value = (String) entry.getValue();

      sw.println("    <attribute name=\"" + xmlEscape(name) +
                 "\" value=\"" + xmlEscape(value) + "\" />");
    }
    sw.println("  </attributes>");
    sw.println();
    sw.println("</system>");
  }

  private void writeProfiles(PrintWriter pw, Environment e) {
    pw.println("<profiles xmlns=\"http://www.envschema.example/2002/environment\">");
    pw.println();

    // Profiles come out in the map's id order, each with its bindings written as reference
    // elements pointing at drivers.
    Iterator i = e.getProfiles().entrySet().iterator();

    while (i.hasNext()) {
      Map.Entry entry = (Map.Entry) i.next();
      String id = (String) entry.getKey();
      Profile p = (Profile) entry.getValue();
      String mode = p.getMode();

      pw.println("  <profile id=\"" + id + "\" " +
                                               "mode=\"" + mode + "\">");

      Iterator bi = p.getBindings().entrySet().iterator();

      while (bi.hasNext()) {
        Map.Entry ent2 = (Map.Entry) bi.next();

        String name  = (String) ent2.getKey();
        String value = (String) ent2.getValue();

        pw.println("    <reference name=\"" + name +
                              "\" driver=\"" + value + "\" />");
      }
      pw.println("  </profile>");

      if (i.hasNext())
        pw.println();
    }
    pw.println();
    pw.println("</profiles>");
  }

  /**
   * Replaces the five XML special characters and keeps all others, so a<b&"c" becomes
   * a&lt;b&amp;&quot;c&quot;. A null input returns null, which string concatenation then prints as
   * "null".
   */
  private static String xmlEscape(String s) {
    if (s == null) return null;
    StringBuffer sb = new StringBuffer(s.length());
    for (int k = 0; k < s.length(); k++) {
      char c = s.charAt(k);
      switch (c) {
        case '&':  sb.append("&amp;");  break;
        case '"':  sb.append("&quot;"); break;
        case '<':  sb.append("&lt;");   break;
        case '>':  sb.append("&gt;");   break;
        case '\'': sb.append("&apos;"); break;
        default:   sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Tries the UTF8 charset, then ISO8859_1, then the platform default, taking the first one the
   * runtime accepts. Output is buffered, so it reaches the stream only on flush or close.
   */
  private PrintWriter writerWrap(OutputStream out) {
    PrintWriter pw = null;
    try { pw = new PrintWriter(
         new BufferedWriter(new OutputStreamWriter(out, "UTF8")));
    } catch (UnsupportedEncodingException use) {}
    if (pw == null) {
      try { pw = new PrintWriter(
           new BufferedWriter(new OutputStreamWriter(out, "ISO8859_1")));
      } catch (UnsupportedEncodingException use) {}
    }
    if (pw == null) pw = new PrintWriter(new BufferedWriter(new OutputStreamWriter(out)));
    return pw;
  }
}
