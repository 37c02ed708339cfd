package com.dravavik.util.http;

import com.dravavik.util.UtilException;

import java.io.Serializable;

/**
 * exception indicating an upload via an {@link Uploader} could not be made.
 *
 */
public class UploadException extends UtilException implements Serializable {
	public UploadException() {
		super();
	}

	public UploadException(String msg) {
		super(msg);
	}
}
