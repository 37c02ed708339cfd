/*
 * Wraps GNU Getopt: the constructor normalizes the option string, processArgv parses an argument
 * array into two maps of option to argument, and hasOption and getArgument query those maps
 * afterward by short letter or long name. Bad options are gathered over the whole run and thrown
 * together in one BadOptionsException, whose messages printBadOpts prints one per line. Non-option
 * arguments are returned in order.
 */
package com.dravavik.util.auxil;

import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;

import java.io.PrintStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
   Constructed to encapsulate processing of command-line/argument processing w/ getopts
   and LongOpts.
*/
public class Opts implements Serializable {

    String progname;
    String optstring;
    LongOpt longOptions[];
    boolean longShort;
    private Map longArgs = new HashMap();
    private Map args = new HashMap();

    public Opts(String progname, String optstring) {
	this(progname, optstring, null, false);
    }

    public Opts(String progname, String optstring, LongOpt[] long_options) {
	this(progname, optstring, long_options, false);
    }

    public Opts(String progname,
		String optstring, 
		LongOpt[] long_options,
		boolean long_only)
    {
	this.progname = progname;
	this.optstring = makeOptString(optstring);
	this.longOptions = long_options;
	this.longShort = long_only;
    }
    
    private Getopt makeGetopt(String[] argv)
    {
	return (new Getopt(progname, argv, optstring, longOptions, longShort));
    }
    
    /**
     * Forces a leading "-" so non-options come back as code 1 in order, ":" so a missing argument
     * returns ':' rather than '?', and a trailing "W;" so -W name acts as --name. Example: "ab:"
     * becomes "-:ab:W;", and "" becomes "-:W;".
     */
    private String makeOptString(String optstring)
    {
	if(optstring.length() == 0 || optstring.charAt(0) != '-')
	{
	    optstring = '-' + optstring;
	}

	if(optstring.length() < 2 || optstring.charAt(1) != ':')
	{
	    optstring = "-:" + optstring.substring(1);
	}

	if(optstring.substring(optstring.length() - 2).equals("W;") != true)
	{
	    optstring = optstring + "W;";
	}
	
	return (optstring);
    }

    static final int INVALID_W = 1;
    static final int MISSING_ARG = 2;
    static final int INVALID_OPT = 3;
    
    public String[] processArgv(String[] argv)
	throws BadOptionsException
    {
	Getopt getopt = makeGetopt(argv);
	List returnArgv = new ArrayList();
	// Getopt's own error printing is off; errors are collected in badoptions instead.
	getopt.setOpterr(false);
	List badoptions = new ArrayList();
	for (int c; (c = getopt.getopt()) != -1;)
	{
	    switch(c)
	    {
	    // Code 0 comes back for a long option; setOpts gets that LongOpt's val, found through
	    // getLongind.
	    case 0:
		setOpts(getopt, longOptions[getopt.getLongind()].getVal());
		break;
	    case 1:
		returnArgv.add(getopt.getOptarg());
		break;
	    // 58, 63 and 87 are the characters ':', '?' and 'W'.
	    case 58:
		badoptions.add(new BadOption("Doh! You need an argument for option '" + (char)getopt.getOptopt() + "'", MISSING_ARG));
		break;
	    case 63:
		badoptions.add(new BadOption("The option '" + (char)getopt.getOptopt() + "' is not valid", INVALID_OPT));
		break;
	    case 87:
		badoptions.add(new BadOption("Hmmm. You tried a -W with an incorrect long option name", INVALID_W));
		break;
	    default:
		setOpts(getopt, c);
	    }
	}

	if(badoptions.size() == 0)
	{
	    // Arguments from getOptind onward, such as those after "--", are appended after the
	    // non-options gathered above.
	    for(int i = getopt.getOptind(); i < argv.length; i++)
	    {
		returnArgv.add(argv[i]);
	    }

	    return((String[])returnArgv.toArray(new String[0]));
	}
	else
	{
	    throw (new BadOptionsException("Bad options were encountered.", badoptions));
	}
    }

    private void setOpts(Getopt getopt, int opt)
    {
	String arg = getopt.getOptarg();
	Character val = new Character((char)opt);	
	// Only letter or digit codes enter the short map, with "" when there is no argument; any
	// LongOpt with the same val is also stored under its name, so -v and --verbose fill both maps.
	if (Character.isLetterOrDigit(val.charValue()))
	{
	    if(arg != null)
	    {
		this.args.put(val.toString(), arg);
	    }
	    else
	    {
		this.args.put(val.toString(), "");
	    }
	}
	if(longOptions == null)
	{
	    return;
	}
	for(int i = 0; i < longOptions.length; i++)
	{
	    LongOpt lopt = longOptions[i];
	    if(lopt.getVal() == opt)
	    {
		if(arg != null)
		{
		    this.longArgs.put(lopt.getName(), arg);
		}
		else
		{
		    this.longArgs.put(lopt.getName(), "");
		}
	    }
	}
    }

    /**
       checks for existence of opt (single or multi char) in processed args.
    */
    public boolean hasOption(String opt)
    {
	return(this.longArgs.keySet().contains(opt) || this.args.keySet().contains(opt));
    }
    /**
       returns argument for opt (single or multi char), or null if not provided.
    */
    public String getArgument(String opt)
    {
	String arg = null;

	// Long names are checked first, so a long option named like a short one wins.
	arg = (String)longArgs.get(opt);

	if(arg == null)
	{
	    arg = (String)args.get(opt);
	}

	return(arg);
    }
    public static void printBadOpts(PrintStream out, BadOptionsException exc)
    {
	for(Iterator i = exc.getBadOptions().iterator(); i.hasNext();)
	{
	    BadOption bo = (BadOption)i.next();
	    out.println(bo.getMessage());
        }
    }
}
