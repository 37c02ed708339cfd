package com.dravavik.util.auxil;

import com.dravavik.util.http.HttpConstants;

import java.io.File;
import java.io.FileReader;
import java.io.Serializable;
import java.util.Properties;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Maps host names to environment files.
 * <p>
 * The mapping is read from a master file named by the system property
 * <code>com.dravavik.util.auxil.FileMunger.master</code>, or
 * <code>/opt/inow/etc/hostmap.xml</code> if that is not set, and is
 * reloaded when the master file changes. Each <code>map</code> element
 * gives a host name and an environment file path. The host name
 * "<code>*</code>" maps to the default environment file.
 * Calls to {@link #getEnvFile(String)} return the file corresponding
 * to the hostname if available, or the default file.
 */

public class FileMunger
   implements Serializable, HttpConstants
{

    /**
     * Shared by both instances and reassigned each time either instance is built.
     */
    private static File MASTER;
    private static final String OTHERS="/opt/inow/etc/environment.xml";

    // one instance with logging, one without
    private static FileMunger[] mungers = new FileMunger[2];

    public static FileMunger getInstance() {return getInstance(true);}

    public static FileMunger getInstance(boolean dolog) {
	// Index 0 is the logging instance and index 1 is the silent one.
	int index; if (dolog) index = 0; else index = 1;
	if (mungers[index]==null) {
	    mungers[index] = new FileMunger(dolog);
	    // "*" is set before any load so getEnvFile has a default even if the master file cannot be
	    // read.
	    mungers[index].hosts.setProperty("*", OTHERS);
	}
	// reload when the master file has changed since the last load
	if (mungers[index].getLastLoad()<MASTER.lastModified()) {
	    // Clearing first drops host entries removed from the master; "*" is set again and may be
	    // overridden by the file.
	    mungers[index].hosts.clear();
	    mungers[index].hosts.setProperty("*", OTHERS);
	    mungers[index].loadFile(MASTER);
	}
	return mungers[index];
    }

    Properties hosts;
    boolean isLogging;
    long lastLoad;

    private FileMunger (boolean dolog) {
	String hostmap = System.getProperty("com.dravavik.util.auxil.FileMunger.master");
	if (hostmap!=null) {
	    MASTER = new File(hostmap);
	} else {
	    MASTER = new File("/opt/inow/etc/hostmap.xml");
	}
	hosts = new Properties();
	// Overwritten two lines later by dolog.
	isLogging = true;
	lastLoad = 0;
	isLogging = dolog;
    }

    private void loadFile(File master) {
	if (isLogging) log.debug("loading file "+master);
	try {
	    SAXParserFactory factory = SAXParserFactory.newInstance();
	    factory.setValidating(false);
	    factory.setNamespaceAware(true);
	    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    MungerHandler handler = new MungerHandler();
	    XMLReader reader = factory.newSAXParser().getXMLReader();
	    reader.setContentHandler(handler);
	    reader.setDTDHandler(handler);
	    reader.setErrorHandler(handler);
	    reader.setEntityResolver(handler);
	    FileReader in = new FileReader(master);
	    try {
		reader.parse( new InputSource(in));
	    } finally {
		in.close();
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (Exception e) {
	    if (isLogging) log.warn("munger could not load master file "+master.toString()+"; using '*'="+OTHERS,
				    e);
	}
	// Set even when loading fails, so a bad master is not retried until it is modified again.
	lastLoad = System.currentTimeMillis();
    }

    private class MungerHandler extends DefaultHandler {
	public void startElement (String uri, String lname, String qname,
				  Attributes al)
	    throws SAXException
	{
	    if (lname.equals("map")) {
		addMapping(al);
	    }
	}

	private void addMapping (Attributes al) throws SAXException {
	    String host = al.getValue(0);
	    String env = al.getValue(1);
	    if (isLogging) log.debug("adding host map "+host+" -> "+env);
	    hosts.setProperty(host, env);
	}
    }

    private long getLastLoad(){return lastLoad;}

    public File getEnvFile(String host) {
	String fil = hosts.getProperty(host);
	if (fil==null) {
	    if (isLogging) log.debug("couldn't find host '"+host+"' in "+MASTER);
	    fil = hosts.getProperty("*");
	}
	// Reachable only if "*" has been removed, since every load sets it first.
	if (fil==null) throw new RuntimeException("program error: default host * is not present");
	return new File(fil);
    }
}
