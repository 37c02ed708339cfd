package com.dravavik.util.auxil;

import com.dravavik.mortar.Driver;
import com.dravavik.mortar.DriverManager;
import com.dravavik.mortar.DriverSpec;
import com.dravavik.mortar.MortarException;
import com.dravavik.util.env.EnvUtil;
import com.dravavik.util.env.bc.EnvironmentAdapter;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Environment information (tools, versions, URLs, properties and drivers)
 * loaded from an XML file. Lookups that find nothing locally fall back
 * to the parent environment, if any.
 */
public class Environment implements Serializable
{
    
    /**
     * Default visibility given to a ref element that has no default-vis attribute.
     */
    private final String DEFAULT_DEFAULT_VIS = "T";
    private final String DEFAULT_DEFAULT_LOC = "en_US";

    /**
     * Null means this is a root environment; every lookup below stops here instead of recursing.
     */
    private Environment parent = null;

    /////////////////////////////////////////////////////////////////
    // map from ToolKey to Tool
    private Map tools = new HashMap();
    ////////////////////////////////////////////////////////////////

    /**
     * Orders strings longest first; strings of equal length in
     * reverse alphabetical order.
     */
    private static class StrlenComparator implements Comparator, Serializable {
	public int compare(Object o1, Object o2) {
	    String s1 = (String) o1;
	    int l1 = s1.length();
	    String s2 = (String) o2;
	    int l2 = s2.length();
	    // Equal-length prefixes must not compare as 0, or the TreeMap would treat them as the same
	    // key and drop one; longer keys sort first so a more specific URL prefix wins.
	    if (l1==l2) return -s1.compareTo(s2);
	    // Lengths are non-negative, so the subtraction cannot overflow; "abc" vs "ab" gives 2-3 =
	    // -1, placing "abc" first.
	    return l2-l1;
	}
    }

    /////////////////////////////////////////////////////////////////
    // Map string = ToolRef
    //        key = prefix of URL
    // keys are sorted longest first, equal lengths in reverse alphabetical order
    private SortedMap toolRefs = new TreeMap(new StrlenComparator());
    ////////////////////////////////////////////////////////////////

    private PropertiesGroup globals = new PropertiesGroup();

    /**
     * Map from driver id to DriverSpec, filled in document order as driver elements close.
     */
    private Map drivers = new HashMap();

    public Environment() {
	this(null);
    }

    public Environment(Environment parent) {
	this.parent = parent;
    }

    /**
     * Get an environment based on the default location.
     * @return an environment; never null
     */
    public static Environment getDefaultEnvironment() {
	// Any IOException, including a missing environment file, yields an empty environment rather
	// than an error, so callers always get a non-null result.
	try {
	    if (EnvUtil.getInstance().canFindDefault()) {
		return new EnvironmentAdapter();
	    } else {
		Environment e = new Environment();
		InputStream in = new FileInputStream(
		    FileMunger.getInstance().
			getEnvFile("*"));
		try {
		    e.load(in);
		} finally {
		    in.close();
		}
		return e;
	    }
	} catch (IOException ex) {
	    return new Environment();
	}
    }

    /**
     * Load environment from an input stream.
     */
    public void load(InputStream is)
	throws IOException
    {
	try {
	    // Use the default (non-validating) parser
	    SAXParserFactory factory = SAXParserFactory.newInstance();
	    factory.setValidating(false);
	    factory.setNamespaceAware(true);
	    // External entities are turned off, so the file cannot pull in other files or URLs while
	    // it is parsed.
	    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    EnvHandler handler = new EnvHandler();

	    // Parse the input
	    XMLReader reader = factory.newSAXParser().getXMLReader();
	    reader.setContentHandler(handler);
	    reader.setDTDHandler(handler);
	    reader.setErrorHandler(handler);
	    // The handler resolves the environment DTD itself, so parsing does not need to fetch it.
	    reader.setEntityResolver(handler);
	    reader.parse( new InputSource(is) );
	} catch (ParserConfigurationException pce) {
	    // Parser errors are rethrown as IOException so callers handle a single exception type.
	    throw new IOException( "cannot create parser: "+pce.toString());
	} catch (SAXException se) {
	    throw new IOException( "cannot parse stream: "+se.toString());
	}
    }

    /**
     * Get property by name. First checks the local environment for anything
     * that handles this substitution at this visibility. If no local property
     * is found, then the global list is tried. If there is still no property,
     * the parent is tried, if any.
     */
    public String getProperty(String name, String client, String tool, String vis) {
	String prop = getLocalProperty(name, client, tool, vis);
	// Globals are consulted only after the tool-specific lookup, so a tool property shadows a
	// global one of the same name.
	if (prop == null) prop = globals.getProperty(name, vis);
	// The parent gets the full lookup, including its own tool and global properties, only when
	// nothing local matched.
	if (prop == null && parent != null) prop = parent.getProperty(name, client, tool, vis);
	return prop;
    }

