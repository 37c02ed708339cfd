/*
 * Bound form of one agent element: identifiers, an IndividualName, contact details, free-text
 * profile fields and nested groups such as designations, awards, languages, products, licensed
 * states, links and reviews, with uniqueId and oys-certified as attributes. JAXB fills the fields
 * directly. The accessors only read and write them, except isOysCertified, which turns an absent
 * attribute into false.
 */
package com.solvavan.nationwide.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Output follows this element order. uniqueId and oysCertified are attributes and so are left out,
 * while any new element field must be added here or JAXB rejects the class.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "agent", propOrder = {
	"pdsNumber",
	"digitalReferralLink",
	"name",
	"contactInformation",
	"businessTitle",
	"headshotPhoto",
	"education",
	"qualifications",
	"personalInfo",
	"communityActivities",
	"bio",
	"hobbies",
	"communityInvolvementEvents",
	"professionalQualifications",
	"designations",
	"awards",
	"languagesSpoken",
	"productsSold",
	"licensedStates",
	"businessLinks",
	"reviews",
	"sortOrder"
})
public class Agent
{
	// pdsNumber, name, contactInformation and licensedStates are the required elements in a
	// generated schema. The setters still accept null, and nothing in this class enforces their
	// presence.
	@XmlElement(name = "pds-number", required=true)
    protected String pdsNumber;
	// The URL-like fields are typed anyURI for the schema but kept as strings, with no format
	// check.
	@XmlElement(name = "digital-referral-link")
	@XmlSchemaType(name = "anyURI")
	protected String digitalReferralLink;
	@XmlElement(required=true)
    protected IndividualName name;
	@XmlElement(name = "contact-information", required=true)
    protected ContactInformation contactInformation;
	@XmlElement(name = "business-title")
	protected String businessTitle;
	@XmlElement(name = "headshot-photo")
	@XmlSchemaType(name = "anyURI")
	protected String headshotPhoto;
    // Fields without an annotation map to elements named exactly as the field, so renaming one
    // changes the XML it reads and writes.
    protected String education;
    protected String qualifications;
    @XmlElement(name = "personal-info")
    protected String personalInfo;
    @XmlElement(name = "community-activities")
    protected String communityActivities;
    protected String bio;
    protected String hobbies;
    @XmlElement(name = "community-involvement-events")
    protected String communityInvolvementEvents;
    @XmlElement(name = "professional-qualifications")
    protected String professionalQualifications;
    // designations, awards, languagesSpoken, productsSold and businessLinks are wrapper objects.
    // Each stays null when its element is absent, so callers must check for null before reaching
    // into the wrapped list.
    protected Designations designations;
    protected Awards awards;
    @XmlElement(name = "languages-spoken")
    protected Languages languagesSpoken;
    @XmlElement(name = "products-sold")
    protected Products productsSold;
    @XmlElement(name = "licensed-states", required = true)
    protected LicensedStates licensedStates;
    @XmlElement(name = "business-links")
    protected Links businessLinks;
    protected Reviews reviews;
    // The sort order is kept as text, so numeric ordering requires parsing it; compared as
    // strings, 10 sorts before 9.
    @XmlElement(name = "sort-order")
    protected String sortOrder;
    // Both are XML attributes rather than elements. oysCertified is a Boolean so that an absent
    // attribute stays null.
    @XmlAttribute
    protected String uniqueId;
    @XmlAttribute(name = "oys-certified")
    protected Boolean oysCertified;

    public String getPdsNumber() {
        return pdsNumber;
    }

    public void setPdsNumber(String value) {
        this.pdsNumber = value;
    }

    public String getDigitalReferralLink() {
        return digitalReferralLink;
    }

    public void setDigitalReferralLink(String value) {
        this.digitalReferralLink = value;
    }

    public IndividualName getName() {
        return name;
    }

    public void setName(IndividualName value) {
        this.name = value;
    }

    public ContactInformation getContactInformation() {
        return contactInformation;
    }

    public void setContactInformation(ContactInformation value) {
        this.contactInformation = value;
    }

    public String getBusinessTitle() {
        return businessTitle;
    }

    public void setBusinessTitle(String value) {
        this.businessTitle = value;
    }

    public String getHeadshotPhoto() {
        return headshotPhoto;
    }

    public void setHeadshotPhoto(String value) {
        this.headshotPhoto = value;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String value) {
        this.education = value;
    }
	
	public String getQualifications() {
		return qualifications;
	}

	public void setQualifications(String value) {
		this.qualifications = value;
	}

    public String getPersonalInfo() {
        return personalInfo;
    }

    public void setPersonalInfo(String value) {
        this.personalInfo = value;
    }

    public String getCommunityActivities() {
        return communityActivities;
    }

    public void setCommunityActivities(String value) {
        this.communityActivities = value;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String value) {
        this.bio = value;
    }

    public String getHobbies() {
        return hobbies;
    }

    public void setHobbies(String value) {
        this.hobbies = value;
    }

    public String getCommunityInvolvementEvents() {
        return communityInvolvementEvents;
    }

    public void setCommunityInvolvementEvents(String value) {
        this.communityInvolvementEvents = value;
    }
	
    public String getProfessionalQualifications() {
        return professionalQualifications;
    }

    public void setProfessionalQualifications(String value) {
        this.professionalQualifications = value;
    }

    public Designations getDesignations() {
        return designations;
    }

    public void setDesignations(Designations value) {
        this.designations = value;
    }

    public Awards getAwards() {
        return awards;
    }

    public void setAwards(Awards value) {
        this.awards = value;
    }

    public Languages getLanguagesSpoken() {
        return languagesSpoken;
    }

    public void setLanguagesSpoken(Languages value) {
        this.languagesSpoken = value;
    }

    public Products getProductsSold() {
        return productsSold;
    }

    public void setProductsSold(Products value) {
        this.productsSold = value;
    }
	
    public LicensedStates getLicensedStates() {
        return licensedStates;
    }

    public void setLicensedStates(LicensedStates value) {
        this.licensedStates = value;
    }

    public Links getBusinessLinks() {
        return businessLinks;
    }

    public void setBusinessLinks(Links value) {
        this.businessLinks = value;
    }

    public Reviews getReviews() {
        return reviews;
    }

    public void setReviews(Reviews value) {
        this.reviews = value;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String value) {
        this.sortOrder = value;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String value) {
        this.uniqueId = value;
    }

	// Maps a missing attribute (null) to false, so the result is false both when the attribute
	// says false and when it is absent; this getter cannot tell those two cases apart.
	public boolean isOysCertified() {
		if(oysCertified == null)
			return false;
		return oysCertified;
	}

	// Passing null leaves the attribute out of the output, and isOysCertified then reports false.
	public void setOysCertified(Boolean value) {
		this.oysCertified = value;
	}
}
