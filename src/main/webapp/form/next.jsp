<%@ page contentType="text/html; charset=UTF-8" isELIgnored="false" %>
<%@ taglib uri="http://dravavik.com/tags/form" prefix="f" %>
<%@ taglib uri="http://dravavik.com/tags/text" prefix="t" %>
<html><body>
<h1><t:text key="form.thanks"/></h1>
<p>name: <f:value form="details" name="name"/></p>
<p>born: <f:value form="details" name="born"/></p>
<f:setData var="data" form="details"/>
<p>age: ${data.values.age}</p>
<p>news: ${data.submitted.news}</p>
<p>colour: ${data.values.colour}</p>
</body></html>
