<%@ page contentType="text/plain" %>
<%-- ISFilter leaves the session alone for pages named auto.jsp --%>
thread session: <%= com.dravavik.util.env.thread.ThreadContext.getContext().get("sessionID") %>
visibility: <%= session.getAttribute("com.dravavik.visibility") %>
