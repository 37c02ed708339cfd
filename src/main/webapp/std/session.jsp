<%@ page contentType="text/html" %>
<%@ taglib uri="/std" prefix="std" %>
<% if (request.getParameter("note") != null) session.setAttribute("note", request.getParameter("note")); %>
<html><body>
<std:startup>
<p>SID: <%= session.getId() %></p>
<p>note: <%= session.getAttribute("note") %></p>
<p>context: <%= context.getURL() %> <%= context.getVisibility() %> <%= context.getLocale() %></p>
<std:log priority="INFO">session page for <%= session.getId() %></std:log>
<p><a href="<%= response.encodeURL("session.jsp") %>">again</a></p>
<form method="post" action="session.jsp"><std:hidden/><input name="note"><input type="submit"></form>
</std:startup>
</body></html>
