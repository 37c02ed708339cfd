/*
 * Builds the list of SchedulerTask objects a Scheduler will run, reading them from a config file
 * or URL. The File constructor first tries the file as a Spring context and takes SchedulerTask
 * beans from it, falling back to SAX parsing when that yields nothing; the URL constructor parses
 * with SAX only. The inner SAX handler tracks whether it is inside the scheduler, task and
 * attributes blocks, assembles a TaskSpec per task, instantiates it when the task element ends and
 * appends it to the shared list. Plain text settings under scheduler are pushed into the Scheduler
 * through reflective setters.
 */
package com.dravavik.util.scheduler;

import com.dravavik.util.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;
import org.springframework.scheduling.quartz.MethodInvokingJobDetailFactoryBean;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class SchedulerReader {

    /**
     * Collects every loaded task; the Spring path and the SAX handler both append here, and
     * getTasks hands out this same list.
     */
    private Vector tasks;

    private Logger myLogger;

    private Scheduler myScheduler;

    /**
     * Stays null in the File constructor; it is passed to every TaskSpec the SAX handler builds.
     */
    private ClassLoader myLoader= null;

    /**
     * Only one of file or URL is set per reader; closeTask uses whichever is non-null to stamp
     * each task's source.
     */
    private File myConfigFile= null;

    private URL myConfigURL= null;

    public SchedulerReader(Scheduler sch, File configFile, Logger logger)
            throws SchedulerException {

        this.tasks= new Vector();
        this.myScheduler= sch;
        this.myLogger= logger;
        this.myConfigFile= configFile;

        this.myLogger.info("SchedulerReader: attemping to load "
                + "config file.");
        try {
            // Tries the file as a Spring context first; loadSpring returns false both when the
            // context has no beans and when the file cannot be read as Spring, and only then is
            // the file parsed as a task XML file.
            boolean loaded= loadSpring(configFile);
            if (! loaded) {
                this.load( new FileInputStream(configFile) );
            }
        } catch (FileNotFoundException fnfe) {
            throw new SchedulerException("config file not found: "
                    + fnfe.toString());
        } catch (SchedulerException se) {
            throw se;
        }
    }

    public SchedulerReader(Scheduler sch, URL configURL, ClassLoader loader,
            Logger logger) throws SchedulerException {

        this.tasks= new Vector();
        this.myScheduler= sch;
        this.myLogger= logger;
        this.myConfigURL= configURL;
        this.myLoader= loader;

        this.myLogger.info("SchedulerReader: attemping to load "
                + "config file.");
        try {
            // Unlike the File constructor, no Spring attempt is made for a URL; the stream is
            // parsed directly, and load closes it.
            this.load( configURL.openStream() );
        } catch (IOException ioe) {
            myLogger.error("SchedulerReader: could not find config URL.",
                    ioe);
            throw new SchedulerException("config URL not found: " + ioe);
        } catch (SchedulerException se) {
            myLogger.warn("SchedulerReader: error reading config URL: "
                    + configURL, se);
            throw se;
        }
    }

    public boolean loadSpring(File configFile) throws SchedulerException {
        try {
            // The file is handed to Spring as a file: URL string built from its absolute path.
            String fname= configFile.toURI().toURL().toString();
            ApplicationContext appCtx= new FileSystemXmlApplicationContext(
                    fname);
            if (appCtx.getBeanDefinitionCount() <= 0) {
                myLogger.info("file " + configFile.toString() + " has no "
                        + "beans; trying as 'normal' task file.");
                return false;
            } else {
                loadTasksFromSpring(appCtx,configFile.getName());
                return true;
            }
        } catch (Exception ex) {
            myLogger.warn("could not read file " + configFile.toString()
                    + " as a Spring file; trying as 'normal' task file", ex);
            return false;
        }
    }

    public void loadTasksFromSpring(ApplicationContext appCtx,
            String sourceName) {
        // Finds every MethodInvokingJobDetailFactoryBean; the "&" prefix asks Spring for the
        // factory bean itself rather than the object it produces, so its target object can be
        // read.
        String[] invokerNames=
                appCtx.getBeanNamesForType(
                    MethodInvokingJobDetailFactoryBean.class);
        List triggeredTasks= new ArrayList();
        for (int i= 0; i < invokerNames.length; i++) {
            String bn= invokerNames[i];
            MethodInvokingJobDetailFactoryBean fac=
                    (MethodInvokingJobDetailFactoryBean)
                    appCtx.getBean("&"+bn);
            triggeredTasks.add(fac.getTargetObject());
        }
        // Takes SchedulerTask beans, including non-singletons and without eager initialisation,
        // and skips any that is the target of one of those job details, so a task already driven
        // by a Spring job is not loaded a second time.
        Map beans= appCtx.getBeansOfType(SchedulerTask.class,true,false);
        Iterator i= beans.values().iterator();
        while (i.hasNext()) {
            SchedulerTask task= (SchedulerTask) i.next();
            if (! containsIdentity(triggeredTasks,task)) {
                task.setSource(sourceName);
                this.tasks.add(task);
            }
        }
    }

    /**
     * Matches by object identity rather than equals, so a task whose equals treats it as equal
     * to a triggered target is still kept.
     */
    public boolean containsIdentity(List triggeredTasks, Object task) {
        // A null task or a null list never matches.
        if (task == null || triggeredTasks == null) return false;
        Iterator i= triggeredTasks.iterator();
        while (i.hasNext()) {
            if (i.next() == task) return true;
        }
        return false;
    }

    /**
     * Reads the task list from the given config stream and closes it.
     * @exception SchedulerException if an error is found in the
     * config stream or an error occurs while reading or parsing it.
     */
    @SuppressWarnings("unchecked")
    public void load(InputStream inStream) throws SchedulerException {
        SchedHandler reader;
        XMLReader parser;

        try {

            // Validating mode makes the DTD checks run, and the handler turns every warning or
            // error into an abort; external general entities are switched off.
            SAXParserFactory spf= SAXParserFactory.newInstance();
            spf.setValidating(true);
            spf.setNamespaceAware(true);
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            // One handler instance serves as content, DTD, error and entity handler, so its state
            // spans the whole parse; each load call makes a fresh one.
            reader= new SchedHandler(myLoader);

            //get our SAX parser
            parser= spf.newSAXParser().getXMLReader();
            parser.setContentHandler(reader);
            parser.setDTDHandler(reader);
            parser.setErrorHandler(reader);
            parser.setEntityResolver(reader);

            // Tasks are appended to the shared list as each task element closes, so a parse that
            // fails midway leaves the tasks read before the failure in the list.
            parser.parse( new InputSource(inStream) );

        } catch (IOException ioe) {
            myLogger.warn("SchedulerReader: load: error parsing config "
                    + "file.", ioe);
            throw new SchedulerException("parser IO error: "
                    + ioe.toString());
        } catch (ParserConfigurationException pce) {
            myLogger.warn("SchedulerReader: load: error parsing config "
                    + "file.", pce);
            throw new SchedulerException("cannot create parser: "
                    + pce.toString());
        } catch (SAXException se) {
            myLogger.warn("SchedulerReader: load: error parsing config "
                    + "file.", se);
            throw new SchedulerException("cannot parse stream: "
                    + se.toString());
        }
        finally {
            // Closing always runs; if close itself fails, its SchedulerException replaces any
            // exception already thrown by the parse.
            try {
                inStream.close();
            } catch (IOException ioe) {
                throw new SchedulerException("cannot close stream: "
                        + ioe);
            }
        }
    }

    /**
     * obtains the list of task specifications
     * @return the tasks read so far
     */
    public List getTasks() {
        return this.tasks;
    }

    /**
     * SAX Parser handler.
     * Reads the task information from the XML configuration stream and
     * adds the tasks to the reader's task list.
     */
    private class SchedHandler extends DefaultHandler {
        //used to store the last read XML tag
        private String curElement= "";
        //to detect when we are inside the <attributes>...</attributes> block
        boolean inAttributes= false;
        //to detect when we are inside the <task>...</task> block
        boolean inTask= false;
        //to detect when we are inside the <scheduler>...</scheduler> block
        boolean inScheduler= false;
        //to store the last task specification being assembled
        private TaskSpec curTask= null;
        //holds task class name until task id is obtained
        private String taskClass= "";
        //holds task id until it is inserted in curTask
        private String taskId= "";
        //holds task detail until it is inserted in curTask
        private String taskDetail= null;
        //accumulates the text value of the current task property
        private String taskProperty= "";
        //holds our parent classloader
        private ClassLoader myLoader= null;

        public SchedHandler(ClassLoader loader) {
            myLoader= loader;
        }

        //for EntityResolver
        public InputSource resolveEntity(String pid, String sid) {
            //Substitute the DTD with an empty input
            if ( sid.equals("http://dtd.infonow.net/schedconfig.dtd") )
                return new InputSource(new StringReader(""));
            else
                //defaults to the parser's own resolution
                return null;
        }

        //for ErrorHandler
        public void warning(SAXParseException ex) throws SAXException {
            // Rethrowing even warnings aborts the parse, and load reports it as a
            // SchedulerException.
            throw ex;
        }

        //for ErrorHandler
        public void error(SAXParseException ex)  throws SAXException {
            throw ex;
        }

        //for ErrorHandler
        public void fatalError(SAXParseException ex) throws SAXException {
            throw ex;
        }

        /**
         * Dispatches on the local name, which namespace-aware parsing fills in; schedule, property
         * and attribute elements act on curTask at once, so the task's id must already have been
         * read when they appear, and curElement routes the text that follows.
         */
        public void startElement(String uri, String lname, String qname,
                Attributes al) throws SAXException {
            if (lname.equals("attributes")) {
                this.inAttributes= true;
            } else if (lname.equals("task")) {
                this.inTask= true;
            } else if (lname.equals("scheduler")) {
                this.inScheduler= true;
            } else if (lname.equals("attribute")) {
                setAttribute(al);
            } else if (lname.equals("schedule")) {
                setSchedule(al);
            } else if (lname.equals("property")) {
                setProperty(al);
            }
            this.curElement= lname;
        }

        /**
         * SAX may split one text node across several calls and passes a length as the third
         * argument, so class, id, detail and property text is appended rather than replaced.
         * Branch order matters: class, id and detail win over the generic task-property and
         * scheduler-property cases.
         */
        public void characters(char[] ch, int start, int end)
                throws SAXException {
            if (this.curElement.equals("class")) {
                setClass(ch, start, end);
            } else if (this.curElement.equals("id")) {
                setId(ch, start, end);
            } else if (this.curElement.equals("detail")) {
                setDetail(ch, start, end);
            } else if (!this.inAttributes && this.inTask &&
                    this.curTask != null && !this.curElement.equals("")) {
                setProperty(ch, start, end);
            } else if (!curElement.equals("scheduler") &&
                    this.inScheduler && ! this.inTask && ! this.inAttributes) {
                // Text directly under scheduler, outside any task or attributes block, becomes a
                // scheduler setting via reflection.
                setSchedulerProperty(this.curElement, ch, start, end);
            }
            //else ignore the characters
        }

        public void endElement(String uri, String lname, String qname)
                throws SAXException {
            if (lname.equals("task")) {
                closeTask();
                this.inTask= false;
                this.taskClass= "";
                this.taskId= "";
            } else if (lname.equals("scheduler")) {
                this.inScheduler= false;
            } else if (lname.equals("attributes")) {
                this.inAttributes= false;
            } else if (!this.inAttributes && this.inTask &&
                    curTask != null && !lname.equals("schedule") &&
                    !lname.equals("id") && !lname.equals("property") &&
                    !lname.equals("detail")) {
                // Any other element closing inside a task stores its accumulated, trimmed text
                // under the element's name and clears the buffer; schedule, id, property and
                // detail are excluded because their values came from attributes or were already
                // built into the TaskSpec.
                this.curTask.setProperty( lname, taskProperty.trim() );
                this.taskProperty= "";
            }
            // Clearing curElement keeps whitespace between elements from being added to the last
            // element's value.
            this.curElement= "";
        }

        public void setClass(char[] ch, int start, int end) {
            this.taskClass= this.taskClass+ (new String(ch, start, end));
        }

        public void setId(char[] ch, int start, int end) {
            taskId= taskId+ (new String(ch, start, end));
            // Each id chunk rebuilds curTask from the class and detail seen so far, so the class
            // element must come before id, and the new TaskSpec drops any attributes or properties
            // set on the previous one.
            this.curTask= new TaskSpec(this.myLoader,
                    this.taskClass, this.taskId, this.taskDetail,
                    SchedulerReader.this.myLogger);
        }

        public void setDetail(char[] ch, int start, int end) {
            taskDetail= (taskDetail == null ? "" : taskDetail)
                    + (new String(ch, start, end));
            SchedulerReader.this.myLogger.info(
                    "SchedulerReader.setDetail() detail = " + taskDetail);
            // Rebuilding here likewise discards attributes and properties already set, so detail
            // must precede them within a task; taskDetail stays null until a detail element is
            // seen.
            this.curTask= new TaskSpec(this.myLoader,
                    this.taskClass, this.taskId, this.taskDetail,
                    SchedulerReader.this.myLogger);
        }

        public void setAttribute(Attributes al) {
            // Positional: the element's first attribute is taken as the name and its second as the
            // value, whatever the attributes are called.
            this.curTask.setAttribute(al.getValue(0), al.getValue(1));
        }

        public void setSchedule(Attributes al) {
            // Only the first attribute's value is used, stored as the scheduleType property.
            this.curTask.setProperty("scheduleType", al.getValue(0) );
        }

        public void setProperty(Attributes al) {
            this.curTask.setProperty(al.getValue(0), al.getValue(1) );
        }

        public void setProperty(char[] ch, int start, int end) {
            this.taskProperty= this.taskProperty+ (new String(ch, start, end));
        }

        /**
         * Runs at each task end: instantiates the spec, tags the task with the config file name
         * or, failing that, the URL string, and appends it to the reader's list; a
         * SchedulerException is rethrown as a SAXException carrying only its message.
         */
        public void closeTask() throws SAXException {
            try {
                SchedulerTask tsk= this.curTask.instantiate();
                if ( SchedulerReader.this.myConfigFile != null ) {
                    tsk.setSource( SchedulerReader.this.myConfigFile.getName() );
                }
                else if ( SchedulerReader.this.myConfigURL != null ) {
                    tsk.setSource( SchedulerReader.this.myConfigURL.toString() );
                }
                SchedulerReader.this.tasks.add(tsk);
            } catch (SchedulerException e) {
                throw new SAXException(e.getMessage());
            }
            // Resetting all per-task state keeps the next task from inheriting this task's class,
            // id or detail.
            this.taskId= "";
            this.taskClass= "";
            this.taskDetail= null;
            this.curTask= null;
        }

        private void setSchedulerProperty(String name, char[] ch, int start,
                int end) throws SAXException {
            String val= new String(ch, start, end);
            val= val.trim();

            // Whitespace-only text, such as indentation between elements, is skipped.
            if ( ! val.equals("") ) {
                // Derives a JavaBean-style setter from the element name: text "30" inside an
                // element named timeout calls setTimeout("30") on the scheduler, looked up as a
                // public method taking one String.
                String setter= "set" + Character.toUpperCase(name.charAt(0)) +
                        name.substring(1);
                try {
                    Method meth= SchedulerReader.this.myScheduler.getClass().
                            getMethod(setter, new Class[] {String.class});
                    meth.invoke( SchedulerReader.this.myScheduler,
                            new Object[] {val});
                } catch (NoSuchMethodException e) {
                    // Reflection failures become SAXExceptions so that load reports them as parse
                    // errors.
                    throw new SAXException("class "+
                            SchedulerReader.this.myScheduler.getClass().
                            getName() + " does not have " +
                            "a mutable property: " + e.toString());
                } catch (IllegalAccessException e) {
                    throw new SAXException("cannot access a property " +
                            "of " +
                        SchedulerReader.this.myScheduler.getClass().
                            getName() + ": " + e.toString());
                } catch (InvocationTargetException e) {
                    throw new SAXException("cannot write a property " +
                            "of "+
                        SchedulerReader.this.myScheduler.getClass().
                            getName() + ": " + e.getTargetException().
                            toString());
                }
            }
        }
    }
}
