/*
 * Plain JAXB holder for a postal address, bound to and from an element of schema type address. The
 * getters and setters only read and write the fields.
 */
package com.solvavan.nationwide.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * With field access, JAXB reads and writes the fields themselves, so renaming a getter does not
 * change the XML. propOrder fixes the element sequence on output and must list every bound field,
 * so a new field has to be added here too.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "address", propOrder = {
	"streetAddress",
	"building",
	"business",
	"attention",
	"apartment",
	"city",
	"state",
	"postalCode"
})
public class Address
{
	// Elements marked required are mandatory in a schema generated from this class, while
	// building, business, attention and apartment are optional. No setter checks for null.
	@XmlElement(name = "street-address", required=true)
	protected String streetAddress;
	protected String building;
	protected String business;
	protected String attention;
	protected String apartment;
	@XmlElement(required=true)
    protected String city;
	@XmlElement(required=true)
    protected String state;
	@XmlElement(name = "postal-code", required=true)
    protected String postalCode;

    public String getStreetAddress() {
        return streetAddress;
    }

    public void setStreetAddress(String value) {
        this.streetAddress = value;
    }
    
    public String getBuilding() {
		return building;
	}

	public void setBuilding(String value) {
		this.building = value;
	}

	public String getBusiness() {
		return business;
	}

	public void setBusiness(String value) {
		this.business = value;
	}
	
	public String getAttention() {
		return attention;
	}

	public void setAttention(String value) {
		this.attention = value;
	}

	public String getApartment() {
		return apartment;
	}

	public void setApartment(String value) {
		this.apartment = value;
	}

    public String getCity() {
        return city;
    }

    public void setCity(String value) {
        this.city = value;
    }

    public String getState() {
        return state;
    }

    public void setState(String value) {
        this.state = value;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String value) {
        this.postalCode = value;
    }
}
