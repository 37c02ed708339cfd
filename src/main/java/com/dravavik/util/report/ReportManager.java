package com.dravavik.util.report;

import com.dravavik.util.log.Logger;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

/**
 * manages the creation and cacheing of all defined reports, as 
 * specified by report.cfg.  this is a singleton class.
 *
 */
class ReportManager implements Serializable 
{
    /**
     * Resolved once by getCfgFile and then kept for the life of the class, so changes to the
     * system properties after the first lookup are ignored.
     */
    static File reportCfg = null;
    
    static final String SYSMON_APP = "ICHAN";
    static final char SYSMON_VIS = 'L'; 
    
    private static ReportManager instance = null; // singleton
    private long lastRead = 0L;                   // time which instance was read

    private Map handlers;                 // map of report output handlers
    private Map stats;                    // map of statistic logs
    private Map debugs;                   // map of debugging logs
    private List errors;                  // list of exceptions & logs

    /**
     * gets the (singleton) instance of this report manager.  If
     * the instance's underlying file has changed since the report
     * manager was created, the file's contents are re-read into the
     * report manager.
     *
     * @return the instance of class ReportManager
     * @throws ReportInitException on any error reading report.cfg
     */
    public static ReportManager getInstance() throws ReportInitException
    {
	// The instance is rebuilt whenever report.cfg's modification time is later than the last read,
	// so editing the file takes effect on the next call. This check is not synchronized, so two
	// threads may each build a new instance.
	if (instance == null || 
	    instance.getCfgFile().lastModified() > instance.lastRead) 
	{
	    instance = new ReportManager();
	}
	return instance;
    }

