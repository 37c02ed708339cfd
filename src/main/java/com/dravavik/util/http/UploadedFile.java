package com.dravavik.util.http;

import java.io.File;

/**
 * utility class for uploading. Holds an uploaded file with its content type
 * and the name it was given on the web.
 */
class UploadedFile {
	private File file;
	private String type;
	private String webname = null;

	UploadedFile(File file, String type, String wname) {
		this.file = file;
		this.type = type;
		this.webname = wname;
	}

	public String getContentType() {
		return type;
	}

	public String getFilename() {
		if (file == null) {
			return null;
		} else {
			return file.toString();
		}
	}

	public File getFile() {
		return file;
	}

	public String getWebname() {
		return webname;
	}
}
