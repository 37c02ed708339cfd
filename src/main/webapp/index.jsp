<%@ page contentType="text/html" %>
<html><body>
<p>session: <%= session.getId() %></p>
<p>visibility: <%= session.getAttribute("com.dravavik.visibility") %></p>
<p>locale: <%= session.getAttribute("com.dravavik.locale") %></p>
<p>request: <%= com.dravavik.util.env.thread.ThreadContext.getContext().get("requestID") %></p>
<p><a href="std/session.jsp">std session page</a> <a href="upload.jsp">upload</a></p>
</body></html>
