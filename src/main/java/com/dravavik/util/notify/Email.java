/*
 * Composes and sends one MIME mail message through JavaMail. Sender and recipient setters check
 * each address with an EmailValidator before putting it on the held Message. Body setters fill a
 * shared text part and, when given a Throwable, a second part holding its stack trace, while
 * attachment methods queue extra parts. send() joins these into one multipart in the order text,
 * stack trace, queued parts, stamps a sent date if none is set, and passes the message to
 * deliverMessage. deliverMessage runs Transport.send on a helper thread and waits at most 20
 * seconds for it.
 */
package com.dravavik.util.notify;

import com.dravavik.util.log.Logger;

import java.io.BufferedWriter;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.activation.URLDataSource;
import javax.mail.Address;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class Email implements Serializable {

	/**
	 * Fallback SMTP host that NotifyDirector.createProperties puts in mail.smtp.host when the
	 * naming lookup supplies none; it is not final, so it can be changed before Email instances
	 * are built.
	 */
	static String smtpHost = "localhost";
	static final String CHANNEL = "notify.email";
	private static final Logger defaultLog = new Logger(CHANNEL);

	/**
	 * deliverMessage sleeps this many milliseconds before giving up; divided by 1000.0 it prints
	 * as 20.0 in the timeout message.
	 */
	private static final long timeout = 20000; // 20 seconds
	
	private Logger log = defaultLog;
	/**
	 * Built once in each constructor from a Session; every setter and send() act on this one
	 * message.
	 */
	private Message message;
	/**
	 * Always the first part of the multipart in send(); setContent, setText and setHTML overwrite
	 * its content rather than adding parts.
	 */
	private MimeBodyPart textPart = new MimeBodyPart();
	/**
	 * Null until a setContent overload with a Throwable runs; send() adds it right after textPart
	 * only when it is non-null.
	 */
	private MimeBodyPart exceptionPart;
	/**
	 * Holds MimeBodyPart objects in the order they were added, and send() casts each element back
	 * to MimeBodyPart.
	 */
	private Vector attachParts = new Vector();
	private EmailValidator validator;

	/**
	 * Session properties come from NotifyDirector, so mail.smtp.host is always set, falling back
	 * to smtpHost; the Logger built here replaces the static default.
	 */
	public Email() {
		Session ses = Session.getInstance(NotifyDirector.createProperties(),
		    null);
		message = new MimeMessage(ses);
		validator = NotifyDirector.createValidator();
		setLogger(NotifyDirector.createEmailLogger());
	}

	/**
	 * validateEmail calls this validator for every address, so a null validator makes each sender
	 * or recipient call throw a NullPointerException.
	 */
	public Email(EmailValidator validator) {
		Session ses = Session.getInstance(NotifyDirector.createProperties(),
		    null);
		message = new MimeMessage(ses);
		this.validator = validator;
		setLogger(NotifyDirector.createEmailLogger());
	}

	/**
	 * The caller's properties are used as given, with no smtpHost fallback added.
	 */
	public Email(Properties props) {
		Session ses = Session.getInstance(props, null);
		message = new MimeMessage(ses);
		validator = NotifyDirector.createValidator();
		setLogger(NotifyDirector.createEmailLogger());
	}

	public Email(Properties props, EmailValidator validator) {
		Session ses = Session.getInstance(props, null);
		message = new MimeMessage(ses);
		this.validator = validator;
		setLogger(NotifyDirector.createEmailLogger());
	}

	public Logger getLogger() {
		return log;
	}

	public void setLogger(Logger v) {
		log = v;
	}

	/**
	 * Validation runs first, so a rejected address throws InvalidAddressException and nothing is
	 * added. A null name adds the bare address; a name that cannot be encoded becomes a
	 * MessagingException, unlike setFrom, which falls back to the bare address.
	 */
	private void addRecipient(String email, String name,
	    Message.RecipientType reciptype) throws MessagingException {
		validateEmail(email);
		if (name == null) {
			message.addRecipient(reciptype, new InternetAddress(email));
		}
		else {
			try {
				message.addRecipient(reciptype, new InternetAddress(email, name));
			}
			catch (UnsupportedEncodingException e) {
				throw new MessagingException("cannot add name " + name
				    + " as a recipient: " + e);
			}
		}
	}

	/**
	 * Parses a comma-separated list and re-adds each entry through addRecipient, so every entry is
	 * validated and its display name, or null, is kept. A null list adds nothing. If a later entry
	 * is rejected, the entries before it stay added.
	 */
	private void addAllRecipient(String emails, Message.RecipientType reciptype)
	    throws MessagingException {
		if (emails != null) {
			InternetAddress[] ia = InternetAddress.parse(emails);
			for (int i = 0; i < ia.length; i++)
				addRecipient(ia[i].getAddress(), ia[i].getPersonal(), reciptype);
		}
	}

	public void addTo(String email, String name) throws MessagingException {
		addRecipient(email, name, MimeMessage.RecipientType.TO);
	}

	public void addAllTo(String emails) throws MessagingException {
		addAllRecipient(emails, MimeMessage.RecipientType.TO);
	}

	public void addCC(String email, String name) throws MessagingException {
		addRecipient(email, name, MimeMessage.RecipientType.CC);
	}

	public void addAllCC(String emails) throws MessagingException {
		addAllRecipient(emails, MimeMessage.RecipientType.CC);
	}

	public void addBCC(String email, String nm) throws MessagingException {
		addRecipient(email, nm, MimeMessage.RecipientType.BCC);
	}

	public void addAllBCC(String emails) throws MessagingException {
		addAllRecipient(emails, MimeMessage.RecipientType.BCC);
	}

	/**
	 * Unlike addRecipient, a name that cannot be encoded only logs a warning, and the bare address
	 * is used.
	 */
	public void setFrom(String email, String name) throws MessagingException {
		validateEmail(email);
		if (name == null) {
			message.setFrom(new InternetAddress(email));
		}
		else {
			try {
				message.setFrom(new InternetAddress(email, name));
			}
			catch (UnsupportedEncodingException e) {
				log.warn("Email: setFrom: invalid name supplied to method.");
				message.setFrom(new InternetAddress(email));
			}
		}
	}

	/**
	 * Every parsed address is validated before any is set, so one bad entry leaves the existing
	 * Reply-To unchanged.
	 */
	public void setReplyTo(String emails) throws MessagingException {
		InternetAddress[] ia = InternetAddress.parse(emails);
		for (int i = 0; i < ia.length; i++)
			validateEmail(ia[i].getAddress());
		message.setReplyTo(ia);
	}

	public void setSentDate(Date date) throws MessagingException {
		message.setSentDate(date);
	}

	public void setSubject(String sub) throws MessagingException {
		message.setSubject(sub);
	}

	/**
	 * Replaces only the text part; an exception part set earlier stays and is still sent.
	 */
	public void setContent(String body, String type) throws MessagingException {
		textPart.setContent(body, type);
	}

	/**
	 * A null Throwable throws here, before either part is changed; the flush is needed because the
	 * BufferedWriter would otherwise keep text back from the StringWriter.
	 */
	public void setContent(String body, String type, Throwable e)
	    throws MessagingException {
		StringWriter w = new StringWriter();
		PrintWriter pw = new PrintWriter(new BufferedWriter(w));
		e.printStackTrace(pw);
		pw.flush();

		textPart.setContent(body, type);
		exceptionPart = new MimeBodyPart();
		// The trace part reuses the body's MIME type, so an HTML body gives an HTML trace part.
		exceptionPart.setContent(w.toString(), type);
	}

	public void setText(String body) throws MessagingException {
		setContent(body, "text/plain");
	}

	public void setText(String body, Throwable e) throws MessagingException {
		setContent(body, "text/plain", e);
	}

	/**
	 * Each call appends a new part to the attachment list, so the part is sent after the text and
	 * exception parts.
	 */
	public void setBodyPart(String msg, String type) throws MessagingException {
		
		BodyPart mimeBodyPart = new MimeBodyPart();
		
		
		mimeBodyPart.setContent(msg, type);
		attachParts.add(mimeBodyPart);
	}

	public void setHTML(String body) throws MessagingException {
		setContent(body, "text/html");
	}

	public void setHTML(String body, Throwable e) throws MessagingException {
		setContent(body, "text/html", e);
	}

	public void addUrlAttachment(String urlString) throws MessagingException,
	    MalformedURLException {
		addUrlAttachment(urlString, null);
	}

	/**
	 * 
	 * @param urlString -
	 *          the URL where the file can be found
	 * @param mimePartHeaders -
	 *          an optional map of headers to be added to the mime part
	 * @throws MessagingException
	 * @throws MalformedURLException
	 */

	public void addUrlAttachment(String urlString, Map mimePartHeaders)
	    throws MessagingException, MalformedURLException {
		// A malformed URL or a failing data handler is logged, rethrown, and leaves attachParts
		// unchanged. Caller headers are set before the file name, so setFileName may rewrite a
		// Content-Disposition header given in the map.
		MimeBodyPart urlPart = new MimeBodyPart();
		try {
			URL url = new URL(urlString);
			DataSource uds = new URLDataSource(url);
			urlPart.setDataHandler(new DataHandler(uds));
			if (mimePartHeaders != null) {
				addMailPartHeaders(mimePartHeaders, urlPart);
			}

			// the data source may not be able to determine a file name
			String fname = uds.getName();
			urlPart.setFileName(fname);
			attachParts.add(urlPart);

		}
		catch (MessagingException me) {
			log.warn("Email: addUrlAttachment: could not add attachment for url: "
			    + urlString);
			throw me;
		}
		catch (MalformedURLException mue) {
			log.warn("Email: addUrlAttachment: could not add attachment for url: "
			    + urlString);
			throw mue;
		}
	}

	public void addFileAttachment(String filename) throws MessagingException {

		addFileAttachment(filename, null);
	}

	/**
	 * 
	 * @param filename -
	 *          the file to attach.
	 * @param mimePartHeaders -
	 *          an optional map of headers. This parameter can be null if no
	 *          headers are to be set!
	 * @throws MessagingException
	 */

	public void addFileAttachment(String filename, Map mimePartHeaders)
	    throws MessagingException {
		// FileDataSource does not open the file here, so a missing file is not reported by this
		// method; it surfaces when the message content is read while sending.
		MimeBodyPart filePart = new MimeBodyPart();
		FileDataSource fds = new FileDataSource(filename);
		try {
			filePart.setDataHandler(new DataHandler(fds));
			if (mimePartHeaders != null) {
				addMailPartHeaders(mimePartHeaders, filePart);
			}

			// the data source may not be able to determine a file name
			String fname = fds.getName();
			filePart.setFileName(fname);
			attachParts.add(filePart);
		}
		catch (MessagingException me) {
			log.warn("Email: addFileAttachment: could not add attachment for file: "
			    + filename);
			throw me;
		}
	}

	/**
	 * Each entry whose key and value are both non-null is set on the part with setHeader, which
	 * replaces any existing header of that name; keys and values must be Strings or the casts
	 * throw ClassCastException.
	 */
	private void addMailPartHeaders(Map mimePartHeaders, MimeBodyPart part)
	    throws MessagingException {
		Iterator headerIter = mimePartHeaders.keySet().iterator();

		while (headerIter.hasNext()) {
			String headerName = (String) headerIter.next();
			String headerValue = (String) mimePartHeaders.get(headerName);
			if (headerName != null && headerValue != null) {
				log.debug("addFileAttachment: Setting the mime part header "
				    + headerName + "to " + headerValue);
				part.setHeader(headerName, headerValue);
			}
		}

	}

	/**
	 * This function sends the mail without a subtype. If multiple parts to a mail
	 * message with a defined sub type are required, then the overloaded method to
	 * send the message with the appropriate subtype must be used.
	 * 
	 * @throws MessagingException
	 * @see #send(String)
	 */
	public void send() throws MessagingException {
		send(null);
	}

	/**
	 * With a null subType, MimeMultipart uses its default subtype, mixed.
	 */
	public void send(String subType) throws MessagingException {
		Multipart multipart = null;
		if (subType == null) {
			multipart = new MimeMultipart();

		} else {
			multipart = new MimeMultipart(subType);
		}

		// The parts go into a fresh multipart on every call, so calling send twice sends the same
		// parts and recipients again.
		multipart.addBodyPart(textPart);
		if (exceptionPart != null)
			multipart.addBodyPart(exceptionPart);
		Enumeration parts = attachParts.elements();
		while (parts.hasMoreElements()) {
			MimeBodyPart part = (MimeBodyPart) parts.nextElement();
			multipart.addBodyPart(part);
		}

		message.setContent(multipart);

		// Each recipient type is read back and written again; when a type has none, getRecipients
		// returns null and setRecipients with null removes that header.
		message.setRecipients(MimeMessage.RecipientType.TO, message
		    .getRecipients(MimeMessage.RecipientType.TO));

		message.setRecipients(MimeMessage.RecipientType.CC, message
		    .getRecipients(MimeMessage.RecipientType.CC));

		message.setRecipients(MimeMessage.RecipientType.BCC, message
		    .getRecipients(MimeMessage.RecipientType.BCC));

		// This text is kept if building the recipient summary fails, so the log lines still have
		// something to show.
		String recips ="unavailable recipients";

		try {
			recips = generateRecipDebug(message);
		}
		catch (MessagingException me) {
		}

		// set sent date
		try {
			// The current time is stamped only when no date was set through setSentDate.
			if (message.getSentDate() == null) {
				setSentDate(new Date());
			}
		}
		catch (MessagingException e) {
			log.info("problem getting/setting sent date of message.");
		}

		try {
			// A failure, including a MessageTimeoutException, is logged with the subject and
			// recipients and then rethrown.
			deliverMessage(message);
			log.info("email message \"" + message.getSubject() + "\" delivered to " + recips);
		}
		catch (MessagingException e) {
			log.warn("unable to deliver message \"" + message.getSubject() + "\" delivered to "
			    + recips, e);
			throw e;
		}
	}

	/**
	 * Static and independent of instance state, so it can deliver any Message.
	 */
	public static void deliverMessage(final Message message)
	    throws MessagingException {
		// Kept so the helper can interrupt it; the caller wakes early through that interrupt
		// rather than by polling.
		final Thread caller = Thread.currentThread();
		// Sending runs on a helper thread; the caller sleeps until the helper
		// interrupts it on completion or the timeout passes.
		class ActionThread extends Thread {
			/**
			 * The helper writes these before taking the lock on itself, and the caller reads them
			 * after seeing finished under the same lock, so the writes are visible to the caller.
			 */
			public MessagingException exc = null;
			public RuntimeException rexc = null;
			public Error error = null;
			/**
			 * The caller clears this once it stops waiting, so a helper that finishes late does
			 * not interrupt the caller's later, unrelated work.
			 */
			public boolean shouldInterrupt = true;
			public boolean finished = false;

			public void run() {
				try {
					Transport.send(message);
				}
				catch (MessagingException e) {
					exc = e;
				}
				catch (RuntimeException e) {
					rexc = e;
				}
				catch (Error e) {
					error = e;
				}
				// Setting finished and checking shouldInterrupt under one lock means the caller
				// sees either a finished helper or a helper that will no longer interrupt it.
				synchronized (this) {
					finished = true;
					if (shouldInterrupt) {
						caller.interrupt(); // Interrupt the main thread after finish
					}
				}
			}
		}

		ActionThread t = new ActionThread();
		t.start();
		try {
			// Normal completion arrives as an InterruptedException from this sleep; returning from
			// it means the full 20000 ms passed.
			Thread.sleep(timeout);
			synchronized (t) {
				t.shouldInterrupt = false;
				// If the helper is still running, it keeps running in the background, but its
				// result is dropped and it will not interrupt the caller.
				if (!t.finished) {
					throw new MessageTimeoutException(timeout,
					    "unable to send email in under " + (timeout / 1000.0) + " seconds");
				}
			}
			// The helper finished just as the wait ended; clear the interrupt it sent.
			Thread.interrupted();
		}
		catch (InterruptedException e) {
			// If finished is true, the interrupt came from the helper and the method goes on to
			// report its result; otherwise something else interrupted the caller, so the flag is
			// restored and the wait is abandoned.
			synchronized (t) {
				if (!t.finished) {
					t.shouldInterrupt = false;
					Thread.currentThread().interrupt();
					throw new MessagingException("interrupted while waiting to send email");
				}
			}
		}
		// Rethrows the helper's failure in the caller's thread, checking the MessagingException
		// first; if none is set, delivery succeeded.
		if (t.exc != null) {
			throw t.exc;
		}
		if (t.rexc != null) {
			throw t.rexc;
		}
		if (t.error != null) {
			throw t.error;
		}
	}

	/**
	 * Every sender and recipient path calls this before changing the message; the validator alone
	 * decides what is accepted.
	 */
	private void validateEmail(String email) throws InvalidAddressException {
		if (!validator.isValid(email)) {
			throw new InvalidAddressException("bad email address: " + email);
		}
	}

	/**
	 * Builds a log summary such as "To: a,b CC: c" from the message headers; types with no
	 * recipients are left out, and an empty result becomes "no recipients".
	 */
	private static String generateRecipDebug(Message m)
	    throws MessagingException {
		StringBuffer sb = new StringBuffer();
		Address[] ia = m.getRecipients(MimeMessage.RecipientType.TO);
		if (ia != null && ia.length > 0) {
			sb.append("To: ");
			for (int i = 0; i < ia.length; i++) {
				sb.append(ia[i].toString());
				if ((i + 1) < ia.length) {
					sb.append(",");
				}
			}
		}
		ia = m.getRecipients(MimeMessage.RecipientType.CC);
		if (ia != null && ia.length > 0) {
			sb.append(" CC: ");
			for (int i = 0; i < ia.length; i++) {
				sb.append(ia[i].toString());
				if ((i + 1) < ia.length) {
					sb.append(",");
				}
			}
		}
		ia = m.getRecipients(MimeMessage.RecipientType.BCC);
		if (ia != null && ia.length > 0) {
			sb.append(" BCC: ");
			for (int i = 0; i < ia.length; i++) {
				sb.append(ia[i].toString());
				if ((i + 1) < ia.length) {
					sb.append(",");
				}
			}
		}
		if (sb.length() == 0) {
			sb.append("no recipients");
		}
		return sb.toString();
	}
}
