package com.dravavik.util.env.dom;

import com.dravavik.util.auxil.Util;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX-based Environment parser.
 */
public class Parser implements Serializable,XmlConstants {

	/**
	 * Stays false unless setValidating(true) is called; the no-arg constructor never turns it on,
	 * even when the DTD resource is found.
	 */
	private boolean validating = false;
	private transient InputStream dtd;
	private BadXMLException problems = null;
	private Environment environment = null;

	/**
	 * If we are validating, we prefer to use the dtd.
	 */
	public Parser() {
		try {
			// getResourceAsStream returns null rather than throwing when tool.dtd is absent, so
			// dtd may be null here without reaching the catch block.
			this.dtd = this.getClass().getClassLoader().
			getResourceAsStream("com/dravavik/util/env/dom/tool.dtd");
		} catch (Exception exc) {
			this.dtd = null;
			this.validating = false;
		}
	}
	/**
	 * Are we validating?
	 *
	 * @return True, if we are validating.
	 */
	public boolean isValidating() {
		return this.validating;
	}
	/**
	 * Set the validating flag.
	 *
	 * @param v If true, validate XML during parse.  Defaults to false.
	 */
	public void setValidating(boolean v) {
		this.validating = v;
	}
	/**
	 * Return the InputStream for the DTD.
	 *
	 * @return A possibly null InputStream.  Note that null is
	 * acceptable if we are not validating.  If we are validating,
	 * a non-null InputStream is preferred.
	 */
	public InputStream getDtd() {
		return this.dtd;
	}
	/**
	 * Set the InputStream for the DTD.
	 *
	 * @param dtd An InputStream for the DTD. Defaults to the tool.dtd
	 * on this CLASSPATH.
	 */
	public void setDtd(InputStream dtd) {
		this.dtd = dtd;
	}
	/**
	 * Parse the Environment.
	 * <p>
	 * @param tool The InputStream for the tool.xml.  This parameter
	 * may not be null.
	 * @param system The InputStream for the system.xml entity.
	 * @param profiles The InputStream for the profiles.xml entity.
	 *
	 * @return The Environment being built from the parse, 
	 * which is returned only if there were no errors.
	 *
	 * @exception EnvironmentDomException If there is any error parsing
	 * the files.  The caller should treat this Exception as fatal.
	 */
	public Environment parse(InputStream tool,InputStream system,
	InputStream profiles) throws EnvironmentDomException {
		
		// Both the environment and the problem list are rebuilt on every call, so one Parser must
		// not run two parses at once; the handler writes into these fields.
		this.environment = new Environment();
		this.problems = new BadXMLException("bad XML when parsing Environment");

		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setValidating(this.validating);
			// Namespace awareness is needed because the handler matches elements by local name,
			// which is only filled in when namespaces are processed.
			factory.setNamespaceAware(true);
			EnvHandler handler = new EnvHandler(system,profiles);
			XMLReader reader = factory.newSAXParser().getXMLReader();
			reader.setContentHandler(handler);
			reader.setDTDHandler(handler);
			reader.setErrorHandler(handler);
			// The handler is also the entity resolver, so the tool.dtd, system.xml and
			// profiles.xml references are served from the streams given here and not from their
			// system ids.
			reader.setEntityResolver(handler);
			reader.parse(new InputSource(tool));
		} catch (ParserConfigurationException pce) {
			problems.addProblem(new KnownProblem("noparser",pce));
			throw problems;
		} catch (IOException ioe) {
			problems.addProblem(new KnownProblem("badio",ioe));
			// Parser configuration and I/O failures are thrown at once, without attaching the
			// partial environment.
			throw problems;
		} catch (SAXException se) {
			// SAX errors are recorded as problems in the handler
			throw problems;
		}

		// If it didn't parse, throw an exception.
		// Bundle everything up in a single exception.
		if ( problems.getProblems().size() != 0 ) {
			// Warnings count as well; a single "xmlwarn" problem is enough to reject the whole
			// environment, and the partial environment rides along on the exception.
			problems.setEnvironment(this.environment);
			throw problems;
		}

