package com.dravavik.util.http;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

/**
 * a request wrapper which parses a multipart/form-data body (through
 * commons-fileupload).  the parameter methods answer the query string and
 * the form fields together; each uploaded file is saved under its web name
 * in a directory of its own and can be had by field name with
 * {@link #getFile getFile}, to hand on to an {@link Uploader Uploader}.
 * any other request passes through untouched, and a request that is a
 * MultipartRequest already gives its fields and files on.
 */
public class MultipartRequest extends HttpServletRequestWrapper {
	/** the largest body taken when no size (0) is given: 1 MB. */
	public static final int DEFAULT_MAX_SIZE = 1024 * 1024;

	// parameter name to String[]; null when the request is not multipart.
	private Hashtable params = null;
	// field name to saved File.
	private Hashtable files = new Hashtable();

	public MultipartRequest(HttpServletRequest req) {
		this(req, 0);
	}

	/**
	 * @param maxSize the largest body taken, in bytes; 0 means
	 * {@link #DEFAULT_MAX_SIZE}.  a larger body or a broken one throws an
	 * IllegalArgumentException.
	 */
	public MultipartRequest(HttpServletRequest req, int maxSize) {
		super(req);
		if (req instanceof MultipartRequest) {
			// parsed already (one filter wraps another): its body is read
			params = ((MultipartRequest) req).params;
			files = ((MultipartRequest) req).files;
			return;
		}
		if (!ServletFileUpload.isMultipartContent(req)) {
			return;
		}
		ServletFileUpload upload = new ServletFileUpload(new DiskFileItemFactory());
		upload.setSizeMax(maxSize > 0 ? maxSize : DEFAULT_MAX_SIZE);
		String enc = req.getCharacterEncoding() != null ? req.getCharacterEncoding() : "UTF-8";
		params = new Hashtable();
		for (Iterator i = req.getParameterMap().entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			params.put(e.getKey(), ((String[]) e.getValue()).clone());
		}
		try {
			List items = upload.parseRequest(req);
			for (Iterator i = items.iterator(); i.hasNext();) {
				FileItem item = (FileItem) i.next();
				if (item.isFormField()) {
					addParameter(item.getFieldName(), item.getString(enc));
				} else if (item.getName() != null && item.getName().length() > 0) {
					files.put(item.getFieldName(), save(item));
				}
			}
		} catch (FileUploadException e) {
			throw new IllegalArgumentException("cannot parse multipart request: " + e.getMessage(), e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException("unknown request encoding " + enc, e);
		}
	}

	private void addParameter(String name, String value) {
		String[] old = (String[]) params.get(name);
		String[] vals = new String[old == null ? 1 : old.length + 1];
		if (old != null) {
			System.arraycopy(old, 0, vals, 0, old.length);
		}
		vals[vals.length - 1] = value;
		params.put(name, vals);
	}

	// the web name without any client path, in a new temporary directory.
	private File save(FileItem item) {
		String name = item.getName();
		name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
		try {
			File dir = File.createTempFile("upload", "");
			if (!dir.delete() || !dir.mkdir()) {
				throw new IOException("cannot make directory " + dir);
			}
			File f = new File(dir, name);
			item.write(f);
			return f;
		} catch (Exception e) {
			throw new IllegalStateException("cannot save uploaded file " + name + ": " + e, e);
		}
	}

	/** the saved file uploaded in the named field, or null. */
	public File getFile(String name) {
		return (File) files.get(name);
	}

	public String getParameter(String name) {
		if (params == null) {
			return super.getParameter(name);
		}
		String[] vals = (String[]) params.get(name);
		return vals == null ? null : vals[0];
	}

	public String[] getParameterValues(String name) {
		if (params == null) {
			return super.getParameterValues(name);
		}
		return (String[]) params.get(name);
	}

	public Enumeration getParameterNames() {
		if (params == null) {
			return super.getParameterNames();
		}
		return new Vector(params.keySet()).elements();
	}

	public Map getParameterMap() {
		if (params == null) {
			return super.getParameterMap();
		}
		return new Hashtable(params);
	}
}
