package com.solvavan.nationwide.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access binding. The propOrder controls the output order of all 17 child elements, and
 * every new field must be added to it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "location", propOrder = {
        "locationName",
        "address",
        "phoneInformation",
        "contactInformation",
        "locationShortUrl",
        "locationSocialMedia",
        "officeHours",
        "nationalCampaignAdId",
        "nationalCampaignImageId",
        "locationWikipediaUrl",
        "locationBBBUrl",
        "welcomeHeader",
        "welcomeMessage",
        "locationLicensedStates",
        "oysCenter",
        "sortOrder",
        "agents"
})
public class Location {

    // Elements marked required are mandatory only in a generated schema. Any of these fields can
    // still be null after unmarshalling.
    @XmlElement(name = "location-name", required = true)
    protected String locationName;
    @XmlElement(required = true)
    protected Address address;
    @XmlElement(name = "phone-information", required = true)
    protected PhoneInformation phoneInformation;
    @XmlElement(name = "contact-information", required = true)
    protected ContactInformation contactInformation;
    // The anyURI type affects only the schema type. The value is not parsed or checked as a URI.
    @XmlElement(name = "location-short-url", required = true)
    @XmlSchemaType(name = "anyURI")
    protected String locationShortUrl;
    // Social media is optional, so expect null here.
    @XmlElement(name = "location-social-media")
    protected SocialMedia locationSocialMedia;
    @XmlElement(name = "office-hours", required = true)
    protected Hours officeHours;
    // The ad id is optional, while the image id below is marked required.
    @XmlElement(name = "national-campaign-ad-id")
    @XmlSchemaType(name = "anyURI")
    protected String nationalCampaignAdId;
    @XmlElement(name = "national-campaign-image-id", required = true)
    @XmlSchemaType(name = "anyURI")
    protected String nationalCampaignImageId;
    @XmlElement(name = "location-wikipedia-url", required = true)
    @XmlSchemaType(name = "anyURI")
    protected String locationWikipediaUrl;
    @XmlElement(name = "location-BBB-url", required = true)
    @XmlSchemaType(name = "anyURI")
    protected String locationBBBUrl;
    @XmlElement(name = "welcome-header", required = true)
    protected String welcomeHeader;
    @XmlElement(name = "welcome-message", required = true)
    protected String welcomeMessage;
    // The licensed states are held as a single string here, not as the LicensedStates list type.
    @XmlElement(name = "location-licensed-states", required = true)
    protected String locationLicensedStates;
    // This is a primitive boolean. A missing element and an explicit false cannot be told apart,
    // and both read as false.
    @XmlElement(name = "oys-center", defaultValue = "false")
    protected boolean oysCenter;
    // The sort order is kept as text, so comparing values sorts them lexically. For example, "10"
    // comes before "9".
    @XmlElement(name = "sort-order")
    protected String sortOrder;
    // This field refers to the top-level Agents type, not IndependentLocation.Agents.
    @XmlElement(required = true)
    protected Agents agents;
    // This is written as an XML attribute and is null when the attribute is absent.
    @XmlAttribute
    protected String uniqueId;

    /**
     * Gets the value of the locationName property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getLocationName() {
        return locationName;
    }

    /**
     * Sets the value of the locationName property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setLocationName(String value) {
        this.locationName = value;
    }

    /**
     * Gets the value of the address property.
     *
     * @return possible object is
     * {@link Address }
     */
    public Address getAddress() {
        return address;
    }

    /**
     * Sets the value of the address property.
     *
     * @param value allowed object is
     *              {@link Address }
     */
    public void setAddress(Address value) {
        this.address = value;
    }

    /**
     * Gets the value of the phoneInformation property.
     *
     * @return possible object is
     * {@link PhoneInformation }
     */
    public PhoneInformation getPhoneInformation() {
        return phoneInformation;
    }

    /**
     * Sets the value of the phoneInformation property.
     *
     * @param value allowed object is
     *              {@link PhoneInformation }
     */
    public void setPhoneInformation(PhoneInformation value) {
        this.phoneInformation = value;
    }

    /**
     * Gets the value of the contactInformation property.
     *
     * @return possible object is
     * {@link ContactInformation }
     */
    public ContactInformation getContactInformation() {
        return contactInformation;
    }

