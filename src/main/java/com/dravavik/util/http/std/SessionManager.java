package com.dravavik.util.http.std;

import com.dravavik.util.env.EnvClassLoader;
import com.dravavik.util.http.HttpConstants;
import com.dravavik.util.http.RequestWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * The <tt>SessionManager</tt> keeps and manages
 * all the web sessions.  It also has an internal thread
 * ("reaper") which watches for sessions that have not
 * been used for an extended amount of time.  The sessions
 * are then stored in DSSS.
 */
public class SessionManager implements HttpConstants {

	/**
	 * Keeps matches between SIDs and DSSS keys.
	 */
	private static class IdMap {

		/**
		 * Three maps kept in step: sids maps a DSSS key to its SID, dkeys maps a SID to its DSSS
		 * key, and dtimes maps a DSSS key to when it was added.
		 */
		private Map sids;
		private Map dkeys;
		private Map dtimes;

		public IdMap() {
			sids = new HashMap();
			dkeys = new HashMap();
			dtimes = new HashMap();
		}

		public int size() {
			return sids.size();
		}

		/**
		 * A SID holds at most one DSSS key, so a newer save drops the older key and its time
		 * before the new pair is recorded.
		 */
		public synchronized void add(String dsssKey, String sid) {
			String olddkey = (String) dkeys.get(sid);
			if (olddkey != null) {
				sids.remove(olddkey);
				dtimes.remove(olddkey);
			}
			sids.put(dsssKey, sid);
			dkeys.put(sid, dsssKey);
			dtimes.put(dsssKey, new Date());
		}

		public synchronized void removeDsssKey(String dsssKey) {
			String sid = (String) sids.get(dsssKey);
			if (sid == null)
				return;
			dkeys.remove(sid);
			sids.remove(dsssKey);
			dtimes.remove(dsssKey);
		}

		public synchronized String getDsssKey(String sid) {
			return (String) dkeys.get(sid);
		}

		/**
		 * The iterator walks dtimes, but its remove() also clears the matching entries in sids and
		 * dkeys, so the three maps stay in step while expired keys are pruned.
		 */
		public Iterator timesIterator() {
			return new Iterator() {
				private Iterator under = dtimes.entrySet().iterator();
				private Map.Entry entry = null;
				public boolean hasNext() {
					return under.hasNext();
				}
				public Object next() {
					return entry = (Map.Entry) under.next();
				}
				// Call only after next(); the SID is read before the maps are cleared because it
				// is needed to find the dkeys entry.
				public void remove() {
					String dkey = (String) entry.getKey();
					String sid = (String) sids.get(dkey);
					under.remove();
					dkeys.remove(sid);
					sids.remove(dkey);
				}
			};
		}
	}

	/**
	 * Wraps a HashMap to allow a simple locking scheme.
	 */
	private static class SessionMap implements Map {

		/**
		 * This flag is separate from the Java monitor: the map methods themselves are not
		 * synchronized, so callers must hold the flag through waitToGetLock or tryToGetLock before
		 * touching the map.
		 */
		private boolean isInUse = false;
		private Map map = new HashMap();

		public void clear() {
			map.clear();
		}

		public boolean containsKey(Object key) {
			return map.containsKey(key);
		}

		public boolean containsValue(Object value) {
			return map.containsValue(value);
		}

		public Set entrySet() {
			return map.entrySet();
		}

		public Object get(Object key) {
			return map.get(key);
		}

		public boolean isEmpty() {
			return map.isEmpty();
		}

		public Set keySet() {
			return map.keySet();
		}

		public Object put(Object key, Object value) {
			return map.put(key, value);
		}

		public void putAll(Map otherMap) {
			map.putAll(otherMap);
		}

		public Object remove(Object key) {
			return map.remove(key);
		}

		public int size() {
			return map.size();
		}

		public Collection values() {
			return map.values();
		}

		public synchronized boolean tryToGetLock() {
			if (isInUse) {
				return false;
			} else {
				isInUse = true;
				return true;
			}
		}

		/**
		 * This blocks until the flag is clear. Every successful acquire must be paired with
		 * releaseLock, or all later callers wait forever.
		 */
		public synchronized void waitToGetLock() throws InterruptedException {
			while (isInUse) {
				wait();
			}
			isInUse = true;
		}