    /**
     * Get driver corresponding to property name.
     * @param name property name
     * @param vis visibility of substitutions to use
     * @return driver, or null if the property or driver is not found
     * @exception ConnectionException thrown if the driver cannot be made
     */
    public Driver getDriver(String name, String client, String tool, String vis)
	throws ConnectionException
    {
	String val = getProperty(name, client, tool, vis);
	// A missing property gives null, not an exception; only a failure to build a driver that
	// exists throws.
	if (val == null) return null;
	return getDriver(val);
    }

    /**
     * Look up a driver and return it.
     */
    public Driver getDriver(String id)
	throws ConnectionException
    {
	DriverSpec spec = getDriverSpec(id);
	try {
	    // This check is inside the try so that it runs before the manager is asked; a null spec
	    // returns null.
	    if (spec==null) return null;
	    return (Driver) DriverManager.getInstance().getDriver(spec);
	} catch (MortarException e) {
	    throw new ConnectionException("unable to obtain driver for "+id+": "+e);
	}
    }

    /**
     * Return the DriverSpec located by id, or parent's,
     * or parent's, or ... , or null if not found.
     */
    private DriverSpec getDriverSpec(String id) {
	DriverSpec spec = (DriverSpec) drivers.get(id);
	if (spec!=null) return spec;
	if (parent != null) return parent.getDriverSpec(id);
	return null;
    }

    /**
     * Get property from local environment.
     */
    public String getLocalProperty(String name, String client, String tool, String vis) {
	String prop = null;
	// ToolKey equality needs both client and tool names; a null client or tool name here would
	// fail inside equals or hashCode.
	Tool aptool = (Tool) tools.get( new ToolKey(client, tool) );
	if (aptool != null) prop = aptool.getProperties().getProperty(name, vis);
	return prop;
    }

    /**
     * Get property from global environment.
     */
    public String getGlobalProperty(String name) {
	return globals.getProperty(name);
    }

    /**
     * Get the directory for a given ToolVersion.
     */
    public String findDir(String client, String tool, String tag) {
	String dir = null;
	Tool t = (Tool) tools.get( new ToolKey(client, tool) );
	if (t != null) {
	    ToolVersion v = t.getVersion(tag);
	    if (v != null) {
		dir = v.getDir();
	    }
	}
	// A local tool whose version or dir is missing still falls through to the parent.
	if (dir==null && parent != null) dir = parent.findDir(client, tool, tag);
	return dir;
    }

    /**
     * Find the local ToolRef for a tool version and mode, or null.
     */
    private ToolRef findToolRef(String client, String tool, String tag, String mode) {
	ToolRef r = null;
	Tool t = (Tool) tools.get( new ToolKey(client, tool) );
	if (t != null) {
	    ToolVersion v = t.getVersion(tag);
	    if (v != null) {
		r = v.getRef(mode);
	    }
	}
	return r;
    }

    /**
     * Get the URL for a given ToolVersion.
     */
    public String findURL(String client, String tool, String tag, String mode) {
	String url = null;
	ToolRef r = findToolRef(client, tool, tag, mode);
	if (r != null) url = r.getURL();
	if (url==null && parent != null) url = parent.findURL(client, tool, tag, mode);
	return url;
    }

    /**
     * Get the forced URL for a given ToolVersion.
     */
    public String findForceURL(String client, String tool, String tag, String mode) {
	String url = null;
	ToolRef r = findToolRef(client, tool, tag, mode);
	// Refs built from XML always store a non-null force URL, possibly empty, so a local ref stops
	// the parent fallback even when it has no forced URL.
	if (r != null) url = r.getForceURL();
	if (url==null && parent != null) url = parent.findForceURL(client, tool, tag, mode);
	return url;
    }

    /**
     * Get the default visibility of substitutions for a given ToolVersion.
     */
    public String findDefaultVis(String client, String tool, String tag, String mode) {
	String vis = null;
	ToolRef r = findToolRef(client, tool, tag, mode);
	// Local refs always carry a default visibility ("T" if the attribute was absent), so the
	// parent is reached only when no local ref exists.
	if (r != null) vis = r.getDefaultVis();
	if (vis==null && parent != null) vis = parent.findDefaultVis(client, tool, tag, mode);
	return vis;
    }

