/*
 * Contact details bound to a contact-information element: email, mobile, fax and toll-free numbers
 * and a website, all held as plain strings.
 */
package com.solvavan.nationwide.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * An empty propOrder makes JAXB map the type to an xs:all group. The elements may then appear in
 * any order, and a new field needs no entry here.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "contact-information", propOrder = {
})
public class ContactInformation
{
    protected String email;
	@XmlElement(name = "mobile-phone")
	protected String mobilePhone;
	@XmlElement(name = "fax-phone")
    protected String faxPhone;
	@XmlElement(name = "toll-free-number")
    protected String tollFreeNumber;
	// Typed anyURI in the schema but kept as a string, so no URL check takes place; the phone
	// numbers likewise carry no format rules.
	@XmlSchemaType(name = "anyURI")
    protected String website;

    public String getEmail() {
        return email;
    }

    public void setEmail(String value) {
        this.email = value;
    }
	
    public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String value) {
		this.mobilePhone = value;
	}

    public String getFaxPhone() {
        return faxPhone;
    }

    public void setFaxPhone(String value) {
        this.faxPhone = value;
    }

    public String getTollFreeNumber() {
        return tollFreeNumber;
    }

    public void setTollFreeNumber(String value) {
        this.tollFreeNumber = value;
    }

	public String getWebsite() {
        return website;
    }

    public void setWebsite(String value) {
        this.website = value;
    }
}
