<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://dravavik.com/tags/text" prefix="t" %>
<%
  // ?msg=CODE, once for each message code the page reports
  String[] codes = request.getParameterValues("msg");
  for (int i = 0; codes != null && i < codes.length; i++)
    com.dravavik.util.html.text.Messages.addMsgCode(codes[i], request, response);
%>
<html><head><title><t:text key="text.title"/></title></head><body>
<p><t:text key="text.greeting"><t:textArg>Ann</t:textArg><t:textArg type="Integer">3</t:textArg></t:text></p>
<t:ifMsg code="msg.saved,msg.late"><p>messages: <t:messages/></p></t:ifMsg>
<t:ifMsg code="[ANY]" negate="true"><p>no messages</p></t:ifMsg>
<p><t:include page="/text/note_[LOC].jsp"/></p>
<p>home: <a href="<t:cxtPath/>/index.jsp"><t:cxtPath/>/index.jsp</a></p>
</body></html>
