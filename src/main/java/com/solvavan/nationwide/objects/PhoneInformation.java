package com.solvavan.nationwide.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An empty propOrder maps to xs:all, so the two phone elements may appear in any order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "phone-information", propOrder = {})
public class PhoneInformation {

    // Both phone numbers are optional, and either one may be null.
    @XmlElement(name = "primary-phone-number")
    protected String primaryPhoneNumber;
    @XmlElement(name = "secondary-phone-number")
    protected String secondaryPhoneNumber;

    /**
     * Gets the value of the primaryPhoneNumber property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getPrimaryPhoneNumber() {
        return primaryPhoneNumber;
    }

    /**
     * Sets the value of the primaryPhoneNumber property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setPrimaryPhoneNumber(String value) {
        this.primaryPhoneNumber = value;
    }

    /**
     * Gets the value of the secondaryPhoneNumber property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getSecondaryPhoneNumber() {
        return secondaryPhoneNumber;
    }

    /**
     * Sets the value of the secondaryPhoneNumber property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setSecondaryPhoneNumber(String value) {
        this.secondaryPhoneNumber = value;
    }

}
