package com.dravavik.util.user;

import com.dravavik.util.auxil.Context;
import com.dravavik.util.auxil.ID;
import com.dravavik.util.sql.DataHandler;
import com.dravavik.util.sql.DataRuntimeException;
import com.dravavik.util.sql.Transaction;
import com.dravavik.util.sql.TransactionException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.mail.internet.InternetAddress;

/**
 * Cached implementation of a ContactInfo.
 */
class SavedContactInfo implements Serializable, ReachableByPost, ReachableByEmail, ReachableByPhone {
   /**
    * Each loaded flag starts true, so a fresh instance never reads the database; only
    * retrieveFresh() clears the flags and lets the next access load stored data.
    */
   private boolean loadedPostal = true;
   private boolean loadedEmail  = true;
   private boolean loadedPhone  = true;
   /**
    * Each status map goes from type key to DataHandler.Status, and its key set is the set of types
    * that save() writes for that kind of data.
    */
   private Map addressStatus = new HashMap();
   private Map phoneStatus = new HashMap();
   private Map emailStatus = new HashMap();
   private ID id;
   private Context context;

   private ContactInfo contact = new ContactInfo();

   /**
    * Create an empty SavedContactInfo
    * @param id {@link ID} of the identity object for which this SavedContactInfo contains contact
    * data.
    * @param cxt {@link Context}
    */
   public SavedContactInfo(ID id, Context cxt) {
      this.id = id;
      context = cxt;
   }

   /**
    * This enforces contact data to be reloaded from the database on next access. Use 
    * this with caution as the reload will wipe-out in-memory user changes/additions.
    * Do not make changes/additions prior to use of this method. 
    */
   public void retrieveFresh() {
      // This only clears the flags; the maps and contact keep their entries until the next
      // retrieve, which overwrites the loaded keys but leaves any other keys and their status in
      // place.
      loadedPostal = loadedEmail = loadedPhone = false;
   }

   /**
    * Save all NEW, DIRTY or GHOST (marked for removal) contact data elements.
    * @param t Transaction to use when saving these contact data elements.
    * @throws TransactionException
    */
   public void save(Transaction t) throws TransactionException {
      // Phones are saved first, then internet addresses, then postal addresses; a failure partway
      // leaves the earlier kinds already passed to the transaction.
      savePhones(t);
      saveInternetAddresses(t);
      savePostalAddresses(t);
   }

   /**
    * Mark all contact data elements for removal. These are only actually removed when this
    * contact data is saved (it sets status to GHOST which will cause contact data elements
    * to be removed).
    * 
    * Note that you must save in order to  remove contact data.
    * @throws TransactionException
    */
   public void remove() throws TransactionException {
      // Going through the getters forces a load first, so stored entries get marked GHOST too, not
      // just the ones held in memory.
      Iterator i = getPostalAddresses().iterator();
      while (i.hasNext()) {
         PostalAddressType type = (PostalAddressType) i.next();
         noteRemovePostalAddress(type);
      }
      i = getPhoneNumbers().iterator();
      while (i.hasNext()) {
         PhoneType type = (PhoneType) i.next();
         noteRemovePhone(type);
      }
      i = getInternetAddresses().iterator();
      while (i.hasNext()) {
         InternetAddressType type = (InternetAddressType) i.next();
         noteRemoveInternetAddress(type);
      }
   }
   
   private synchronized void retrievePostalAddresses() throws TransactionException {
      // The flag is set only after the tool call returns, so if retrieval throws, a later call
      // tries to load again.
      if (loadedPostal) return;
      Map addrs = PostalAddressTool.retrieveByOwner(id,context);
      loadedPostal = true;
      Iterator i = addrs.entrySet().iterator();
      while (i.hasNext()) {
         Map.Entry entry = (Map.Entry) i.next();

         PostalAddressType tp = (PostalAddressType) entry.getKey();
         PostalAddress addr = (PostalAddress) entry.getValue();
         contact.setPostalAddress(tp, addr);
         // Loaded entries start CLEAN, and this overwrites any status already held for the same
         // type.
         addressStatus.put(tp, DataHandler.Status.CLEAN);
      }
   }

