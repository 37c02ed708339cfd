package com.dravavik.util.auxil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
   Converts objects to and from Strings -- an object is
   serialized and compressed into an ISO-8859-1 string for insertion into
   DB fields for convenience.
*/
public class ObjectConverter implements Serializable {

    /**
       Serializes and compresses object to string with specified compression level,
       such as the ZIP constants Deflater.NO_COMPRESSION, Deflater.BEST_SPEED, or
       Deflater.BEST_COMPRESSION.
    */
    public static String serialize(Object obj, int level) throws IOException, NotSerializableException {

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        Deflater deflater = new Deflater(level);
        try {
        ObjectOutputStream os = new ObjectOutputStream(new BufferedOutputStream(
				 new DeflaterOutputStream(bos, deflater)));
	os.writeObject(obj);
	os.flush();
	os.close();
        } finally {
            deflater.end();
        }
	return(bos.toString("ISO8859_1"));
    }

    /**
       Serializes and compresses object to string with best compression.
    */
    public static String serialize(Object obj) throws IOException, NotSerializableException {
	return(serialize(obj, Deflater.BEST_COMPRESSION));
    }


    /**
       Unserializes string into object by decompressing it, using the default class resolution.
    */
    public static Object unserialize(String serialized) throws IOException, ClassNotFoundException {

	ObjectInputStream os = new ObjectInputStream(new BufferedInputStream(
                                new InflaterInputStream(new ByteArrayInputStream(
				 serialized.getBytes("ISO8859_1")))));
	try {
	    return(os.readObject());
	} finally {
	    os.close();
	}
    }


    /**
       Unserializes string into object by decompressing into an object with provided class loader.
    */
    public static Object unserialize(String serialized, ClassLoader loader) throws IOException, ClassNotFoundException {

	ObjectInputStream os = new AltObjectInputStream(new BufferedInputStream(
                                new InflaterInputStream(new ByteArrayInputStream(
				 serialized.getBytes("ISO8859_1")))), loader);
	try {
	    return(os.readObject());
	} finally {
	    os.close();
	}
    }


    static private class AltObjectInputStream extends ObjectInputStream {

	private ClassLoader loader;

	public AltObjectInputStream(InputStream is, ClassLoader loader)
	    throws IOException {
		super(is);
		this.loader = loader;
	    }

	protected Class resolveClass(ObjectStreamClass v) 
	    throws IOException, ClassNotFoundException {

		return(loader.loadClass(v.getName()));
	    }
    }
}