    /**
     * Get the default locale for a given ToolVersion.
     */
    public String findDefaultLoc(String client, String tool, String tag, String mode) {
	String loc = null;
	ToolRef r = findToolRef(client, tool, tag, mode);
	if (r != null) loc = r.getDefaultLoc();
	if (loc==null && parent != null) loc = parent.findDefaultLoc(client, tool, tag, mode);
	return loc;
    }

    public String clientNameFromURL(String url) {
	String cname = null;
	ToolRef r = toolRefFromURL(url);
	// Each ref holds its version, tool and key, so the client name comes from the tool that
	// declared the URL.
	if (r!=null) cname = r.getVersion().getTool().getKey().getClientName();
	if (cname==null && parent != null) cname = parent.clientNameFromURL(url);
	return cname;
    }

    public String toolNameFromURL(String url) {
	String tname = null;
	ToolRef r = toolRefFromURL(url);
	if (r!=null) tname = r.getVersion().getTool().getKey().getToolName();
	if (tname==null && parent != null) tname = parent.toolNameFromURL(url);
	return tname;
    }

    public String versionFromURL(String url) {
	String vers = null;
	ToolRef r = toolRefFromURL(url);
	if (r != null) vers = r.getVersion().getTag();
	if (vers==null && parent != null) vers = parent.versionFromURL(url);
	return vers;
    }

    public String modeFromURL(String url) {
	String mode = null;
	ToolRef r = toolRefFromURL(url);
	if (r!=null) mode = r.getMode();
	if (mode==null && parent != null) mode = parent.modeFromURL(url);
	return mode;
    }

    /**
     * Look for ToolRef with longest prefix match. Return
     * null if no refs are known that match the given URL.
     */
    private ToolRef toolRefFromURL(String url) {
	// walk in longest-prefix-first order looking for a match
	for (Iterator i=toolRefs.entrySet().iterator(); i.hasNext(); ) {
	    Map.Entry entry = (Map.Entry)i.next();
	    String pref = (String)entry.getKey();
	    ToolRef ref = (ToolRef)entry.getValue();
	    // A null url throws NullPointerException here when any refs exist.
	    if (url.startsWith(pref)) {
		return ref;
	    }
	}
	return null;
    }

    public String toString() {
	return "some environment";
    }

    /**
     * A PropertiesGroup has a set of properties that associated with "non-visibilities",
     * and a set of sets of properties associated with varying visibilities.
     */
    private static class PropertiesGroup implements Serializable {

	private Properties nonVisibility = new Properties();
	private Map visibility = new HashMap();

	public PropertiesGroup() {
	}

	/**
	 * Get property by name from non-vis, but not vis.
	 */
	public String getProperty(String name) {
	    return nonVisibility.getProperty(name);
	}

	/**
	 * Get property by name, first looking in vis, then in non-vis.
	 */
	public String getProperty(String name, String vis) {
	    String val = null;
	    // Visibility-specific values shadow non-visibility ones; an unknown or null vis simply
	    // falls back to the non-visibility set.
	    Properties list = (Properties) visibility.get(vis);
	    if (list != null) val = list.getProperty(name);
	    if (val == null) val = nonVisibility.getProperty(name);
	    return val;
	}

	/**
	 * Set property under non-vis.
	 */
	public void setProperty(String name, String val) {
	    nonVisibility.setProperty(name, val);
	}

	/**
	 * Set property under well-defined vis.
	 */
	public void setProperty(String name, String val, String vis) {
	    Properties list = (Properties) visibility.get(vis);
	    if (list == null) {
		list = new Properties();
		visibility.put(vis, list);
	    }
	    list.setProperty(name, val);
	}

    }

    private static class Tool implements Serializable {
	private ToolKey key;
	/**
	 * Never assigned; the tool name is held in key.
	 */
	private String tool;
	private Map versions = new HashMap();
	private PropertiesGroup properties = new PropertiesGroup();

	public Tool(ToolKey key) {
	    this.key = key;
	}
	public ToolKey getKey() {
	    return key;
	}
	public void addVersion(ToolVersion v) {
	    // A later version with the same tag replaces the earlier one.
	    versions.put( v.getTag(), v );
	}
	public PropertiesGroup getProperties() {
	    return properties;
	}

	public ToolVersion getVersion(String tag) {
	    return (ToolVersion) versions.get( tag );
	}
    }

    private static class ToolKey implements Serializable {
	private String client;
	private String tool;