   /**
    * Save all NEW, DIRTY or GHOST (marked for removal) contact data elements.
    * @param t Transaction to use when saving these contact data elements.
    * @throws TransactionException
    */
   private void savePostalAddresses(Transaction t) throws TransactionException {
      // If nothing was ever loaded or set, this kind is skipped, so an unloaded instance saves
      // nothing of it.
      if (!loadedPostal) return;
      Iterator i = getAllPostalAddresses().iterator();
      while (i.hasNext()) {
         PostalAddressType type = (PostalAddressType) i.next();
         PostalAddress ad = contact.getPostalAddress(type);
         // Every key is passed with its current status, CLEAN ones included; the tool is handed
         // the status and decides what to write.
         PostalAddressTool.save(ad, id, type, context, getPostalAddressStatus(type), t);
         // After the save, a GHOST key leaves the map and every other status becomes CLEAN.
         noteSavedPostalAddress(type);
      }
   }

   private Set getAllPostalAddresses() {
      // snapshot of the keys
      return new HashSet(addressStatus.keySet());
   }
   
   public void noteSavedPostalAddress(PostalAddressType t) {
      DataHandler.Status st = getPostalAddressStatus(t);
      markSaved(t, st, addressStatus);
   }

   public void noteRemovePostalAddress(PostalAddressType t) {
      DataHandler.Status st = getPostalAddressStatus(t);
      markRemoved(t, st, addressStatus);
   }
   
   public DataHandler.Status getPostalAddressStatus(PostalAddressType t) {
      // Returns null for a type that has never been loaded, set or removed.
      return (DataHandler.Status)addressStatus.get(t);
   }

   public Set getPostalAddresses() {
      // this implementation delays load/retrieval in hope that it
      // is unneeded.
      try {
         retrievePostalAddresses();
      } catch (TransactionException de) {
         throw new DataRuntimeException(de.toString());
      }

      return contact.getPostalAddresses();
   }

   public PostalAddress getPostalAddress(PostalAddressType t) {
      try {
         retrievePostalAddresses();
      } catch (TransactionException de) {
         throw new DataRuntimeException(de.toString());
      }     
      return contact.getPostalAddress(t);
   }

   public void setPostalAddress(PostalAddressType t, PostalAddress a) {
      try {
         retrievePostalAddresses();   
      } catch (TransactionException de) {
         throw new DataRuntimeException(de.toString());
      }
      DataHandler.Status st = getPostalAddressStatus(t);
      // The status is updated before the value is stored: null or NEW becomes NEW, and
      // CLEAN, DIRTY or GHOST becomes DIRTY.
      markSet(t, st, addressStatus);
      contact.setPostalAddress(t, a);
   }

   public void removePostalAddress(PostalAddressType t) {
      try {
         retrievePostalAddresses();
      } catch (TransactionException de) {
         throw new DataRuntimeException(de.toString());
      }

      DataHandler.Status st = getPostalAddressStatus(t);
      // A stored entry (CLEAN, DIRTY or GHOST) becomes GHOST; an unsaved one (NEW or null) is
      // dropped from the map.
      markRemoved(t, st, addressStatus);
      contact.removePostalAddress(t);
   }

   private synchronized void retrieveInternetAddresses() throws TransactionException {
      if (loadedEmail) return;
      // The flag is set only after the tool call returns, so a failed load is retried on later access.
      Map addrs = InternetAddressTool.retrieveByOwner(id,context);
      loadedEmail = true;
      Iterator i = addrs.entrySet().iterator();
      while (i.hasNext()) {
         Map.Entry entry = (Map.Entry) i.next();

         InternetAddressType tp = (InternetAddressType) entry.getKey();
         InternetAddress addr = (InternetAddress) entry.getValue();
         contact.setInternetAddress(tp, addr);
         // Loaded entries start CLEAN, and this replaces any status already held for that type.
         emailStatus.put(tp, DataHandler.Status.CLEAN);
      }
   }

