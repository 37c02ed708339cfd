package com.dravavik.util.report;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * sends each output line as a UDP datagram to a configured host and port.
 *
 */
class SCOutputHandler implements OutputHandler
{
    String host = null;
    int port = -1;
 
    public SCOutputHandler(String host, int port)
    {
	this.host = host;
	this.port = port;
    }

    public void handleOutput(Output o) throws ReportOutputException
    {
	try {
	    InetAddress add = InetAddress.getByName(host);
	    // A new socket is opened for each output and closed once sending ends, even if send throws.
	    DatagramSocket ds = new DatagramSocket();
	    try {

	    String[] msgs = o.getLines();
	    for (int i = 0; i < msgs.length; i++) 
	    {	
		// Each line goes out as one datagram with no framing. UDP gives no delivery guarantee, and
		// a line too long for one datagram causes send to fail.
		byte[] outbytes = msgs[i].getBytes("UTF-8");
		DatagramPacket dp = new DatagramPacket(outbytes, outbytes.length, add, port);
		ds.send(dp);
	    }
	    } finally {
	    ds.close();
	    ds = null;
	    }
	} catch (UnsupportedEncodingException uee) {
	    throw new ReportOutputException("can't send output: " + uee.toString());
	} catch (UnknownHostException uhe) {
	    throw new ReportOutputException("can't send output: " + uhe.toString());
	} catch (SocketException se) {
	    throw new ReportOutputException("can't send output: " + se.toString());
	} catch (IOException ioe) {
	    throw new ReportOutputException("can't send output: " + ioe.toString());
	}
    }
}
