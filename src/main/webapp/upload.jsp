<%@ page contentType="text/html" import="com.dravavik.util.http.ImgUploader,com.dravavik.util.http.MultipartRequest,java.io.File" %>
<%-- a multipart POST (fields "title", "image") through ISFilter: the image stored scaled to 80x60 as a GIF and a JPEG --%>
<% String dir = System.getProperty("java.io.tmpdir") + File.separator + "uploads" + File.separator + session.getId(); %>
<jsp:useBean id="imgs" scope="session" class="com.dravavik.util.http.ImgUploader">
<% imgs.setDest("gif", dir + File.separator + "image.gif", ImgUploader.IMG_GIF, 80, 60);
   imgs.setDest("jpg", dir + File.separator + "image.jpg", ImgUploader.IMG_JPG, 80, 60); %>
</jsp:useBean>
<html><body>
<% File image = (request instanceof MultipartRequest) ? ((MultipartRequest) request).getFile("image") : null; %>
<% String[] titles = request.getParameterValues("title"); %>
<p>title: <%= titles == null ? "" : java.util.Arrays.asList(titles).toString() %></p>
<% if (image != null) {
     new File(dir).mkdirs();
     // an upload that needs no conversion is moved, so each spec gets its own file
     File copy = File.createTempFile("upload", image.getName());
     java.nio.file.Files.copy(image.toPath(), copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
     try {
       imgs.uploadFile("gif", image);
       imgs.uploadFile("jpg", copy);
     } finally {
       copy.delete();
     } %>
<p>stored: <%= dir %>/image.gif <%= dir %>/image.jpg</p>
<% } %>
<form method="post" enctype="multipart/form-data" action="upload.jsp">
<input name="title"> <input type="file" name="image"> <input type="submit">
</form>
</body></html>