		// if it got here, we have a valid environment.
		return this.environment;
	}
	/**
	 * The Handler class.
	 * <p>
	 * Builds the environment; in validating mode it also records
	 * problems for missing or inconsistent settings.
	 */
	private class EnvHandler extends DefaultHandler {

		// InputStream for system.xml.
		private InputStream system;

		// InputStream for profiles.xml.
		private InputStream profiles;

		// Constructor
		public EnvHandler(InputStream system,InputStream profiles) {
			this.system = system;
			this.profiles = profiles;
		}

		// Implemented EntityResolver interface
		public InputSource resolveEntity(String pid,String sid) {
			// sid is dereferenced without a check, so a null system id would throw here.
			if ( sid.endsWith("tool.dtd") ) {
				// dtd was specified relative.  We use local dtd
				if ( Parser.this.validating) {
					// This reads the one dtd stream, which can only be consumed once; a second
					// parse on the same Parser needs setDtd with a fresh stream.
					return new InputSource(dtd);
				} else {
					// When not validating, an empty source stands in for the DTD, so it is never
					// fetched from its declared location.
					return new InputSource(new StringReader(""));
				}
			} else if ( sid.endsWith(SYSTEM_ENTITY) ) {
				return new InputSource(this.system);
			} else if ( sid.endsWith(PROFILES_ENTITY) ) {
				return new InputSource(this.profiles);
			}
			// A null return lets the SAX parser open any other entity by its own system id.
			return null;
		}

		// Implemented ErrorHandler interface
		public void warning(SAXParseException e) throws SAXException {
			Parser.this.problems.addProblem(new KnownProblem("xmlwarn",
				new Object[] { 
					new Integer(e.getLineNumber()), 
					new Integer(e.getColumnNumber()),
					e.getMessage() },
				e));
		}

		// Implemented ErrorHandler interface
		public void error(SAXParseException e) throws SAXException {
			Parser.this.problems.addProblem(new KnownProblem("xmlerr",
				new Object[] { 
					new Integer(e.getLineNumber()), 
					new Integer(e.getColumnNumber()),
					e.getMessage() },
				e));
		}

		// Implemented ErrorHandler interface
		public void fatalError(SAXParseException e) throws SAXException {
			Parser.this.problems.addProblem(new KnownProblem("xmlfatal",
				new Object[] { 
					new Integer(e.getLineNumber()), 
					new Integer(e.getColumnNumber()),
					e.getMessage() },
				e));
			// Rethrowing stops the parse; parse() catches it as a SAXException and throws the
			// problems gathered so far.
			throw e;
		}

		/**
		 * Parse state: the driver or profile currently open, and whether the reader is inside a
		 * system element. These decide where an attribute or reference ends up.
		 */
		private Driver driver = null;
		private Profile profile = null;
		private boolean isSystem = false;

		// Implemented ContentHandler interface
		public void startElement(String uri,String lname,String qname, 
		Attributes al) throws SAXException {
			if ( "tool".equals(lname) ) {
				this.toolStart(al);
			} else if ( "driver".equals(lname) ) {
				this.driverStart(al);
			} else if ( "attribute".equals(lname) ) {
				this.attributeStart(al);
			} else if ( "reference".equals(lname) ) {
				this.referenceStart(al);
			} else if ( "system".equals(lname) ) {
				this.systemStart(al);
			} else if ( "profile".equals(lname) ) {
				this.profileStart(al);
			}
		}
		// Implemented ContentHandler interface
		public void endElement(String uri,String lname,String qname) 
		throws SAXException {
			if ( "driver".equals(lname) ) {
				this.driverEnd();
			} else if ( "system".equals(lname) ) {
				this.systemEnd();
			} else if ( "tool".equals(lname) ) {
				this.toolEnd();
			} else if ( "profile".equals(lname) ) {
				this.profileEnd();
			} else if ( "profiles".equals(lname) ) {
				this.profilesEnd();
			}
		}
		private void toolStart(Attributes al) {	
			Parser.this.environment.setClientName(al.getValue("client"));
			Parser.this.environment.setToolName(al.getValue("tool"));
			Parser.this.environment.setProfileName(al.getValue("profile"));
		}
		private void driverStart(Attributes al) {
			String id = al.getValue("id");
			String cn = al.getValue("class");
			if ( Parser.this.validating ) {
				// The duplicate check has to come before addDriver in driverEnd; getDriver only
				// sees drivers whose elements have already closed.
				if ( Parser.this.environment.getDriver(id) != null ) {
					Parser.this.problems.addProblem(
						new KnownProblem("dupdid",new Object[]{id}));
				}
				try {
					// The class is only loaded to confirm it exists; the result is discarded.
					this.getClass(cn);
				} catch (Exception e ) {
					Parser.this.problems.addProblem(
						new KnownProblem("badclass",
							new Object[] { cn, id }, e));
				}
			}
			// The driver is built whether validation passes or not, and it stays the attribute and
			// reference target until driverEnd.
			this.driver = new Driver(id,cn);
		}
		private void driverEnd() {
			Parser.this.environment.addDriver(this.driver);
			this.driver = null;
		}
		private void systemStart(Attributes al) {
			this.isSystem = true;
		}
		private void systemEnd() {
			this.isSystem = false;
		}
		/**
		 * Runs after the whole document, including both entities, has been read, so bindings from
		 * any part of it count.
		 */
		private void toolEnd() {
			if ( ! Parser.this.validating ) {
				return;
			}

			if ( Parser.this.environment.getBinding("scheduledPage") == null ) {
				Parser.this.problems.addProblem(new KnownProblem("nosched"));
			}
			if ( Parser.this.environment.getBinding("unscheduledPage") == null ) {
				Parser.this.problems.addProblem(new KnownProblem("nounsched"));
			}
			if ( Parser.this.environment.getBinding("locale") == null ) {
				Parser.this.problems.addProblem(new KnownProblem("nolocale"));
			}
		}
		private void profileStart(Attributes al) {
			String id = al.getValue("id");
			String mode = al.getValue("mode");
			if ( Parser.this.validating ) {
				if ( Parser.this.environment.getProfile(id) != null ) {
					Parser.this.problems.addProblem(
						new KnownProblem("duppid",new Object[]{id}));
				}
			}
			this.profile = new Profile(id,mode);
		}
		private void profileEnd() {
			Parser.this.environment.addProfile(this.profile);
			if ( Parser.this.validating ) {
				// The DEFAULT profile must bind "state/" plus the value of system attribute
				// dsss.key. For example, with dsss.key = "region" it needs "state/region". This
				// only works if the system section appears before the profiles.
				String dkey = Parser.this.environment.getAttribute("dsss.key");
				if ( dkey != null && 
					this.profile.getID().equals("DEFAULT") &&
					this.profile.getBinding("state/"+dkey) == null ) {
					Parser.this.problems.addProblem(
						new KnownProblem("nodefstate",
						new Object[]{dkey}));
				}
			}
			this.profile = null;
		}
		private void profilesEnd() {
			if ( ! Parser.this.validating ) {
				return;
			}

			// check that we have the DEFAULT Profile
			if ( Parser.this.environment.getProfile("DEFAULT") == null ) {
				Parser.this.problems.addProblem(new KnownProblem("nodefprof"));
			}
			// check that we have the selected Profile
			if ( Parser.this.environment.getProfile(Parser.this.environment.getProfileName()) == null ) {
				Parser.this.problems.addProblem(
					new KnownProblem("badprof",
						new Object[]{Parser.this.environment.getProfileName()}));
			}
		}
		private void attributeStart(Attributes al) {
			String name = al.getValue("name");
			String val = al.getValue("value");
			// Precedence: an open driver gets the attribute first, then the system section, and
			// otherwise it becomes an environment binding.
			if ( this.driver != null ) {
				this.driver.setAttribute(name,val);
				if ( Parser.this.validating ) {
					this.validateDriverAttribute(name,val);
				}
			} else {
				if ( this.isSystem ) {
					Parser.this.environment.setAttribute(name,val);
				} else {
					Parser.this.environment.setBinding(name,val);
					if ( Parser.this.validating && name.equals("locale") ) {
						// The locale value must include a country: "en_US" passes, while "en" adds
						// "badlocale".
						Locale loc = Util.parseLocale(val);
						if ( loc.getCountry().length() == 0 ) {
							Parser.this.problems.addProblem(new KnownProblem("badlocale"));
						}
					}
				}
			}
		}
		private void referenceStart(Attributes al) {
			String name = al.getValue("name");
			String val = al.getValue("driver");
			if ( this.driver != null ) {
				this.driver.setReference(name,val);
				if ( Parser.this.validating ) {
					this.validateDriverReference(name,val);
				}
			} else if ( this.profile != null ) {
				this.profile.setBinding(name,val);
				if ( Parser.this.validating &&  
					Parser.this.environment.getDriver(val) == null ) {
					Parser.this.problems.addProblem( 
						new KnownProblem("nodrvprof",
							new Object[]{val,this.profile.getID()}));
				}
			}
		}
		private void validateDriverReference(String name,String vals) {
			// Find the driver reference(s)
			StringTokenizer t = new StringTokenizer(vals);
			String val;
			while ( t.hasMoreTokens() ) {
				val = t.nextToken();
				// Only drivers already closed are known, so a reference to a driver declared later
				// in the document is reported as missing.
				if ( Parser.this.environment.getDriver(val) == null ) {
					Parser.this.problems.addProblem( 
						new KnownProblem("nodriver",
							new Object[]{val,this.driver.getID()}));
				}
			}
	
			// Find out if a bean setter (set'Name') exists
			Class dclass = null;
			try {
				dclass = this.getClass(this.driver.getClassName());
			} catch ( Exception e ) {
				// don't sweat - we'll report it elsewhere
			}
			if ( dclass != null ) {
				// The setter name is made by capitalizing the first letter, so "target" becomes
				// setTarget. An empty name would throw in charAt(0).
				String setter = "set" + 
					Character.toUpperCase(name.charAt(0)) +
					name.substring(1);
				boolean found = false;
				// Accepted setter parameter types are Object, mortar Driver, Object[] and mortar
				// Driver[]. getMethod matches exact public parameter types only, not supertypes.
				if ( ! found ) {
					try {
						dclass.getMethod(setter,new Class[] {Object.class});
						found = true;
					} catch (Exception e ) {
						try {
							dclass.getMethod(setter,
								new Class[] {com.dravavik.mortar.Driver.class});
							found = true;
						} catch ( Exception e2 ) {
							// pass on
						}
					}
				}
				if ( ! found ) {
					try {
						dclass.getMethod(setter,new Class[] {Object[].class});
						found = true;
					} catch (Exception e ) {
						try {
							dclass.getMethod(setter,
								new Class[] {com.dravavik.mortar.Driver[].class});
							found = true;
						} catch ( Exception e2 ) {
							// pass on
						}
					}
				}
				if ( ! found ) {
					Parser.this.problems.addProblem(new KnownProblem("badref",
						new Object[] 
							{dclass.getName(),this.driver.getID(),name,setter} ));
				}

			}

		}
		/**
		 * A missing driver class is skipped here because driverStart already reported it as
		 * "badclass".
		 */
		private void validateDriverAttribute(String name,String val) {
			// first, find out if the bean setter (set`Name') exists
			Class dclass = null;
			try {
				dclass = this.getClass(this.driver.getClassName());
			} catch ( Exception e ) {
				// don't complain here
			}
			if ( dclass != null ) {
				String setter = "set" + 
					Character.toUpperCase(name.charAt(0)) +
					name.substring(1);
				try {
					// Attributes must have a String setter.
					dclass.getMethod(setter,
						new Class[] {String.class});
				} catch (Exception e ) {
					Parser.this.problems.addProblem(
						new KnownProblem("badattr",
							new Object[] 
							{dclass.getName(),this.driver.getID(),name,setter},
							e));
				}
			}
		}

		// Find the specified class.
		private Class getClass(final String classname) 
		throws ClassNotFoundException {
			// Classes come from the thread's context class loader, fetched inside a privileged
			// block so it works under a security manager. A null loader would throw at loadClass.
			ClassLoader ccl = (ClassLoader)AccessController.
				doPrivileged( new PrivilegedAction() {
					public Object run() {
						return Thread.currentThread().getContextClassLoader();
					}});
			return ccl.loadClass(classname);
		}
	}
}