    /**
     * Each construction re-reads report.cfg from scratch into fresh maps; a parse failure leaves
     * the previous singleton in place, because the assignment in getInstance never happens.
     */
    private ReportManager() throws ReportInitException
    {
	handlers = new HashMap();
	stats = new HashMap();
	debugs = new HashMap();
	errors = new ArrayList();
	
	try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // do not resolve external entities in the configuration file
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    File cfgFile = getCfgFile();
	    // A modification time ahead of the clock would make getInstance rebuild on every call,
	    // since lastRead could never catch up; it is rejected instead.
	    if (cfgFile.lastModified() > System.currentTimeMillis())
		throw new ReportInitException("configuration file '" + 
			cfgFile.toString() + "' has modification time in the future.");
            Document doc = dbf.newDocumentBuilder().parse(cfgFile);
	    // lastRead is taken after parsing, so an edit made during the parse itself is not noticed
	    // until the next change.
	    lastRead = System.currentTimeMillis();
	    Element e = doc.getDocumentElement();
	    createAll(e);
	} catch (IOException ioe) {
	    throw new ReportInitException("report parser cannot read config file: "
		+ ioe.toString());
	} catch (ParserConfigurationException pce) {
	    throw new ReportInitException("report parser incorrectly configured: " 
		+ pce.toString());
	} catch (SAXException sxe) {
	    throw new ReportInitException("SAX parser exception parsing reports: " 
		+ sxe.toString());
	}
    }

    /**
     * returns the File object pertaining to this ReportManager's underlying
     * report.cfg XML configuration file.  The path is taken from the
     * com.dravavik.report.config property, else from the com.dravavik.cfg.path
     * property, else from the classpath, else a fixed default location.
     *
     * @return the File object representing report.cfg
     * @throws ReportInitException if something weird happens during location
     *         of report.cfg.
     */ 
    public File getCfgFile() throws ReportInitException
    {
        String REPORT_CFG = "report.cfg";
        
        // Lookup order: explicit file property, then directory property plus "report.cfg", then
        // the classpath resource, then the fixed path. The first hit wins and is cached.
        if (reportCfg == null) {
            String cfgProp = System.getProperty("com.dravavik.report.config");
            if (cfgProp != null) {
                reportCfg = new File(cfgProp);
            } else {
                String cfgPath = System.getProperty("com.dravavik.cfg.path");
                if (cfgPath != null) {
                    reportCfg = new File(cfgPath + File.separator + REPORT_CFG);
                } else {
                    URL config = ReportManager.class.getClassLoader().getResource(REPORT_CFG);
                    if (config != null) {
                        // URL.getFile keeps URL escapes such as %20, and a resource inside a jar
                        // yields a path that File cannot open.
                        reportCfg = new File(config.getFile());
                    } else {
                        reportCfg = new File("/opt/inow/etc/" + REPORT_CFG);
                    }
                }
            }
        }
        return reportCfg;
    }
    
    /*
     * callback for parsing the entire document
     */
    private void createAll(Element e)
    {
	// pass 1: create handlers
	createHandlers( (Element) e.getElementsByTagName("handlers").item(0) );
	// pass 2: create log objects
	createStats( (Element) e.getElementsByTagName("stats").item(0) );
	createDebugs( (Element) e.getElementsByTagName("debugs").item(0) );
	createErrors( (Element) e.getElementsByTagName("errors").item(0) );
    }

    /*
     * creates all the defined output handlers
     */
    private void createHandlers(Element e)
    {
	NodeList hndlNodes = e.getChildNodes();

	// parse each <scss> or <file> node
	for (int i = 0; i < hndlNodes.getLength(); i++) {
	    Node node = hndlNodes.item(i);
	    if (node.getNodeType() != Node.ELEMENT_NODE)
		continue; // ignore anything that isn't an Element node

	    Element hndlr = (Element)node;
	    String type = hndlr.getTagName();
	    String name = hndlr.getAttribute("name"); // the handler's name in <log> elements

	    // A missing host, port or filename child throws a NullPointerException. A non-numeric port
	    // throws NumberFormatException. A duplicate name replaces the earlier handler.
	    if (type.equals("scss"))
	    {
		String host = 
		    ((Text) (hndlr.getElementsByTagName("host").item(0).getFirstChild())).getData();
		int port = Integer.parseInt(
		    ((Text) (hndlr.getElementsByTagName("port").item(0).getFirstChild())).getData());
		handlers.put(name, new SCOutputHandler(host, port));
	    }
	    else if (type.equals("file"))
	    {
		String filename =
		    ((Text) (hndlr.getElementsByTagName("filename").item(0).getFirstChild()))
		    .getData();
		handlers.put(name, new FileOutputHandler(filename));
	    }
	    else
		continue; // end-user specified unknown type; ignore
	}
    }

    /* 
     * creates all of the stat logs.
     */
    private void createStats(Element e)
    {
	NodeList logNodes = e.getElementsByTagName("log");
	for (int i = 0; i < logNodes.getLength(); i++)
	    createStatLog( (Element) logNodes.item(i) );
    }
    
    /*
     * creates a single stat log.
     */
    private void createStatLog(Element e)
    {
    	// figure out the delimiter
	String delim  = delimDecode(((Element)e.getElementsByTagName("delimiter").item(0))
	    .getAttribute("value"));
	StatLog sl = new StatLog(delim);
	
        // set its handler
	sl.setHandler(
	    (OutputHandler) handlers.get( 
		((Element) e.getElementsByTagName("output").item(0))
		.getAttribute("name") ) ); 	

	// fill up the statlog
	NodeList fldNodes = e.getElementsByTagName("field");
	for (int i = 0; i < fldNodes.getLength(); i++) 
	{
	    Element fld = (Element) fldNodes.item(i);
	    // Fields are added in document order, and that order fixes each column's position in the
	    // output line.
	    sl.addField( createStatField(fld, sl) );
	}

	// Logs are keyed by their name attribute, and a later log with the same name replaces an
	// earlier one.
	stats.put(e.getAttribute("name"), sl);
    }

    /**
     * Every letter 't' becomes a tab, so a value of "t" gives a tab, and so does each 't' inside a
     * longer value; other characters pass through as they are.
     */
    private String delimDecode(String delim)
    {
	return delim.replace('t','\t');
    }

    /* 
     * creates a single StatField
     */
    private StatField createStatField(Element e, StatLog sl)
    {
	String name = 
	    ((Text) e.getElementsByTagName("name").item(0).getFirstChild()).getData();
	
	// check and see if this is an encoded field
	if ( e.getAttribute("enc").equals("true") )
	{
	    EncodedStatField fld = new EncodedStatField(name, sl);

	    NodeList encNodes = e.getElementsByTagName("encoding");
	    for (int i = 0; i < encNodes.getLength(); i++) 
	    {
		Element encEl = (Element) encNodes.item(i);
		String code =((Text) encEl.getElementsByTagName("code")
		    .item(0).getFirstChild()).getData();
		String value = encEl.getAttribute("value");
		// The mapping is stored as value to code, where the value comes from the attribute and the
		// code from the child element text.
		fld.addCode(value, code);
	    }
	    return fld;
	}
	else
	{
	    return new TextStatField(name, sl);
	}
    }

    /*
     * creates all debug logs
     */
    private void createDebugs(Element e)
    {
	NodeList logNodes = e.getElementsByTagName("log");
	for (int i = 0; i < logNodes.getLength(); i++) 
	{
	    Element logel = (Element) logNodes.item(i);
	    DebugLog dl = new DebugLog();
	    dl.setHandler( 
		(OutputHandler) handlers.get(
		    ((Element) logel.getElementsByTagName("output").item(0))
		    .getAttribute("name"))
		);
	    debugs.put(logel.getAttribute("name"), dl);
	}
    }

    /*
     * creates all error logs
     */
    private void createErrors(Element e)
    {
	NodeList logNodes = e.getElementsByTagName("log");
	for (int i = 0; i < logNodes.getLength(); i++) 
	{
	    Element logel = (Element) logNodes.item(i);
	    try {
	    // Here the name attribute is a class name, loaded so it can be matched against thrown
	    // errors. An unknown class is logged and skipped, so loading continues.
	    ErrorLog el = new ErrorLog( Class.forName( logel.getAttribute("name") ) );
	    el.setHandler( 
		(OutputHandler) handlers.get(
		    ((Element) logel.getElementsByTagName("output").item(0))
		    .getAttribute("name"))
		);
	    // The list keeps document order, which getErrorLog relies on: a superclass listed first
	    // will shadow its subclasses.
	    errors.add(el);
	    } catch (ClassNotFoundException exp) {
		Logger log = new Logger();
		log.warn("unknown exception type in error log: ", exp);
	    }  
	}
    }

    /**
     * returns the StatLog specified by name.
     *
     * @param name the name of the statlog to return
     * @return the correct StatLog instance
     * @throws UnknownLogException if there is no StatLog matching <code>name<code>.
     */
    public StatLog getStatLog(String name) throws UnknownLogException
    {
	StatLog log = (StatLog) stats.get(name);
	if (log == null)
	    throw new UnknownLogException("cannot find log entry for stat log '" + name + "'");
	return log;
    }

    /**
     * returns the DebugLog specified by name.
     *
     * @param name the name of the debuglog to return
     * @return the correct DebugLog instance
     * @throws UnknownLogException if there is no DebugLog matching <code>name<code>.
     */
    public DebugLog getDebugLog(String name) throws UnknownLogException
    {
	DebugLog log = (DebugLog) debugs.get(name);
	if (log == null)
	    throw new UnknownLogException("cannot find log entry for debug log '" + name + "'");
	return log;
    }
    
    /**
     * returns the ErrorLog appropriate to the type of <code>error<code>.
     * <p>
     * to find the correct logger, the error's class is tested for
     * each of the available ErrorLog classes, in \<errors\> order;
     * the first match returned is the errorlog to be returned.
     *
     * @param error the exception whose error class is to be tested
     * @return the correct ErrorLog instance for <code>error<code>'s class
     * @throws UnknownLogException if there is no ErrorLog matching 
     *         <code>error<code>'s class
     */
    public ErrorLog getErrorLog(Throwable error) throws UnknownLogException
    {
	Iterator i = errors.iterator();
	while ( i.hasNext() )
	{
	    ErrorLog log = (ErrorLog) i.next();
	    // isInstance matches subclasses too, so the first listed supertype wins.
	    if (log.getType().isInstance(error))
		return log;
	}
	throw new UnknownLogException(
	    "cannot find an appropriate log for a '" + error.getClass().getName() + "' object");
    }
}