   /**
    * Save all NEW, DIRTY or GHOST (marked for removal) contact data elements.
    * @param t Transaction to use when saving these contact data elements.
    * @throws TransactionException
    */
   private void saveInternetAddresses(Transaction t) throws TransactionException {
      // If email data was never loaded, none of it is written.
      if (!loadedEmail) return;
      Iterator i = getAllInternetAddresses().iterator();
      while (i.hasNext()) {
         InternetAddressType type = (InternetAddressType) i.next();
         InternetAddress ad = contact.getInternetAddress(type);
         // Every tracked key is handed over with its status; after removal the value here may be
         // null.
         InternetAddressTool.save(ad, id, type, context, getInternetAddressStatus(type), t);
         // After the save, a GHOST key leaves the map and everything else becomes CLEAN.
         noteSavedInternetAddress(type);
      }
   }

   private Set getAllInternetAddresses() {
      // snapshot of the keys
      return new HashSet(emailStatus.keySet());
   }
   
   public void noteSavedInternetAddress(InternetAddressType t) {
      DataHandler.Status st = getInternetAddressStatus(t);
      markSaved(t, st, emailStatus);
   }

   public void noteRemoveInternetAddress(InternetAddressType t) {
      DataHandler.Status st = getInternetAddressStatus(t);
      markRemoved(t, st, emailStatus);
   }
   
   public DataHandler.Status getInternetAddressStatus(InternetAddressType t) {
      return (DataHandler.Status)emailStatus.get(t);
   }

   public Set getInternetAddresses() {
      // this implementation delays load/retrieval in hope that it
      // is unneeded.
      try {
         retrieveInternetAddresses();
      } catch (TransactionException de) {
         throw new DataRuntimeException(de.toString());
      }

      return contact.getInternetAddresses();
   }

   public InternetAddress getInternetAddress(InternetAddressType t) {
      try {
         retrieveInternetAddresses();
      } catch (TransactionException de) {
         throw new DataRuntimeException(de.toString());
      }     
      return contact.getInternetAddress(t);
   }

   public void setInternetAddress(InternetAddressType t, InternetAddress a) {
      try {
         retrieveInternetAddresses();   
      } catch (TransactionException de) {
         throw new DataRuntimeException(de.toString());
      }
      DataHandler.Status st = getInternetAddressStatus(t);
      // Status is set first: null or NEW becomes NEW, and CLEAN, DIRTY or GHOST becomes DIRTY.
      markSet(t, st, emailStatus);
      contact.setInternetAddress(t, a);
   }

   public void removeInternetAddress(InternetAddressType t) {
      try {
         retrieveInternetAddresses();
      } catch (TransactionException de) {
         throw new DataRuntimeException(de.toString());
      }

      DataHandler.Status st = getInternetAddressStatus(t);
      // A stored entry goes to GHOST; an unsaved one is dropped from the map so that nothing is
      // removed from the database.
      markRemoved(t, st, emailStatus);
      contact.removeInternetAddress(t);
   }

   private synchronized void retrievePhones() throws TransactionException {
      if (loadedPhone) return;
      // The flag is set only after the tool call returns, so a failed load is retried.
      Map addrs = PhoneTool.retrieveByOwner(id,context);
      loadedPhone = true;
      Iterator i = addrs.entrySet().iterator();
      while (i.hasNext()) {
         Map.Entry entry = (Map.Entry) i.next();

         PhoneType tp = (PhoneType) entry.getKey();
         Phone addr = (Phone) entry.getValue();
         contact.setPhoneNumber(tp, addr);
         // Loaded phones start CLEAN, and this replaces any earlier status for the same type.
         phoneStatus.put(tp, DataHandler.Status.CLEAN);
      }
   }

