/*
 * Bound form of one agency element: its name, descriptive texts, links, languages and social
 * media, plus lists of Location and IndependentLocation entries, with uniqueId carried as an XML
 * attribute. Values come in through JAXB field access or the setters and go out through the
 * getters. The two list getters create their lists on first call.
 */
package com.solvavan.nationwide.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * uniqueId is absent from propOrder because attributes take no part in element order, while every
 * element field must appear here.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "agency", propOrder = {
	"agencyLanguages",
	"name",
	"agencyAward",
	"agencySocialMedia",
	"agencyWikipediaUrl",
	"agencyBBBUrl",
	"whyUs",
	"ourHistory",
	"quoteOnline",
	"location",
	"independentLocation"
})
public class Agency
{
	@XmlElement(name = "agency-languages")
	protected Languages agencyLanguages;
	@XmlElement(required=true)
	protected String name;
	@XmlElement(name="agency-award")
	protected String agencyAward;
	@XmlElement(name="agency-social-media")
	protected SocialMedia agencySocialMedia;
	@XmlElement(name="agency-wikipedia-url")
	@XmlSchemaType(name = "anyURI")
	protected String agencyWikipediaUrl;
	// Both URL fields are typed anyURI in the schema but stay plain strings here, so no URL syntax
	// is checked when they are set.
	@XmlElement(name="agency-BBB-url")
	@XmlSchemaType(name = "anyURI")
	protected String agencyBBBUrl;
	@XmlElement(name = "why-us")
	protected String whyUs;
	@XmlElement(name = "our-history")
	protected String ourHistory;
	// JAXB applies the default true only when the element is present but empty. When the element
	// is missing the field stays null, and isQuoteOnline passes that null on to the caller.
	@XmlElement(name = "quote-online", defaultValue="true")
	protected Boolean quoteOnline;
	// With no annotation, each entry is read from and written to a repeated element named
	// location.
	protected List<Location> location;
	@XmlElement(name = "independent-location")
	protected List<IndependentLocation> independentLocation;
	@XmlAttribute
	protected String uniqueId;

    public Languages getAgencyLanguages() {
        return agencyLanguages;
    }

    public void setAgencyLanguages(Languages value) {
        this.agencyLanguages = value;
    }
	
    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getAgencyAward() {
        return agencyAward;
    }

    public void setAgencyAward(String value) {
        this.agencyAward = value;
    }

    public SocialMedia getAgencySocialMedia() {
        return agencySocialMedia;
    }

    public void setAgencySocialMedia(SocialMedia value) {
        this.agencySocialMedia = value;
    }

    public String getAgencyWikipediaUrl() {
        return agencyWikipediaUrl;
    }

    public void setAgencyWikipediaUrl(String value) {
        this.agencyWikipediaUrl = value;
    }

    public String getAgencyBBBUrl() {
        return agencyBBBUrl;
    }

    public void setAgencyBBBUrl(String value) {
        this.agencyBBBUrl = value;
    }

    public String getWhyUs() {
        return whyUs;
    }

    public void setWhyUs(String value) {
        this.whyUs = value;
    }

    public String getOurHistory() {
        return ourHistory;
    }

    public void setOurHistory(String value) {
        this.ourHistory = value;
    }

    public Boolean isQuoteOnline() {
        return quoteOnline;
    }

    public void setQuoteOnline(Boolean value) {
        this.quoteOnline = value;
    }

    // Returns the live list, never null, so adding to it changes the agency.
    public List<Location> getLocation() {
        if (location == null) {
            location = new ArrayList<Location>();
        }
        return this.location;
    }

	/**
	 * @return the independentLocation
	 */
	public List<IndependentLocation> getIndependentLocation() {
        if (independentLocation == null) {
            independentLocation = new ArrayList<IndependentLocation>();
        }
		return independentLocation;
	}

	/**
	 * @param independentLocation the independentLocation to set
	 */
	public void setIndependentLocation(List<IndependentLocation> independentLocation) {
		// Replaces the whole list; if null is passed, the next getIndependentLocation call creates
		// a new empty list. The location list has no such setter.
		this.independentLocation = independentLocation;
	}

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String value) {
        this.uniqueId = value;
    }
}