		public synchronized void releaseLock() {
			isInUse = false;
			// notify wakes one waiter, which is enough because only one thread can take the flag
			// at a time.
			notify();
		}
	}

	/**
	 * A reaper thread sends old sessions to DSSS.
	 */
	private class ReaperThread extends Thread implements HttpConstants {
	
		/**
		 * Reads the configuration up front so the timing values are set before the first run.
		 */
		public ReaperThread() {
			// kick off the timing engine
			SessionManager.checkConfig();
		}
	
		public void run() {
			try {
				log.debug("the reaper is starting...");
				boolean finished = false;
				while (! finished) {
					log.debug("the reaper is running...");
					checkSessions();
					checkIdMap();
					SessionManager.checkConfig();
					try {
						// PERIOD is read on every pass, so a configuration change takes effect on
						// the next sleep.
						sleep(PERIOD);
					} catch (InterruptedException ie) {
						finished = true;
						log.warn("The reaper thread been interrupted!", ie);
					}
				}
			} catch (InterruptedException ie) {
				log.error("The reaper thread been interrupted!", ie);
			}
		}
	
		private void checkSessions()
		throws InterruptedException {
			Date now = new Date();
			// The map is copied under the list lock so the slow DSSS saves below run without
			// holding it.
			Map frozen = new HashMap(); // use a copy for safe iterating
			log.debug("the reaper will copy the session list");
			try {
				log.debug("the reaper is waiting for the list lock.");
				sessions.waitToGetLock();
				log.debug("the reaper got the list lock.");
				frozen.putAll(sessions);
			} finally {
				log.debug("the reaper will reliquish the list lock.");
				sessions.releaseLock();
			}
			Iterator i = frozen.values().iterator();
			while (i.hasNext()) {
				SessionWrapper sw = (SessionWrapper) i.next();
	
				// put sessions into DSSS when they are old enough
				long age = now.getTime() - sw.getLastAccessedTime();
				// Only sessions idle longer than SESSION_AGE are handled. For example, with the
				// defaults a session idle for 25 minutes is saved, while one idle for 15 minutes
				// is kept.
				if (age > SESSION_AGE) {
					// The swap time is stamped before saving. If a request uses the session while
					// the save runs, lastUsed will pass this stamp and the removal below is
					// skipped.
					sw.updateLastSwappedTime();
					String saveKey = null;
					try {
						// With a DSSS age of zero or less nothing is saved, so saveKey stays null
						// and only sessions past MAX_SESSION_AGE are dropped.
						if (DSSS_AGE > 0) { // allow a dsss.age of zero
							log.debug("The reaper will reap session " + sw.getId() + " (age: " + age + ")");
							saveKey = sw.save();
						}
					} catch (SessionDataException de) {
						if (age > MAX_SESSION_AGE) {
							log.warn("The reaper will expire session " + sw.getId() + " (age: " + age + ") for reasons of max.age", de);
						} else {
							log.warn("The reaper will leave old session " + sw.getId() + " in memory. (age: " + age + ") ", de);
						}
					}
					// If it fails, leave it in memory only if young enough.
					if (saveKey == null && age <= MAX_SESSION_AGE) {
						continue;
					}
					log.debug("The reaper is done with session " + sw.getId());
					try {
						log.debug("The reaper is waiting for the list lock");
						sessions.waitToGetLock();
						log.debug("The reaper got the list lock");
	
						boolean swlock = false;
						try {
							log.debug("The reaper is trying for lock " + sw.getId());
							// tryToGetLock is used instead of waiting, because a request thread
							// holding the session may itself be waiting for the list lock.
							// Skipping the session here avoids a deadlock.
							swlock = sw.tryToGetLock();
							if (swlock) {
								log.debug("The reaper got lock " + sw.getId());
								// The session is removed only if no request used it after the swap
								// stamp. Otherwise the saved copy is discarded and the live one is
								// kept.
								if (sw.getLastSwappedTime() > sw.getLastUsedTime()) {
									log.debug("The reaper will finish off " + sw.getId());
									if (saveKey != null) {
										idMap.add(saveKey, sw.getId());
									}
									sessions.remove(sw.getId());
								}
							} else {
								log.debug("The reaper skipped lock " + sw.getId());
							}
						} finally {
							if (swlock) {
								log.debug("the reaper will reliquish lock " + sw.getId());
								sw.releaseLock();
							}
						}
					} finally {
						log.debug("the reaper will reliquish the list lock.");
						sessions.releaseLock();
					}
				} else { // the old session keeper
					log.debug("the reaper is keeping session " + sw.getId() + " (age: " + age + ")");
					continue;
				}
			}
		}
	
