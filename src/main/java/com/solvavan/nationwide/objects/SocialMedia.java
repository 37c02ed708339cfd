package com.solvavan.nationwide.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * The elements are written in the order facebook, twitter, linked-in.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "social-media", propOrder = {
    "facebookId",
    "twitterId",
    "linkedInId"
})
public class SocialMedia {

    // Every element here is optional and typed as anyURI only for the schema. The values are not
    // validated as URIs.
    @XmlElement(name = "facebook-id")
    @XmlSchemaType(name = "anyURI")
    protected String facebookId;
    @XmlElement(name = "twitter-id")
    @XmlSchemaType(name = "anyURI")
    protected String twitterId;
    @XmlElement(name = "linked-in-id")
    @XmlSchemaType(name = "anyURI")
    protected String linkedInId;

    /**
     * Gets the value of the facebookId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFacebookId() {
        return facebookId;
    }

    /**
     * Sets the value of the facebookId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFacebookId(String value) {
        this.facebookId = value;
    }

    /**
     * Gets the value of the twitterId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTwitterId() {
        return twitterId;
    }

    /**
     * Sets the value of the twitterId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTwitterId(String value) {
        this.twitterId = value;
    }

    /**
     * Gets the value of the linkedInId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLinkedInId() {
        return linkedInId;
    }

    /**
     * Sets the value of the linkedInId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLinkedInId(String value) {
        this.linkedInId = value;
    }

}
