<%@ page contentType="text/html; charset=UTF-8" import="com.dravavik.util.http.wait.TaskStatus" %>
<% TaskStatus s = (TaskStatus) request.getAttribute("taskStatus"); %>
<html><body><p>working: <%= s == null ? "starting" : s.getMessage() + " (" + Math.round(s.getPercentComplete()) + "%)" %></p></body></html>
