package com.solvavan.nationwide.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This type holds a single required element, pc-pds-number.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "primary-contact", propOrder = {
    "pcPdsNumber"
})
public class PrimaryContact {

    // The value is kept as text, so any leading zeros are preserved.
    @XmlElement(name = "pc-pds-number", required = true)
    protected String pcPdsNumber;

    /**
     * Gets the value of the pcPdsNumber property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPcPdsNumber() {
        return pcPdsNumber;
    }

    /**
     * Sets the value of the pcPdsNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPcPdsNumber(String value) {
        this.pcPdsNumber = value;
    }

}