		private void checkIdMap() {
			long now = System.currentTimeMillis();
			synchronized (idMap) {
				Iterator i = idMap.timesIterator();
				while (i.hasNext()) {
					Map.Entry entry = (Map.Entry) i.next();
					String dsssKey = (String) entry.getKey();
					Date birth = (Date) entry.getValue();
					// Keys older than DSSS_AGE are forgotten here, so those sessions can no longer be
					// revived by SID.
					if ((now - birth.getTime()) > DSSS_AGE) {
						log.debug("expired " + dsssKey);
						i.remove();
					}
				}
			}
		}
	}

	/**
	 * The configuration file.
	 */
	private static final File MASTER = new File("/opt/inow/etc/servlet.properties");

	/**
	 * The last time the configuration file was read.
	 */
	private static long lastLoad = 0;

	/**
	 * The reaper's period, in milliseconds.
	 */
	private static long PERIOD = 120000; // 2 minutes

	/**
	 * How long to hold onto a session in memory before
	 * sending it to DSSS.
	 */
	private static long SESSION_AGE = 1200000; // 20 minutes

	/**
	 * All sessions older than this are deleted
	 * no matter what.
	 */
	private static long MAX_SESSION_AGE = 1800000; // 30 minutes

	/**
	 * How long to keep the session in DSSS.
	 */
	private static long DSSS_AGE = 14400000; // 4 hours

	/**
	 * How much memory the VM should always have.
	 */
	private static long FREEMEM_THRESHOLD_NEW = 100000;

	/**
	 * The reaper thread which kicks off DSSS storage.
	 */
	private ReaperThread reaper = null;

	/**
	 * Mapping between SIDs (session IDs), DSSS keys, and the
	 * time the key is created.
	 * The list is filtered out by the reaper.
	 */
	private IdMap idMap = null;

	/**
	 * The ID-to-session mapping.
	 */
	private SessionMap sessions = null;

	/**
	 * Return the location of the master configuration file.
	 */
	public static File getMaster() {
		return MASTER;
	}

	/**
	 * Return the period between reaper wakings.
	 */
	public static long getPeriod() {
		return PERIOD;
	}

	/**
	 * Return the how much free memory to maintain.
	 */
	public static long getFreeMemThreshold() {
		return FREEMEM_THRESHOLD_NEW;
	}

	/**
	 * Return how long to keep a session in memory
	 * before saving it to DSSS.
	 */
	public static long getSessionAge() {
		return SESSION_AGE;
	}

	/**
	 * Return how long to keep a session in memory
	 * until deletion.
	 */
	public static long getMaxSessionAge() {
		return MAX_SESSION_AGE;
	}

	/**
	 * Return how long to store a session in DSSS
	 * until deletion.
	 */
	public static long getDsssAge() {
		return DSSS_AGE;
	}

	/**
	 * The sessions map is read without taking the list lock.
	 */
	public SessionSnapshot snapShot() {
		return new SessionSnapshot(sessions, idMap.size());
	}

