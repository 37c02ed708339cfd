/*
 * Class loader with no URLs of its own that serves EnvUtil.TOOL_RESOURCE from the resource name
 * given at construction and delegates every other lookup unchanged; the one-argument constructor
 * leaves the parent to URLClassLoader's default.
 */
package com.dravavik.util.env;

import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;

public class EnvClassLoader extends URLClassLoader {
	
	private String toolResource;
	
	
	public EnvClassLoader (String tool_res, ClassLoader cl) {
		super(new URL[0], cl);
		toolResource= tool_res;
	}
		
	
	public EnvClassLoader (String tool_res) {
		super(new URL[0]);
		toolResource = tool_res;
	}
	

	public URL getResource(String name) {
		if (name.equals(EnvUtil.TOOL_RESOURCE)) {
			return super.getResource(toolResource);
		} else {
			return super.getResource(name);
		}
	}
	
	
	public InputStream getResourceAsStream(String name) {
		if (name.equals(EnvUtil.TOOL_RESOURCE)) {
			return super.getResourceAsStream(toolResource);
		} else {
			return super.getResourceAsStream(name);
		}
	}

}
