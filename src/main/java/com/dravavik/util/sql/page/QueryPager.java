/*
 * Fetches numbered pages and the total row count of an SQL query. It wraps the query in an outer
 * select and runs it on a fresh connection from the DataSource for each call. Both the DataSource
 * and the query must be set before getPage or getSize, or they throw IllegalStateException. The
 * count is cached until refresh, which both setters call, while pages are never cached. Row
 * numbers start at 1, and the page wrapper filters on the rownum pseudo-column.
 */
package com.dravavik.util.sql.page;

import com.dravavik.util.log.Logger;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.DataSource;

public class QueryPager
    implements Serializable {

    private static Logger log = new Logger("QueryPager");

    private DataSource dataSource;
    private String query;
    /**
     * -1 means no count is cached; any other value is returned by getSize without running a query.
     */
    private int cachedSize = -1;

    public QueryPager() {
    }

    public QueryPager(DataSource source, String query) {
        this.dataSource = source;
        this.query = query;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public void setDataSource(DataSource v) {
        dataSource = v;
        refresh();
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String v) {
        query = v;
        refresh();
    }

    public void refresh() {
        cachedSize = -1;
    }


    /**
     * start is the 1-based number of the first row, and the Page gets the same number so its
     * getters take absolute row numbers. A start past the last row yields no rows and raises
     * NoPageException instead of returning an empty Page.
     */
    public Page getPage(int start, int size) throws NoPageException,
        SQLException {

        if(dataSource == null || query == null) {
            log.warn("QueryPager: getPage: dataSource: " + dataSource + " query: " + query);
            throw new IllegalStateException("dataSource: " + dataSource + " query: " + query);
        }

        Connection conn = dataSource.getConnection();
        Statement stmt = null;
        try {
            String modQuery = createModifiedQuery(start, size);
            stmt = conn.createStatement();
            ResultSet rs = stmt.executeQuery(modQuery);
            Page page = new Page();
            page.setStartRow(start);
            page.fillFrom(rs);
            if(page.size() == 0) {
                log.warn("QueryPager: getPage: page from query \"" + modQuery + "\": no results.");
                throw new NoPageException("no page starting at " + start);
            }
            return page;
        } finally {
            // The nested finally closes the connection even when closing the statement throws;
            // closing the statement also closes its ResultSet.
            try {
                if(stmt != null) {
                    stmt.close();
                }
            } finally {
                conn.close();
            }
        }
    }

    //
    // Wrap the query so that only the rows of the requested page are selected
    //
    private String createModifiedQuery(int start, int size) {
        // end is exclusive: start 11 with size 10 gives end 21, which selects rows 11 through 20.
        int end = start + size;
        StringBuffer sb = new StringBuffer();
        sb.append("select * from (select rownum as PAGER_MAIN_RN,main.* from (");
        sb.append(query);
        sb.append(") main) where PAGER_MAIN_RN >= ").append(start).append(
            " and PAGER_MAIN_RN < ").append(end);
        return sb.toString();
    }


    public int getSize() throws SQLException {

        if(cachedSize != -1) {
            return cachedSize;
        }

        if(dataSource == null || query == null) {
            log.warn("QueryPager: getSize: dataSource: " + dataSource + " query: " + query);
            throw new IllegalStateException("dataSource: " + dataSource + " query: " + query);
        }

        Connection conn = dataSource.getConnection();
        Statement stmt = null;
        try {
            String modQuery = createSizeQuery();
            stmt = conn.createStatement();
            ResultSet rs = stmt.executeQuery(modQuery);
            // A count query always returns exactly one row, so a single next positions it; the
            // label "COUNT(*)" matches the unaliased count(*) from createSizeQuery.
            rs.next();
            cachedSize = rs.getInt("COUNT(*)");
            return cachedSize;
        } finally {
            try {
                if(stmt != null) {
                    stmt.close();
                }
            } finally {
                conn.close();
            }
        }
    }

    //
    // Wrap the query so that its rows are counted
    //
    private String createSizeQuery() {
        StringBuffer sb = new StringBuffer();
        sb.append("select count(*) from (");
        sb.append(query).append(")");
        return sb.toString();
    }

    /**
     * Identity equality, so two pagers over the same source and query are not equal.
     */
    public boolean equals(Object ob) {
        return super.equals(ob);
    }

    public int hashCode() {
        return super.hashCode();
    }

    public String toString() {
        return ("QueryPager: (" + query + ")");
    }
}
