/*
 * Holds one page of query results, copied out of a JDBC ResultSet so the values can still be read
 * after the statement is closed. fillFrom reads the column names and types once, from the metadata
 * at the first row, into RowMeta, then copies every row into a Row array. Temporal columns are
 * read with the date, time and timestamp getters. Each typed getter goes through getObject, which
 * maps an absolute row number onto the list using startRow. It then converts the value by the
 * recorded SQL type, returns 0 or null for a null value, and turns conversion failures into
 * SQLException. Column lookup by name ignores case, and both row and column numbers are 1-based.
 */
package com.dravavik.util.sql.page;

import com.dravavik.util.auxil.Util;
import com.dravavik.util.log.Logger;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Page {

    private static Logger log = new Logger("QueryPager");

    /**
     * Absolute row number of the first stored row; getObject subtracts it so that row startRow
     * lands on list index 0, and the default of 1 suits a page read from the top.
     */
    private int startRow = 1;
    /**
     * Row objects in the order the ResultSet returned them.
     */
    private List rows  = new ArrayList();
    /**
     * Stays null until a row is read, so after an empty result it is still null; getObject then
     * fails its bounds check before it ever touches it.
     */
    private RowMeta rowMeta = null;

    public Page() {
    }

    public int getStartRow() {
        return startRow;
    }

    public void setStartRow(int v) {
        startRow = v;
    }

    public int size() {
        return rows.size();
    }

    /**
     * Reads the ResultSet to its end and appends every row. A second call adds more rows but keeps
     * the metadata taken on the first call, so both result sets must have the same columns.
     */
    public void fillFrom(ResultSet rs) throws SQLException  {
        int read = 0;
        while(rs.next()) {
            // Metadata is taken lazily on the first row, so no metadata call happens when the
            // result is empty.
            if(rowMeta == null) {
                setRowMeta(rs);
            }
            Row row = createRow(rs);
            rows.add(row);
            read ++;
        }
    }

    /**
     * Copies each column's name and java.sql.Types code into RowMeta under JDBC's 1-based column
     * numbers.
     */
    private void setRowMeta(ResultSet rs) throws SQLException {
        ResultSetMetaData rsmd = rs.getMetaData();
        int ccount = rsmd.getColumnCount();
        rowMeta = new RowMeta(ccount);
        for(int i=1; i <= ccount; i ++) {
            String cname = rsmd.getColumnName(i);

            rowMeta.setColumnName(i, cname);
            // fall back to VARCHAR if the driver cannot report the column type
            try {
                rowMeta.setColumnType(i, rsmd.getColumnType(i));
            } catch(Exception e) {
                rowMeta.setColumnType(i, Types.VARCHAR);
            }
        }
    }

    /**
     * Copies one row's values. DATE, TIME and TIMESTAMP columns use their specific getters, so the
     * stored objects are java.sql.Date, Time and Timestamp, which the typed getters cast back.
     * Every other column keeps whatever class the driver's getObject returns, and the casts in the
     * getters (for example INTEGER to Integer) depend on that class.
     */
    private Row createRow(ResultSet rs) throws SQLException {
        int ccount = rowMeta.getColumnCount();
        Row r = new Row(ccount);
        for(int i=1; i <= ccount; i ++) {
            int ctype = rowMeta.getColumnType(i);

            if(ctype == Types.DATE) {
                r.setValue(i, rs.getDate(i));
            } else if (ctype == Types.TIME) {
                r.setValue(i, rs.getTime(i));
            } else if(ctype == Types.TIMESTAMP) {
                r.setValue(i, rs.getTimestamp(i));
            } else {
                r.setValue(i, rs.getObject(i));
            }
        }
        return (r);
    }

    /**
     * One row's values in a fixed array, read and written with 1-based column numbers that are
     * shifted to 0-based indexes.
     */
    private static class Row {

        private Object[] values;

        public Row(int size) {
            values = new Object[size];
        }

        public Object getValue(int ind) {
            return (values[ind - 1]);
        }

        public void setValue(int ind, Object v) {
            values[ind - 1] = v;
        }
    }

    /**
     * Column names and type codes in two parallel arrays of the same length, addressed with
     * 1-based column numbers.
     */
    private static class RowMeta {

        private int count = 0;
        private String[] names;
        private int[] types;

        public RowMeta(int ccount) {
            setColumnCount(ccount);
        }

        public int getColumnCount() {
            return count;
        }

        /**
         * Allocates fresh arrays, so any names and types already set are dropped.
         */
        public void setColumnCount(int v) {
            count = v;
            names = new String[v];
            types = new int[v];
        }

        public String getColumnName(int c) {
            return names[c-1];
        }

        public void setColumnName(int c, String name) {
            names[c - 1] = name;
        }

        public int getColumnType(int c) {
            return types[c-1];
        }

        public void setColumnType(int c, int type) {
            types[c - 1] = type;
        }

        /**
         * Linear scan that ignores case and returns the 1-based number of the first match, so when
         * two columns share a name the earlier one wins; an unknown name throws SQLException.
         */
        public int findColumn(String name) throws SQLException {
            for(int i=0; i < count; i ++) {
                if(names[i].equalsIgnoreCase(name)) {
                    return (i + 1);
                }
            }
            throw new SQLException("no column named: " + name);
        }

    }

    /**
     * A null value gives 0. Otherwise the column type is looked up again by name and picks the
     * cast. A BIGINT is narrowed to its low 32 bits (5000000000 gives 705032704), a decimal or
     * floating value is truncated, a string is parsed (" 42" with a space fails), and a temporal
     * column gives epoch milliseconds narrowed to int.
     */
    public int getInt(int row, String colname) throws SQLException {
        Object ob = getObject(row, colname);
        if(ob == null) {
            return 0;
        } else {
            try {
                int ctype = rowMeta.getColumnType(rowMeta.findColumn(colname));
                switch (ctype) {
                    case Types.BIGINT:
                        return ((Long) ob).intValue();
                    case Types.INTEGER:
                    case Types.SMALLINT:
                    case Types.TINYINT:
                        return ( (Integer) ob).intValue();
                    case Types.DECIMAL:
                    case Types.NUMERIC:
                        return ( (BigDecimal) ob).intValue();
                    case Types.REAL:
                        return ( (Float) ob).intValue();
                    case Types.FLOAT:
                    case Types.DOUBLE:
                        return ( (Double) ob).intValue();
                    case Types.VARCHAR:
                    case Types.CHAR:
                    case Types.LONGVARCHAR:
                        return Integer.parseInt( (String) ob);
                    case Types.DATE:
                    case Types.TIME:
                    case Types.TIMESTAMP:
                        return (int) ( ( (Date) ob).getTime());
                    default:
                        throw new Exception("type " + ctype + " is not integral");
                }
            } catch(SQLException sqle) {
                throw sqle;
            } catch(Exception e) {
                throw new SQLException("Unable to convert \"" + ob.toString() + "\" into an int");
            }
        }
    }

    /**
     * Same mapping as getInt but widened to long. A BIGINT keeps its full value and a temporal
     * column gives its full epoch milliseconds; a string such as "42" is parsed to 42.
     */
    public long getLong(int row, String colname) throws SQLException {
        Object ob = getObject(row, colname);
        if(ob == null) {
            return (long) 0;
        } else {
            try {
                int ctype = rowMeta.getColumnType(rowMeta.findColumn(colname));
                switch (ctype) {
                    case Types.BIGINT:
                        return ( (Long) ob).longValue();
                    case Types.INTEGER:
                    case Types.SMALLINT:
                    case Types.TINYINT:
                        return ( (Integer) ob).longValue();
                    case Types.DECIMAL:
                    case Types.NUMERIC:
                        return ( (BigDecimal) ob).longValue();
                    case Types.REAL:
                        return ( (Float) ob).longValue();
                    case Types.FLOAT:
                    case Types.DOUBLE:
                        return ( (Double) ob).longValue();
                    case Types.VARCHAR:
                    case Types.CHAR:
                    case Types.LONGVARCHAR:
                        return Long.parseLong( (String) ob);
                    case Types.DATE:
                    case Types.TIME:
                    case Types.TIMESTAMP:
                        return ( (Date) ob).getTime();
                    default:
                        throw new Exception("type " + ctype + " is not long");
                }
            } catch(SQLException sqle) {
                throw sqle;
            } catch(Exception e) {
                throw new SQLException("Unable to convert \"" + ob.toString() + "\" into a long");
            }
        }
    }

    /**
     * Same mapping as getLong but returning float, so large integers lose precision: a BIGINT
     * 16777217 comes back as 16777216.0. Temporal columns give their epoch milliseconds as float.
     */
    public float getFloat(int row, String colname) throws SQLException {
        Object ob = getObject(row, colname);
        if(ob == null) {
            return (float) 0.0;
        } else {
            try {
                int ctype = rowMeta.getColumnType(rowMeta.findColumn(colname));
                switch (ctype) {
                    case Types.BIGINT:
                        return ( (Long) ob).floatValue();
                    case Types.INTEGER:
                    case Types.SMALLINT:
                    case Types.TINYINT:
                        return ( (Integer) ob).floatValue();
                    case Types.DECIMAL:
                    case Types.NUMERIC:
                        return ( (BigDecimal) ob).floatValue();
                    case Types.REAL:
                        return ( (Float) ob).floatValue();
                    case Types.FLOAT:
                    case Types.DOUBLE:
                        return ( (Double) ob).floatValue();
                    case Types.VARCHAR:
                    case Types.CHAR:
                    case Types.LONGVARCHAR:
                        return Float.parseFloat( (String) ob);
                    case Types.DATE:
                    case Types.TIME:
                    case Types.TIMESTAMP:
                        return ( (Date) ob).getTime();
                    default:
                        throw new Exception("type " + ctype + " is not float");
                }
            } catch(SQLException sqle) {
                throw sqle;
            } catch(Exception e) {
                throw new SQLException("Unable to convert \"" + ob.toString() + "\" into a float");
            }
        }
    }

    /**
     * Same mapping as getFloat but in double precision, exact for integers up to 2^53. Temporal
     * columns give their epoch milliseconds.
     */
    public double getDouble(int row, String colname) throws SQLException {
        Object ob = getObject(row, colname);
        if(ob == null) {
            return 0.0;
        } else {
            try {
                int ctype = rowMeta.getColumnType(rowMeta.findColumn(colname));
                switch (ctype) {
                    case Types.BIGINT:
                        return ( (Long) ob).doubleValue();
                    case Types.INTEGER:
                    case Types.SMALLINT:
                    case Types.TINYINT:
                        return ( (Integer) ob).doubleValue();
                    case Types.DECIMAL:
                    case Types.NUMERIC:
                        return ( (BigDecimal) ob).doubleValue();
                    case Types.REAL:
                        return ( (Float) ob).doubleValue();
                    case Types.FLOAT:
                    case Types.DOUBLE:
                        return ( (Double) ob).doubleValue();
                    case Types.VARCHAR:
                    case Types.CHAR:
                    case Types.LONGVARCHAR:
                        return Double.parseDouble( (String) ob);
                    case Types.DATE:
                    case Types.TIME:
                    case Types.TIMESTAMP:
                        return ( (Date) ob).getTime();
                    default:
                        throw new Exception("type " + ctype + " is not double");
                }
            } catch(SQLException sqle) {
                throw sqle;
            } catch(Exception e) {
                throw new SQLException("Unable to convert \"" + ob.toString() + "\" into a double");
            }
        }
    }

    /**
     * A Boolean value is returned as stored; otherwise true for any nonzero integer conversion, so
     * null gives false and a non-numeric string fails.
     */
    public boolean getBoolean(int row, String colname) throws SQLException {
        Object ob = getObject(row, colname);
        // Checked first because getInt's switch has no case for BIT or BOOLEAN types and would
        // throw for them.
        if(ob instanceof Boolean) {
            return ((Boolean) ob).booleanValue();
        }
        int i = getInt(row, colname);
        return i != 0;
    }

    /**
     * A null value gives null. Numeric columns are taken as epoch milliseconds, strings are parsed
     * with the shared date format from Util, a DATE is returned as the same stored object, and
     * TIME and TIMESTAMP values are rewrapped with the same milliseconds.
     */
    public java.sql.Date getDate(int row, String colname) throws SQLException {
        Object ob = getObject(row, colname);
        if(ob == null) {
            return null;
        } else {
            try {
                int ctype = rowMeta.getColumnType(rowMeta.findColumn(colname));
                switch (ctype) {
                    case Types.BIGINT:
                        return new java.sql.Date( ( (Long) ob).longValue());
                    case Types.INTEGER:
                    case Types.SMALLINT:
                    case Types.TINYINT:
                        return new java.sql.Date( ( (Integer) ob).intValue());
                    case Types.DECIMAL:
                    case Types.NUMERIC:
                        return new java.sql.Date( ( (BigDecimal) ob).longValue());
                    case Types.REAL:
                        return new java.sql.Date( ( (Float) ob).longValue());
                    case Types.FLOAT:
                    case Types.DOUBLE:
                        return new java.sql.Date( ( (Double) ob).longValue());
                    case Types.VARCHAR:
                    case Types.CHAR:
                    case Types.LONGVARCHAR:
                        // A ParseException from a string that does not match the format is caught
                        // by the generic catch and reported as a failed date conversion.
                        DateFormat fmt = Util.getDateFormat();
                        return new java.sql.Date(fmt.parse( (String) ob).getTime());
                    case Types.DATE:
                        return ( (java.sql.Date) ob);
                    case Types.TIME:
                        return new java.sql.Date( ( (Date) ob).getTime());
                    case Types.TIMESTAMP:
                        return new java.sql.Date( ( (Date) ob).getTime());
                    default:
                        throw new Exception("type " + ctype + " is not date");
                }

            } catch(SQLException sqle) {
                throw sqle;
            } catch(Exception e) {
                throw new SQLException("Unable to convert \"" + ob.toString() + "\" into a date");
            }
        }
    }

    /**
     * Mirrors getDate, returning java.sql.Time. A TIME column gives the stored object back, while
     * numbers, parsed strings, dates and timestamps are rewrapped from epoch milliseconds.
     */
    public Time getTime(int row, String colname) throws SQLException {
        Object ob = getObject(row, colname);
        if(ob == null) {
            return null;
        } else {
            try {
                int ctype = rowMeta.getColumnType(rowMeta.findColumn(colname));
                switch (ctype) {
                    case Types.BIGINT:
                        return new Time( ( (Long) ob).longValue());
                    case Types.INTEGER:
                    case Types.SMALLINT:
                    case Types.TINYINT:
                        return new Time( ( (Integer) ob).intValue());
                    case Types.DECIMAL:
                    case Types.NUMERIC:
                        return new Time( ( (BigDecimal) ob).longValue());
                    case Types.REAL:
                        return new Time( ( (Float) ob).longValue());
                    case Types.FLOAT:
                    case Types.DOUBLE:
                        return new Time( ( (Double) ob).longValue());
                    case Types.VARCHAR:
                    case Types.CHAR:
                    case Types.LONGVARCHAR:
                        DateFormat fmt = Util.getDateFormat();
                        return new Time(fmt.parse( (String) ob).getTime());
                    case Types.DATE:
                        return new Time( ( (Date) ob).getTime());
                    case Types.TIME:
                        return ( (Time) ob);
                    case Types.TIMESTAMP:
                        return new Time( ( (Date) ob).getTime());
                    default:
                        throw new Exception("type " + ctype + " is not time");
                }

            } catch(SQLException sqle) {
                throw sqle;
            } catch(Exception e) {
                throw new SQLException("Unable to convert \"" + ob.toString() + "\" into a time");
            }
        }
    }

    /**
     * Mirrors getDate, returning Timestamp. A TIMESTAMP column gives the stored object back; every
     * other accepted type is rebuilt from epoch milliseconds.
     */
    public Timestamp getTimestamp(int row, String colname) throws SQLException {
        Object ob = getObject(row, colname);
        if(ob == null) {
            return null;
        } else {
            try {
                int ctype = rowMeta.getColumnType(rowMeta.findColumn(colname));
                switch (ctype) {
                    case Types.BIGINT:
                        return new Timestamp( ( (Long) ob).longValue());
                    case Types.INTEGER:
                    case Types.SMALLINT:
                    case Types.TINYINT:
                        return new Timestamp( ( (Integer) ob).intValue());
                    case Types.DECIMAL:
                    case Types.NUMERIC:
                        return new Timestamp( ( (BigDecimal) ob).longValue());
                    case Types.REAL:
                        return new Timestamp( ( (Float) ob).longValue());
                    case Types.FLOAT:
                    case Types.DOUBLE:
                        return new Timestamp( ( (Double) ob).longValue());
                    case Types.VARCHAR:
                    case Types.CHAR:
                    case Types.LONGVARCHAR:
                        DateFormat fmt = Util.getDateFormat();
                        return new Timestamp(fmt.parse( (String) ob).getTime());
                    case Types.DATE:
                        return new Timestamp( ( (Date) ob).getTime());
                    case Types.TIME:
                        return new Timestamp( ( (Date) ob).getTime());
                    case Types.TIMESTAMP:
                        return ( (Timestamp) ob);
                    default:
                        throw new Exception("type " + ctype + " is not timestamp");
                }

            } catch(SQLException sqle) {
                throw sqle;
            } catch(Exception e) {
                throw new SQLException("Unable to convert \"" + ob.toString() + "\" into a timestamp");
            }
        }
    }

    /**
     * Temporal columns are formatted with the same Util date format that the date getters parse
     * with; every other type uses the stored object's toString. A null value gives null.
     */
    public String getString(int row, String colname) throws SQLException {
        Object ob = getObject(row, colname);
        if(ob == null) {
            return null;
        } else {
            String s;
            try {
                int ctype = rowMeta.getColumnType(rowMeta.findColumn(colname));
                switch (ctype) {
                    case Types.DATE:
                    case Types.TIME:
                    case Types.TIMESTAMP:
                        DateFormat fmt = Util.getDateFormat();
                        s = fmt.format( (Date) ob);
                        break;
                    default:
                        s = ob.toString();
                        break;
                }
                return s;
            } catch(SQLException sqle) {
                throw sqle;
            } catch(Exception e) {
                throw new SQLException("Unable to convert \"" + ob.toString() + "\" into a string");
            }
        }
    }

    /**
     * Converts the absolute row number to a 1-based position in this page. With startRow 21, row
     * 23 gives 23 - 21 + 1 = 3, which is list index 2. The error reports that relative position,
     * so asking for row 20 reports "row 0".
     */
    public Object getObject(int rowInd, String colname) throws SQLException {
        rowInd = rowInd - getStartRow() + 1;
        if(rowInd <= rows.size() && rowInd >= 1) {
            Row row = (Row) rows.get(rowInd - 1);
            return (row.getValue(rowMeta.findColumn(colname)));
        } else {
            throw new SQLException("row " + rowInd + " is out of bounds.");
        }
    }
}