	private static void checkConfig() {
		try {
			Context ctx = (Context) (new InitialContext()).lookup("java:comp/env/system");
			// JNDI values are in seconds and are turned into milliseconds here; for example
			// session.age of 1200 gives 1200000. Each value is multiplied by 1000 as a long.
			PERIOD = 1000L * (((Integer) ctx.lookup("session.period")).intValue());
			SESSION_AGE = 1000L * (((Integer) ctx.lookup("session.age")).intValue());
			DSSS_AGE = 1000L * (((Integer) ctx.lookup("session.age.dsss")).intValue());
			MAX_SESSION_AGE = 1000L * (((Integer) ctx.lookup("session.age.max")).intValue());
			FREEMEM_THRESHOLD_NEW = 1000L * (((Integer) ctx.lookup("session.free.threshold")).intValue());
			log.debug("The reaper period from JNDI: " + PERIOD);
		} catch (NamingException ne) {
			// The properties file is used only when a JNDI lookup fails. Its values are taken as
			// milliseconds as written.
			checkOldConfig(); // fall back to the master file
			log.debug("The reaper period from servlet.properties: " + PERIOD);
		}
	}

	//check if master file has been changed and update constants if so
	private static void checkOldConfig() {
		// The file is reread only when its modification time is later than the last load. A
		// missing file reports 0, so it is never read.
		if (lastLoad < MASTER.lastModified()) {
			readOldConfig();
		}
	}

	//read the properties from the master file
	private static void readOldConfig() {
		Properties pr = new Properties();
		FileInputStream in = null;
		try {
			in = new FileInputStream(MASTER);
			pr.load(in);

			try {
				PERIOD = Long.parseLong(pr.getProperty("period"));
			} catch (Exception e) {;}

			try {
				SESSION_AGE = Long.parseLong(pr.getProperty("memory.age"));
			} catch (Exception e) {;}

			try {
				MAX_SESSION_AGE = Long.parseLong(pr.getProperty("memory.age.max"));
			} catch (Exception e) {;}

			try {
				DSSS_AGE = Long.parseLong(pr.getProperty("dsss.age"));
			} catch (Exception e) {;}

			try {
				FREEMEM_THRESHOLD_NEW = Long.parseLong(pr.getProperty("memory.free.threshold"));
			} catch (Exception e) {;}


		} catch (Exception e) {
			// OK
		} finally {
			if (in != null) {
				try { in.close(); } catch (Exception ce) {;}
			}
			// The load time is recorded even on failure, so a broken file is not retried until it
			// changes again.
			lastLoad = System.currentTimeMillis();
		}
	}

	public SessionManager() {
		reaper = new ReaperThread();
		idMap = new IdMap();
		sessions = new SessionMap();

		ClassLoader cl = this.getClass().getClassLoader();
		// The reaper gets the same environment class loader that the request threads set up, so
		// save() serializes session attributes under that loader.
		reaper.setContextClassLoader(new EnvClassLoader("com/dravavik/util/http/std/std_tool.xml", cl));
		reaper.setDaemon(true);
		reaper.start();
	}

