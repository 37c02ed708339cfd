package com.dravavik.util.html.js;

import com.dravavik.util.auxil.Context;
import com.dravavik.util.log.ContextLogger;
import com.dravavik.util.sql.InowDBUtil;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
   * The main purpose of this utility is to format data from a Two-Tier pulldown menu into a Javascript
   * snippet that can be dropped into a web page.  That JS can then be used to build subsequent (related)
   * pulldowns on the fly.
   * <p>
   * For several cases when the default scenario doesn't do the trick:
   * <ul>
   * <li>you need extra options at the beginning of the tier-zero list
   * <li>you need literal strings "mixed-in" at the end of the tier-zero list
   * <li>you need a default option at the beginning of every tier-one list
   * </ul>
   * you can use the builder-type methods in this class.
   * These will typically be called right before the formatData method.
   * <p>
<pre>
mStatesFormatter = new JSTwoTierFormatter();
mStatesFormatter.setOptionAtBeginActive(true);
mStatesFormatter.setOptionAtBeginVec(getOptionAtBeginList());
mStatesFormatter.setOptionDefaultTierOneActive(true);
mStatesFormatter.setOptionDefaultTierOneText("- State - ");
mStatesFormatter.setOptionDefaultTierOneValue("");
mStatesFormatter.setOptionErrorText("~ No States Loaded ~");
mStatesFormatter.setOptionAtEndActive(true);
mStatesFormatter.setOptionAtEndVec(getOptionAtEndList());
mStatesFormatter.setTierZeroColnameText("full_name");
mStatesFormatter.setTierZeroColnameValue("full_name");
mStatesFormatter.setTierOneColnameText("state_code");
mStatesFormatter.setTierOneColnameValue("state_code");
mStatesFormatter.setTierTable("cc_table");
mStatesFormatter.setTierWhere("");
mStatesFormatter.setTierOrderBy("full_name,state_code");
StringBuffer JSTxt = mStatesFormatter.formatData(context);
</pre>
   *  
   */
public class JSTwoTierFormatter implements Serializable
{
    /**
     * Index of the last tier-zero entry written; formatData resets it to -1 and both the query
     * loop and formatAdditionOptions advance it, so begin options take indexes 0..N-1, query rows
     * follow, and end options continue the same numbering.
     */
    private int ctrT0 = -1;

    private boolean mOptionAtBeginActive;
    /**
     * Each element must be a String[] of at least four entries (t0Text, t0Value, t1Text, t1Value);
     * any other element type fails with a ClassCastException in formatAdditionOptions.
     */
    private Vector mOptionAtBeginVec;
    private boolean mOptionAtEndActive;
    private Vector mOptionAtEndVec;

    private boolean mOptionDefaultTierOneActive;
    private String mOptionDefaultTierOneText;
    private String mOptionDefaultTierOneValue;
    
    private String mOptionErrorText;

    private String mTierZeroColnameText;
    private String mTierZeroColnameValue;

    private String mTierOneColnameText;
    private String mTierOneColnameValue;

    private String mTierTable;
    /**
     * Appended with no separator after "where 1=1", so a non-empty value has to begin with a space
     * and a conjunction such as " and ...".
     */
    private String mTierWhere;
    private String mTierOrderBy;

    /**
     * Are we adding the "N" Options at the beginning of the "0" tier list
     *
     * @param aBool true if we are, false if we're not
     */
    public void setOptionAtBeginActive(boolean aBool)
    {
        mOptionAtBeginActive = aBool;
    }

    /**
     * Vector containing the 4 values (t0Text,t0Value,t1Text,t1Value) of the N Options at the begin of the list
     *
     * @param aVec Vector containing the N options
     */
    public void setOptionAtBeginVec(Vector aVec)
    {
        mOptionAtBeginVec = aVec;
    }

    /**
     * Are we adding the "N" Options at the end of the "0" tier list
     *
     * @param aBool true if we are, false if we're not
     */
    public void setOptionAtEndActive(boolean aBool)
    {
        mOptionAtEndActive = aBool;
    }

    /**
     * Vector containing the 4 values (t0Text,t0Value,t1Text,t1Value) of the N Options at the end of the list
     *
     * @param aVec Vector containing the N options
     */
    public void setOptionAtEndVec(Vector aVec)
    {
        mOptionAtEndVec = aVec;
    }

    /**
     * Are we doing the "N-1" Option
     * (a default option placed at the beginning of every "1" tier list)
     *
     * @param aBool true if we are, false if we're not
     */
    public void setOptionDefaultTierOneActive(boolean aBool)
    {
        mOptionDefaultTierOneActive = aBool;
    }

    /**
     * Text of the "N-1" Option
     *
     * @param aText - text of the option
     */
    public void setOptionDefaultTierOneText(String aText)
    {
        mOptionDefaultTierOneText = aText;
    }

    /**
     * Value of the "N-1" Option
     *
     * @param aValue - value of the option
     */
    public void setOptionDefaultTierOneValue(String aValue)
    {
        mOptionDefaultTierOneValue = aValue;
    }