	public ToolKey(String c, String t) {
	    client = c;
	    tool = t;
	}
	public String getClientName() {
	    return client;
	}
	public String getToolName() {
	    return tool;
	}
	public boolean equals(Object o) {
	    if (!(o instanceof ToolKey)) return false;
	    ToolKey uk = (ToolKey) o;
	    // Null client or tool names make equals and hashCode throw.
	    return (client.equals(uk.client) && tool.equals(uk.tool));
	}
	public int hashCode() {
	    return client.hashCode() + tool.hashCode();
	}
    }

    private static class ToolVersion implements Serializable {
	private Tool tool;
	private String tag;
	private String dir;
	private Map refs = new HashMap();

	public ToolVersion(Tool tool, String tag, String dir) {
	    this.tool = tool;
	    this.tag = tag;
	    this.dir = dir;
	}

	public void addRef(ToolRef tr) {
	    // A later ref with the same mode replaces the earlier one for this version.
	    refs.put( tr.getMode(), tr );
	}

	public ToolRef getRef(String mode) {
	    return (ToolRef) refs.get( mode );
	}

	public String getTag() {
	    return tag;
	}
	public String getDir() {
	    return dir;
	}
	public Tool getTool() {
	    return tool;
	}
    }

    /**
     * A tool reference.
     */
    private static class ToolRef implements Serializable {
	private ToolVersion version;
	private String mode;
	private String url;
	private String defvis;
	private String defloc;
	private String force;

	public ToolRef(ToolVersion v, String m, String u, String defvis, String defloc, String fu) {
	    version = v;
	    mode = m;
	    url = u;
	    this.defvis = defvis;
	    this.defloc = defloc;
	    force = fu;
	}

	public ToolVersion getVersion() {
	    return version;
	}

	public String getMode() {
	    return mode;
	}

	public String getURL() {
	    return url;
	}

	public String getDefaultVis() {
	    return defvis;
	}

	public String getDefaultLoc() {
	    return defloc;
	}

	public String getForceURL() {
	    return force;
	}

    }


    /**
     * XML environment handler.
     */
    private class EnvHandler extends DefaultHandler {

	private DriverSpec curDriver;

	private String curDriverId;

	private String curClient;

	/**
	 * Current Tool being parsed.
	 */
	private Tool curTool;

	/**
	 * Current ToolVersion being parsed.
	 */
	private ToolVersion curVersion;

	/**
	 * Properties group currently being parsed.
	 */
	private PropertiesGroup curProps;

	/**
	 * Current property visibility being read in.
	 */
	private String curVis;

	/**
	 * Current reference list being parsed.
	 */
	private String curRl;

	/**
	 * Resolve the environment DTD to an empty document.
	 */
	public InputSource resolveEntity(String pid, String sid) {
	    // Only this exact system id is replaced with an empty document; a null system id would
	    // throw here, and any other id goes to the parser's default resolution.
	    if (sid.equals("http://dtd.infonow.net/environment.dtd")) {
		return new InputSource(new StringReader(""));
	    } else {
		return null;
	    }
	}

	/**
	 * When tag appears in open state, perform tasks in corresponding block.
	 */
	public void startElement(String uri, String lname, String qname, Attributes al)
	    throws SAXException
	{
	    // Elements are matched on local name, which the namespace-aware factory supplies;
	    // attributes are read by position, so attribute order in the XML matters.
	    if (lname.equals("driver")) {
		openDriver(al);
	    } else if (lname.equals("attribute")) {
		setAttribute(al);
	    } else if (lname.equals("reference")) {
		setReference(al);
	    } else if (lname.equals("reference-list")) {
		// The list name is the first attribute and applies to the reference-item elements that
		// follow until the list closes.
		curRl = al.getValue(0);
	    } else if (lname.equals("reference-item")) {
		setReferenceItem(al);
	    } else if (lname.equals("client")) {
		curClient = al.getValue(0);
	    } else if (lname.equals("tool")) {
		openTool(al);
	    } else if (lname.equals("version")) {
		openVersion(al);
	    } else if (lname.equals("ref")) {
		// ref and url elements are handled the same way.
		setUrl(al);
	    } else if (lname.equals("url")) {
		setUrl(al);
	    } else if (lname.equals("visibility")) {
		curVis = al.getValue(0);
	    } else if (lname.equals("property")) {
		setProperty(al);
	    } else if (lname.equals("drv-name")) {
		// drv-name elements are stored as properties, just like property elements.
		setProperty(al);
	    }
	}

