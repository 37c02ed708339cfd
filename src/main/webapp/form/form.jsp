<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://dravavik.com/tags/text" prefix="t" %>
<html><body>
<h1><t:text key="form.title"/></h1>
<%@ include file="fields.jspf" %>
</body></html>