	/**
	 * Add a session to be managed.
	 *
	 * @param id The session ID.
	 * @param ses The session itself.
	 */
	public void addSession(String id, SessionWrapper ses) {
		// This puts into the map while holding the list lock.
		boolean interrupted = false;
		while (true) {
			try {
				sessions.waitToGetLock();
				break;
			} catch (InterruptedException ie) {
				interrupted = true;
			}
		}
		try {
			sessions.put(id, ses);
		} finally {
			sessions.releaseLock();
			if (interrupted) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/**
	 * Return a given previously created session.
	 *
	 * @param id The session ID.
	 */
	private SessionWrapper getLockedSession(String id, ServletContext scxt) throws InterruptedException {
		log.debug("a servlet is trying to lookup a session");
		SessionWrapper sw = null;
		// Any non-null result is returned with its session lock held; the finally block takes that
		// lock while the list lock is still held.
		try {
			log.debug("a servlet is waiting to get the list lock.");
			sessions.waitToGetLock();
			log.debug("a servlet got the list lock.");

			sw = (SessionWrapper) sessions.get(id);
			if (sw != null) {
				return sw;
			}

			String dkey = idMap.getDsssKey(id);
			if (dkey == null) {
				return null;
			}

			// The list lock is released during the slow DSSS restore so other requests are not
			// blocked.
			log.debug("a servlet will reliquish the list lock.");
			sessions.releaseLock();

			log.debug("a servlet is trying to revive a session");
			try {
				sw = new SessionWrapper(scxt);
				sw.load(dkey, Thread.currentThread().getContextClassLoader());
			} catch (SessionDataException de) {
				log.warn("unable to restore from dsss: ", de);
				// On a failed restore the list lock is taken again so the finally block's
				// releaseLock stays paired.
				sw = null;
				sessions.waitToGetLock();
				return null;
			}

			log.debug("a servlet is waiting to get the list lock.");
			sessions.waitToGetLock();
			log.debug("a servlet got the list lock.");

			SessionWrapper live = (SessionWrapper) sessions.get(sw.getId());
			if (live != null) {
				sw = live;
			} else {
				sessions.put(sw.getId(), sw);
			}
			// Once revived, the session lives in memory again and its DSSS key is dropped, so the
			// same key cannot be loaded twice.
			idMap.removeDsssKey(dkey);
			return sw;
		} finally {
			if (sw != null) {
				log.debug("a servlet is waiting to get lock " + sw.getId());
				// This may block while the list lock is held, until the current user of the
				// session releases it.
				sw.waitToGetLock();
				log.debug("a servlet got lock " + sw.getId());
				sw.setNew(false);
			}

			log.debug("a servlet will reliquish the list lock.");
			sessions.releaseLock();
		}
	}

	/**
	 * Create a new session and add to list.
	 */
	private SessionWrapper createLockedSession(ServletContext scxt) throws InterruptedException {
		log.debug("a servlet is trying to create a new session");
		SessionWrapper newses = new SessionWrapper(scxt);
		try {
			log.debug("a servlet is waiting for the list lock");
			sessions.waitToGetLock();
			log.debug("a servlet got the list lock");

			// The new session is added and locked under the list lock, so the reaper can never see
			// it unlocked and unused.
			sessions.put(newses.getId(), newses);

			log.debug("a servlet is waiting for lock " + newses.getId());
			newses.waitToGetLock();
			log.debug("a servlet got lock " + newses.getId());
		} finally {
			log.debug("a servlet will reliquish the list lock.");
			sessions.releaseLock();
		}
		return newses;
	}

	/**
	 * Provide a session wrapper.
	 * The most current session is always returned.
	 * If the given session has been removed from the master list
	 * then it would still be awoken from DSSS.  A new session
	 * will be created if none can be found to match the
	 * given try.
	 *
	 * @param request The ServletRequest.
	 * @param session The existing session, even if it came in the request.
	 * @return A valid session.
	 */
	public SessionWrapper wrapSession(RequestWrapper request, HttpServletResponse response, HttpSession session, ServletContext scxt) throws InterruptedException {
		ClassLoader origcl = Thread.currentThread().getContextClassLoader();
		try {
			// Loading a session from DSSS uses the context class loader, so this loader must be in
			// place before getLockedSession runs.
			Thread.currentThread().setContextClassLoader(new EnvClassLoader("com/dravavik/util/http/std/std_tool.xml", origcl));
	
			// check first for an SID in the request
			String id = request.getParameter("SID");
			SessionWrapper ses;
			// An unknown, expired or unrestorable SID quietly gets a fresh session with a new id.
			if (id == null) {
				ses = createLockedSession(scxt);
			} else {
				ses = getLockedSession(id, scxt);
				if (ses == null) {
					ses = createLockedSession(scxt);
				}
			}
			// The returned session is locked, and the caller must pass it to unwrapSession to
			// release it.
			ses.updateLastAccessedTime();
			return ses;
		} finally {
			Thread.currentThread().setContextClassLoader(origcl);
		}
	}

	/**
	 * Free up a previously retrieved session.
	 *
	 * @param session The session to leave.
	 */
	public void unwrapSession(SessionWrapper session) {
		ClassLoader origcl = Thread.currentThread().getContextClassLoader();
		try {
			Thread.currentThread().setContextClassLoader(new EnvClassLoader("com/dravavik/util/http/std/std_tool.xml", origcl));
			// The swap stamp is set before the lock is released, so the reaper's swap-versus-use
			// check sees the session as idle.
			session.updateLastSwappedTime(); // show that it is idle
			log.debug("a servlet will reliquish lock " + session.getId());
			session.releaseLock();
		} finally {
			Thread.currentThread().setContextClassLoader(origcl);
		}
	}

} // end of SessionManager class
