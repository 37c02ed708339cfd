<%@ page contentType="text/html" %>
<html><body>
<p>This site is down for unscheduled maintenance. Please come back later.</p>
</body></html>