	/**
	 * When tag appears in close state, perform tasks in corresponding block.
	 */
	public void endElement(String uri, String lname, String qname)
	    throws SAXException
	{
	    if (lname.equals("driver")) {
		closeDriver();
	    } else if (lname.equals("client")) {
		curClient = null;
	    } else if (lname.equals("reference-list")) {
		curRl = null;
	    } else if (lname.equals("tool")) {
		closeTool();
	    } else if (lname.equals("version")) {
		closeVersion();
	    } else if (lname.equals("visibility")) {
		curVis = null;
	    }
	}

	private void openDriver(Attributes al)
	    throws SAXException
	{
	    // the third attribute, if present, must be "true" for a thread-safe driver
	    boolean threadSafe = true;
	    // Only a third attribute that is present and not exactly "true" makes the driver
	    // non-thread-safe; two attributes means thread-safe.
	    if (al.getLength()>2 && !al.getValue(2).equals("true")) {
		threadSafe = false;
	    }
	    curDriver = new DriverSpec(al.getValue(0), threadSafe);
	    curDriverId = al.getValue(1);
	}

	private void closeDriver()
	    throws SAXException
	{
	    // The driver becomes visible to reference lookups only after it closes, so a driver can
	    // refer only to drivers defined before it.
	    drivers.put(curDriverId, curDriver);
	    curDriver = null; curDriverId = null;
	}

	private void openTool(Attributes al)
	    throws SAXException
	{
	    // The tool takes the client of the enclosing client element; a tool outside a client gets
	    // a null client, and later key lookups on it will fail.
	    curTool = new Tool( new ToolKey(curClient, al.getValue(0)) );
	}

	private void closeTool() {
	    // Redefining a tool with the same key replaces the whole earlier Tool, including its
	    // versions and properties.
	    tools.put(curTool.getKey(), curTool);
	    curTool = null;
	}

	private void openVersion(Attributes al)
	    throws SAXException
	{
	    String tag = al.getValue(0);
	    String dir = al.getValue(1);
	    curVersion = new ToolVersion(curTool, tag, dir);
	}

	private void closeVersion() {
	    // Requires an enclosing tool element; otherwise curTool is null.
	    curTool.addVersion(curVersion);
	    curVersion = null;
	}

	private void setAttribute(Attributes al)
	    throws SAXException
	{
	    String name = al.getValue(0);
	    String val = al.getValue(1);
	    // attribute elements are valid only inside a driver element; elsewhere curDriver is null.
	    curDriver.setProperty(name, val);
	}

	private void setReference(Attributes al)
	    throws SAXException
	{
	    String name = al.getValue(0);
	    String ref = al.getValue(1);
	    // Only this environment's drivers are searched, not the parent's, and the target must
	    // already be closed.
	    DriverSpec spec = (DriverSpec) drivers.get(ref);
	    if (spec == null) {
		throw new SAXException("reference found to non-existant driver '"+ref+"'");
	    }
	    curDriver.setReference(name, spec);
	}

	private void setReferenceItem(Attributes al)
	    throws SAXException
	{
	    String ref = al.getValue(0);
	    DriverSpec spec = (DriverSpec) drivers.get(ref);
	    if (spec == null) {
		throw new SAXException("reference found to non-existant driver '"+ref+"'");
	    }
	    curDriver.addReference(curRl, spec);
	}

	/**
	 * Store a property in the current tool, or in the globals outside a tool.
	 */
	private void setProperty(Attributes al) {
	    String name = al.getValue(0);
	    String val = al.getValue(1);
	    PropertiesGroup p = null;
	    // curTool is cleared on tool close, so properties after a tool go to the globals again.
	    if (curTool != null) {
		p = curTool.getProperties();
	    } else {
		p = globals;
	    }
	    // Inside a visibility element the property applies only to that visibility.
	    if (curVis != null) {
		p.setProperty(name, val, curVis);
	    } else {
		p.setProperty(name, val);
	    }
	}

	private void setUrl(Attributes al) {
	    String mode = al.getValue(0);
	    String url = al.getValue(1);
	    String defvis = al.getValue("", "default-vis");
	    String defloc = al.getValue("", "default-loc");
	    String force = al.getValue("", "force-url");
	    if (defvis == null) {
		// A missing force-url is stored as "" rather than null, which stops findForceURL from
		// falling back to the parent.
		defvis = DEFAULT_DEFAULT_VIS;
	    }
	    if (defloc == null) {
		defloc = DEFAULT_DEFAULT_LOC;
	    }
	    if (force == null) {
		force = "";
	    }
	    ToolRef ref = new ToolRef(curVersion, mode, url, defvis, defloc, force);
	    curVersion.addRef(ref);
	    // The URL becomes a prefix key; a second ref with the same URL replaces the first in
	    // reverse lookups.
	    toolRefs.put(url, ref);
	}

    }

}