    /**
     * Text of the option to be displayed if there's a database error 
     *
     * @param aText - text shown on a database error   
     */
    public void setOptionErrorText(String aText)
    {
        mOptionErrorText = aText;
    }

    /**
     * Where we get the display text of the Tier Zero pulldown from
     *
     * @param aText column with Tier Zero Text    
     */
    public void setTierZeroColnameText(String aText)
    {
        mTierZeroColnameText = aText;
    }

    /**
     * Where we get the display value of the Tier Zero pulldown from
     *
     * @param aValue column with Tier Zero Value
     */
    public void setTierZeroColnameValue(String aValue)
    {
        mTierZeroColnameValue = aValue;
    }

    /**
     * Where we get the display text of the Tier One pulldown from
     *     
     * @param aText column with Tier One Text
     */
    public void setTierOneColnameText(String aText)
    {
        mTierOneColnameText = aText;
    }

    /**
     * Where we get the display Value of the Tier One pulldown from
     *
     * @param aValue column with Tier One Value
     */
    public void setTierOneColnameValue(String aValue)
    {
        mTierOneColnameValue = aValue;
    }

    /**
     * Table name that we query on
     *
     * @param aTier table we are querying
     */
    public void setTierTable(String aTier)
    {
        mTierTable = aTier;
    }

    /**
     * Query Where Clause, appended directly after "where 1=1"
     *
     * @param aWhere query where clause
     */
    public void setTierWhere(String aWhere)
    {
        mTierWhere = aWhere;
    }

    /**
     * Query Order By Clause
     *
     * @param aOrderBy order by clause of the query    
     */
    public void setTierOrderBy(String aOrderBy)
    {
        mTierOrderBy = aOrderBy;
    }

    /**
     * This is the main routine.  It takes the data from the setXXX methods and builds the Javascript code.
     *
     * @param aContext Context in which this request originates
     * @return a StringBuffer with the Javascript code
     */
    public StringBuffer formatData(Context aContext)
    {
        ContextLogger logger = new ContextLogger(aContext, "com.dravavik.util.html.js");

        StringBuffer returnStr = new StringBuffer();
        // Every formatted entry, including begin, error and end options, is written into this.t0,
        // so the output expects to be evaluated where "this" is the owning object.
        returnStr.append("this.t0 = new Array();\n");

        //initialize T0 to position '-1'
        ctrT0 = -1;

        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        int rowsStartLen = returnStr.length();
        int rowsStartCtr = ctrT0;
        try
        {
            String q = "select " +
                    mTierZeroColnameText + ", " +
                    mTierZeroColnameValue + ", " +
                    mTierOneColnameText + ", " +
                    mTierOneColnameValue +
                    " from " +
                    mTierTable +
                    " where 1=1" +
                    mTierWhere +
                    " order by " +
                    mTierOrderBy;
            logger.debug("trying to build javascript pulldowns with: " + q);

            conn = InowDBUtil.getConnection(aContext);
            stmt = conn.createStatement();
            // Caps the result at 2000 rows; rows past that are silently dropped.
            stmt.setMaxRows(2000);
            rs = stmt.executeQuery(q);

            StringBuffer tmpTierOneStr = new StringBuffer();
            String lastTierZeroValue = "";
            String lastTierOneValue = "";
            String lastTierOneText = "";
            // Begin options are written before the first query row so their indexes come first;
            // this is also why the first-row close below has to be skipped when they are active.
            if (mOptionAtBeginActive)
            {
                returnStr.append(formatAdditionOptions(mOptionAtBeginVec));
            }
            rowsStartLen = returnStr.length();
            rowsStartCtr = ctrT0;

            //number of rows read so far
            int count = 0;

            while (rs.next())
            {
                //close the tier-one list of the previous tier-zero entry when the tier-zero value changes,
                // except on the first row: begin options close their own lists
                if ((!(lastTierZeroValue.equals(rs.getString(mTierZeroColnameValue))) || (lastTierZeroValue.equals(""))) && (count != 0))
                {
                    returnStr.append("this.t0[" + ctrT0 + "].t1 = new Array(" + tmpTierOneStr.toString() + ");\n");
                }
                count++;

                // The empty check also starts a new entry whenever the previous tier-zero value
                // was empty, so every row with an empty tier-zero value gets its own entry.
                if (!(lastTierZeroValue.equals(rs.getString(mTierZeroColnameValue))) || (lastTierZeroValue.equals("")))
                {
                    //start a new tier-zero entry
                    lastTierZeroValue = rs.getString(mTierZeroColnameValue);
                    // The database may hold an empty value as NULL; it counts as empty.
                    if (lastTierZeroValue == null) lastTierZeroValue = "";
                    ctrT0++;
                    tmpTierOneStr.setLength(0);
                    lastTierOneText = "";
                    lastTierOneValue = "";

                    if (mOptionDefaultTierOneActive)
                    {
                        // Replacing the buffer makes the default option the first element, so the
                        // comma check below puts tier-one options after it.
                        tmpTierOneStr = new StringBuffer("new optionObjINUTL('" + mOptionDefaultTierOneText + "','" + mOptionDefaultTierOneValue + "')");
                    }

                    returnStr.append("this.t0[" + ctrT0 + "] = new optionObjINUTL('" +
                            escapeJs(rs.getString(mTierZeroColnameText)) + "','" +
                            escapeJs(rs.getString(mTierZeroColnameValue)) + "');\n");
                }

                // Only a row matching the previous kept tier-one text and value of the same
                // tier-zero entry is skipped, and only when that value is non-empty.
                if (sameText(lastTierOneText, rs.getString(mTierOneColnameText)) &&
                        sameText(lastTierOneValue, rs.getString(mTierOneColnameValue)) &&
                        !"".equals(lastTierOneValue))
                {
                    //dispense with duplicates, blanks are ok
                }
                else
                {
                    lastTierOneText = rs.getString(mTierOneColnameText);
                    lastTierOneValue = rs.getString(mTierOneColnameValue);
                    if (tmpTierOneStr.length() > 0)
                    {
                        tmpTierOneStr.append(",");
                    }

                    // Text and values are escaped before being placed inside single quotes.
                    tmpTierOneStr.append("new optionObjINUTL('" +
                            escapeJs(rs.getString(mTierOneColnameText)) + "','" +
                            escapeJs(rs.getString(mTierOneColnameValue)) + "')");
                }
            }
            // Closes the last group, if the query returned any rows.
            if (count != 0)
                returnStr.append("this.t0[" + ctrT0 + "].t1 = new Array(" + tmpTierOneStr.toString() + ");\n");
        }
        catch (SQLException sqe)
        {
            logger.warn("JSTwoTierFormatter: formatData: SQLException: ", sqe);
            // Entries written from query rows before the failure are dropped and the error entry
            // takes the next index after the begin options; the end options still run after this
            // block and carry on from the current ctrT0.
            returnStr.setLength(rowsStartLen);
            ctrT0 = rowsStartCtr + 1;
            returnStr.append("this.t0[" + ctrT0 + "] = new optionObjINUTL('" + mOptionErrorText + "','');\n");
            returnStr.append("this.t0[" + ctrT0 + "].t1 = new Array(new optionObjINUTL('" + mOptionErrorText + "',''));\n");
        }
        finally
        {
            if (rs != null)
            {
                try
                {
                    rs.close();
                }
                catch (SQLException sqe)
                {
                    logger.warn("JSTwoTierFormatter: formatData: can't close ResultSet: ", sqe);
                }
            }
            if (stmt != null)
            {
                try
                {
                    stmt.close();
                }
                catch (SQLException sqe)
                {
                    logger.warn("JSTwoTierFormatter: formatData: can't close Statement: ", sqe);
                }
            }
            if (conn != null)
            {
                try
                {
                    conn.close();
                }
                catch (SQLException sqe)
                {
                    logger.warn("JSTwoTierFormatter: formatData: can't close Connection: ", sqe);
                }
            }
        }
        // Runs after the try block, so end options are added even when the query fails.
        if (mOptionAtEndActive)
        {
            returnStr.append(formatAdditionOptions(mOptionAtEndVec));
        }
        return returnStr;
    }

