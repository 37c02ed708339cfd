/*
 * Holds postal addresses, phone numbers and email addresses in three maps keyed by their type
 * objects. Each type has one entry, so setting a type replaces the earlier value. The type-set
 * getters return copies of the key sets, while the value getters return the stored objects. Custom
 * serialization writes the three maps under fixed field names, stores each InternetAddress as its
 * string form, and parses those strings back when reading.
 */
package com.dravavik.util.user;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamField;
import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

final class ContactInfo implements Serializable, ReachableByPhone, ReachableByEmail, ReachableByPost {

	/**
	 * Fixes the names and types written to the stream apart from the Java field names; writeObject
	 * and readObject must use these same three names.
	 */
	private static final ObjectStreamField[] serialPersistentFields = 
	{
		new ObjectStreamField("addresses", Map.class),
		new ObjectStreamField("numbers", Map.class),
		new ObjectStreamField("emails", Map.class)
    };
    
    private void writeObject(ObjectOutputStream out) throws IOException {
    	ObjectOutputStream.PutField fields = out.putFields();
    	fields.put("addresses", postalAddresses);
    	fields.put("numbers", phoneNumbers);
    	// Emails are written as a type-to-string map; readObject parses each string back into an
    	// InternetAddress.
    	Map emailmap = new HashMap();
    	Iterator i = emailAddresses.entrySet().iterator();
    	while(i.hasNext()) {
    		Map.Entry entry = (Map.Entry)i.next();
    		InternetAddressType type = (InternetAddressType)entry.getKey();
    		InternetAddress addr = (InternetAddress)entry.getValue();
    		emailmap.put(type, addr.toString());
    	}
    	fields.put("emails", emailmap);
    	out.writeFields();
    }
    
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		ObjectInputStream.GetField fields = in.readFields();
		// A field missing from the stream falls back to an empty map.
		postalAddresses = (Map)fields.get("addresses", new HashMap());
		phoneNumbers = (Map)fields.get("numbers", new HashMap());
		emailAddresses = new HashMap();
		Map emailmap = (Map)fields.get("emails", new HashMap());
		Iterator i = emailmap.entrySet().iterator();
		while(i.hasNext()) {
			Map.Entry entry = (Map.Entry)i.next();
			InternetAddressType type = (InternetAddressType)entry.getKey();
			String addr = (String)entry.getValue();
			// A string that fails to parse is dropped, so a read object can hold fewer emails than
			// the one written.
			try {
				emailAddresses.put(type, new InternetAddress(addr));
			}
			catch(AddressException ae) {
				// can't make address -- forget it
			}
		}
	}

	Map postalAddresses;
	Map phoneNumbers;
	Map emailAddresses;
	
	ContactInfo() {
		postalAddresses = new HashMap();
		phoneNumbers = new HashMap();
		emailAddresses = new HashMap();
	}
	
    public Set getPostalAddresses() {
    	// The copy means that changing the returned set leaves the map untouched; the type objects
    	// inside it are still the stored ones.
    	return new HashSet(postalAddresses.keySet());	
    }
    
    public PostalAddress getPostalAddress(PostalAddressType type) {
    	return (PostalAddress)(postalAddresses.get(type));	
    }
    
    public void setPostalAddress(PostalAddressType type, PostalAddress add) {
    	postalAddresses.put(type, add);	
    }
    
    public void removePostalAddress(PostalAddressType type) {
    	postalAddresses.remove(type);	
    }
    
    public Set getInternetAddresses() {
    	return new HashSet(emailAddresses.keySet());	
    }
    
    public InternetAddress getInternetAddress(InternetAddressType type) {
    	return (InternetAddress)(emailAddresses.get(type));	
    }
    
    public void setInternetAddress(InternetAddressType type, InternetAddress add) {
    	emailAddresses.put(type, add);	
    }
    
    public void removeInternetAddress(InternetAddressType type) {
    	emailAddresses.remove(type);
    }
    
    public Set getPhoneNumbers() {
    	return new HashSet(phoneNumbers.keySet());	
    }
    
    public Phone getPhoneNumber(PhoneType type) {
    	return (Phone)(phoneNumbers.get(type));	
    }
    
    public void setPhoneNumber(PhoneType type, Phone ph) {
    	phoneNumbers.put(type, ph);	
    }
    
   	public void removePhoneNumber(PhoneType type) {
    	phoneNumbers.remove(type);	
    }

    public boolean equals(Object ob) {
    	if(ob == null)
    		return false;
    	// A non-ContactInfo argument fails the cast and gives false; otherwise all three maps must
    	// be equal.
    	try {
    		ContactInfo ci = (ContactInfo)ob;
    		return ( 
    			postalAddresses.equals(ci.postalAddresses) && 
    			emailAddresses.equals(ci.emailAddresses) && 
    			phoneNumbers.equals(ci.phoneNumbers) 
    		);
    	}
    	catch(ClassCastException cce) {
    		return false;
    	}
    }

    public int hashCode() {
    	// Sums the three map hashes, which keeps it consistent with equals.
    	return postalAddresses.hashCode() + emailAddresses.hashCode() + phoneNumbers.hashCode();
    }
    
    public String toString() {
    	return "ContactInfo: (postals: " + postalAddresses.toString() + " emails: " + emailAddresses.toString()
    		+ " phones: " + phoneNumbers.toString();
    }
		
}