    /**
     * Sets the value of the contactInformation property.
     *
     * @param value allowed object is
     *              {@link ContactInformation }
     */
    public void setContactInformation(ContactInformation value) {
        this.contactInformation = value;
    }

    /**
     * Gets the value of the locationShortUrl property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getLocationShortUrl() {
        return locationShortUrl;
    }

    /**
     * Sets the value of the locationShortUrl property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setLocationShortUrl(String value) {
        this.locationShortUrl = value;
    }

    /**
     * Gets the value of the locationSocialMedia property.
     *
     * @return possible object is
     * {@link SocialMedia }
     */
    public SocialMedia getLocationSocialMedia() {
        return locationSocialMedia;
    }

    /**
     * Sets the value of the locationSocialMedia property.
     *
     * @param value allowed object is
     *              {@link SocialMedia }
     */
    public void setLocationSocialMedia(SocialMedia value) {
        this.locationSocialMedia = value;
    }

    /**
     * Gets the value of the officeHours property.
     *
     * @return possible object is
     * {@link Hours }
     */
    public Hours getOfficeHours() {
        return officeHours;
    }

    /**
     * Sets the value of the officeHours property.
     *
     * @param value allowed object is
     *              {@link Hours }
     */
    public void setOfficeHours(Hours value) {
        this.officeHours = value;
    }

    /**
     * Gets the value of the nationalCampaignAdId property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getNationalCampaignAdId() {
        return nationalCampaignAdId;
    }

    /**
     * Sets the value of the nationalCampaignAdId property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setNationalCampaignAdId(String value) {
        this.nationalCampaignAdId = value;
    }

    /**
     * Gets the value of the nationalCampaignImageId property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getNationalCampaignImageId() {
        return nationalCampaignImageId;
    }

    /**
     * Sets the value of the nationalCampaignImageId property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setNationalCampaignImageId(String value) {
        this.nationalCampaignImageId = value;
    }

    /**
     * Gets the value of the locationWikipediaUrl property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getLocationWikipediaUrl() {
        return locationWikipediaUrl;
    }

    /**
     * Sets the value of the locationWikipediaUrl property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setLocationWikipediaUrl(String value) {
        this.locationWikipediaUrl = value;
    }

    /**
     * Gets the value of the locationBBBUrl property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getLocationBBBUrl() {
        return locationBBBUrl;
    }

    /**
     * Sets the value of the locationBBBUrl property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setLocationBBBUrl(String value) {
        this.locationBBBUrl = value;
    }

    /**
     * Gets the value of the welcomeHeader property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getWelcomeHeader() {
        return welcomeHeader;
    }

    /**
     * Sets the value of the welcomeHeader property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setWelcomeHeader(String value) {
        this.welcomeHeader = value;
    }

    /**
     * Gets the value of the welcomeMessage property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getWelcomeMessage() {
        return welcomeMessage;
    }

    /**
     * Sets the value of the welcomeMessage property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setWelcomeMessage(String value) {
        this.welcomeMessage = value;
    }

    /**
     * Gets the value of the locationLicensedStates property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getLocationLicensedStates() {
        return locationLicensedStates;
    }

    /**
     * Sets the value of the locationLicensedStates property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setLocationLicensedStates(String value) {
        this.locationLicensedStates = value;
    }

    /**
     * Gets the value of the oysCenter property.
     */
    public boolean isOysCenter() {
        return oysCenter;
    }

    /**
     * Sets the value of the oysCenter property.
     */
    public void setOysCenter(boolean value) {
        this.oysCenter = value;
    }

    /**
     * Gets the value of the sortOrder property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getSortOrder() {
        return sortOrder;
    }

    /**
     * Sets the value of the sortOrder property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setSortOrder(String value) {
        this.sortOrder = value;
    }

    /**
     * Gets the value of the agents property.
     *
     * @return possible object is
     * {@link Agents }
     */
    public Agents getAgents() {
        return agents;
    }

    /**
     * Sets the value of the agents property.
     *
     * @param value allowed object is
     *              {@link Agents }
     */
    public void setAgents(Agents value) {
        this.agents = value;
    }

    /**
     * Gets the value of the uniqueId property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getUniqueId() {
        return uniqueId;
    }

    /**
     * Sets the value of the uniqueId property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setUniqueId(String value) {
        this.uniqueId = value;
    }

}
