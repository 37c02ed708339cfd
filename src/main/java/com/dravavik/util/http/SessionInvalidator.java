/*
 * Tracks live sessions in a map keyed by id, driven by session listener events, and invalidates
 * each tracked session when the servlet context is destroyed. Creation and activation add a
 * session; destruction and passivation remove it. A session that is passivated at shutdown is
 * therefore not invalidated.
 */
package com.dravavik.util.http;

import com.dravavik.util.log.Logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionActivationListener;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

/**
 * listener which tracks all sessions and ensures that they are
 * invalidate()'ed when the context is destroyed.
 */
public class SessionInvalidator implements ServletContextListener, HttpSessionListener,
		HttpSessionActivationListener {
	private static Logger log = new Logger("http.logic.context");
	/**
	 * Wrapped because container threads can fire session events concurrently; iterating the map
	 * still needs a lock on the map itself.
	 */
	private Map sessions = Collections.synchronizedMap(new HashMap());

	// javax.servlet.ServletContextListener interface
	public void contextInitialized(ServletContextEvent event) {
		log.debug("(" + this.toString() + ") context " + event.getServletContext() + " inited.");
	}

	public void contextDestroyed(ServletContextEvent event) {
		log.debug("(" + this.toString() + ") context " + event.getServletContext() + " destroyed.");
		// invalidate() all seen sessions; iterate a copy, since invalidating
		// notifies sessionDestroyed, which removes from the map.
		log.debug(" session size now: " + sessions.size());
		Map copy;
		// The HashMap copy constructor iterates the map, so the copy holds the map's own lock to
		// keep concurrent puts and removes out.
		synchronized (sessions) {
			copy = new HashMap(sessions);
		}
		for (Iterator i = copy.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			String id = (String) entry.getKey();
			HttpSession session = (HttpSession) entry.getValue();
			log.debug("(" + this.toString() + ") invalidating session " + session.getId() + "( = " + id + ")");
			try {
				// For a container-managed session this notifies sessionDestroyed, which removes
				// the entry from the live map; the copy being iterated is left untouched.
				session.invalidate();
			} catch (IllegalStateException ex) {
				// session is already dead; forget it.
				sessions.remove(id);
			}
		}
	}

	// javax.servlet.http.HttpSessionListener interface
	public void sessionCreated(HttpSessionEvent event) {
		HttpSession session = event.getSession();
		log.debug("(" + this.toString() + ") session " + session.getId() + " created.");
		// Keyed by id; a second event with the same id replaces the stored session.
		sessions.put(session.getId(), session);
		log.debug(" session size now: " + sessions.size());
	}

	public void sessionDestroyed(HttpSessionEvent event) {
		HttpSession session = event.getSession();
		log.debug("(" + this.toString() + ") session " + session.getId() + " invalidated.");
		sessions.remove(session.getId());
	}

	// javax.servlet.http.HttpSessionActivationListener interface
	public void sessionDidActivate(HttpSessionEvent event) {
		HttpSession session = event.getSession();
		log.debug("(" + this.toString() + ") session " + session.getId() + " activated.");
		sessions.put(session.getId(), session);
	}

	public void sessionWillPassivate(HttpSessionEvent event) {
		HttpSession session = event.getSession();
		log.debug("(" + this.toString() + ") session " + session.getId() + " passivated.");
		// A passivated session stays out of the map until sessionDidActivate puts it back.
		sessions.remove(session.getId());
	}
}