    /**
     * private utility to format N-options into Javascript
     *
     * @param aVec Vector with N Options
     * @return a String with the Javascript code
     */
    private String formatAdditionOptions(Vector aVec)
    {
        StringBuffer returnBuf = new StringBuffer();
        String tmpArray[];

        // A null vector adds nothing and leaves ctrT0 as it was.
        if (aVec == null)
        {
            return "";
        }

        for (int i = 0; i < aVec.size(); i++)
        {
            tmpArray = (String[]) aVec.get(i);
            // Each option is given a one-element t1 array holding its own tier-one pair; the
            // tier-one default option is not added here.
            ctrT0++;
            returnBuf.append("this.t0[" + ctrT0 + "] = new optionObjINUTL('" +
                    tmpArray[0] + "','" + tmpArray[1] + "');\n");

            returnBuf.append("this.t0[" + ctrT0 + "].t1 = new Array(new optionObjINUTL('" +
                    tmpArray[2] + "','" + tmpArray[3] + "'));\n");
        }
        return returnBuf.toString();
    }

    private static boolean sameText(String aFirst, String aSecond)
    {
        return (aFirst == null) ? (aSecond == null) : aFirst.equals(aSecond);
    }

    private static String escapeJs(String aStr)
    {
        String str = String.valueOf(aStr);
        StringBuffer buf = new StringBuffer(str.length());
        for (int i = 0; i < str.length(); i++)
        {
            char c = str.charAt(i);
            switch (c)
            {
                case '\\': buf.append("\\\\"); break;
                case '\'': buf.append("\\'"); break;
                case '"': buf.append("\\\""); break;
                case '\n': buf.append("\\n"); break;
                case '\r': buf.append("\\r"); break;
                case '<': buf.append("\\x3C"); break;
                case '>': buf.append("\\x3E"); break;
                default: buf.append(c);
            }
        }
        return buf.toString();
    }
}