   /**
    * Save all NEW, DIRTY or GHOST (marked for removal) contact data elements.
    * @param t Transaction to use when saving these contact data elements.
    * @throws TransactionException
    */
   private void savePhones(Transaction t) throws TransactionException {
      // If phone data was never loaded, none of it is written.
      if (!loadedPhone) return;
      Iterator i = getAllPhoneNumbers().iterator();
      while (i.hasNext()) {
         PhoneType type = (PhoneType) i.next();
         Phone ad = contact.getPhoneNumber(type);
         // Every tracked key is sent with its status, so removed entries reach the tool with a
         // null value.
         PhoneTool.save(ad, id, type, context, getPhoneStatus(type), t);
         noteSavedPhone(type);
      }
   }

   private Set getAllPhoneNumbers() {
      // snapshot of the keys
      return new HashSet(phoneStatus.keySet());
   }
   
   public void noteSavedPhone(PhoneType t) {
      DataHandler.Status st = getPhoneStatus(t);
      markSaved(t, st, phoneStatus);
   }

   public void noteRemovePhone(PhoneType t) {
      DataHandler.Status st = getPhoneStatus(t);
      markRemoved(t, st, phoneStatus);
   }
   
   public DataHandler.Status getPhoneStatus(PhoneType t) {
      return (DataHandler.Status)phoneStatus.get(t);
   }

   public Set getPhoneNumbers() {
      // this implementation delays load/retrieval in hope that it
      // is unneeded.
      try {
         retrievePhones();
      } catch (TransactionException de) {
         throw new DataRuntimeException(de.toString());
      }

      return contact.getPhoneNumbers();
   }

   public Phone getPhoneNumber(PhoneType t) {
      try {
         retrievePhones();
      } catch (TransactionException de) {
         throw new DataRuntimeException(de.toString());
      }     
      return contact.getPhoneNumber(t);
   }

   public void setPhoneNumber(PhoneType t, Phone a) {
      try {
         retrievePhones();   
      } catch (TransactionException de) {
         throw new DataRuntimeException(de.toString());
      }
      DataHandler.Status st = getPhoneStatus(t);
      // Status is set first: null or NEW becomes NEW, and CLEAN, DIRTY or GHOST becomes DIRTY.
      markSet(t, st, phoneStatus);
      contact.setPhoneNumber(t, a);
   }

   public void removePhoneNumber(PhoneType t) {
      try {
         retrievePhones();
      } catch (TransactionException de) {
         throw new DataRuntimeException(de.toString());
      }

      DataHandler.Status st = getPhoneStatus(t);
      // A stored entry goes to GHOST; an unsaved one is no longer tracked.
      markRemoved(t, st, phoneStatus);
      contact.removePhoneNumber(t);
   }

   // Generic contact data handling - code repetition avoided but type safety sacrificed.
   private void markSet(Object t, DataHandler.Status st, Map status) {
      // A key with no status is treated as new; one marked for removal is still stored, so setting
      // it again makes it DIRTY.
      if (st == DataHandler.Status.NEW ||  st == null) {
         status.put(t, DataHandler.Status.NEW);
      } else if (st == DataHandler.Status.CLEAN || st == DataHandler.Status.DIRTY ||
            st == DataHandler.Status.GHOST) {
         status.put(t, DataHandler.Status.DIRTY);
      }
   }

   private void markRemoved(Object t, DataHandler.Status st, Map status) {
      // Anything that may already be stored is marked GHOST so the next save removes it.
      if (st == DataHandler.Status.GHOST || st == DataHandler.Status.CLEAN ||
            st == DataHandler.Status.DIRTY) {
         status.put(t, DataHandler.Status.GHOST);
      } else if (st == DataHandler.Status.NEW || st == null) {
         // A NEW or null entry was never stored, so it is no longer tracked rather than marked
         // GHOST, and no delete is requested.
         status.remove(t);
      }
   }

   private void markSaved(Object t, DataHandler.Status st, Map status) {
      // A removed entry is gone from the store: it is no longer tracked, so a later save writes
      // nothing for it and setting it again makes it NEW. Every other status becomes CLEAN.
      if (st == DataHandler.Status.GHOST) {
         status.remove(t);
      } else {
         status.put(t, DataHandler.Status.CLEAN);
      }
   }
   
}
