<%@ page contentType="text/html; charset=UTF-8" %>
<html><body><p>done: <%= request.getAttribute("taskResult") %> primes below 20000</p></body></html>
