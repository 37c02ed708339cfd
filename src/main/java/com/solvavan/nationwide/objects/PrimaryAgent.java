package com.solvavan.nationwide.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This type holds a single required element, pds-number.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "primary-agent", propOrder = {
        "pdsNumber"
})
public class PrimaryAgent {

    // Being marked required does not stop this field from being null when the element is absent
    // from the input.
    @XmlElement(name = "pds-number", required = true)
    protected String pdsNumber;

    /**
     * Gets the value of the pdsNumber property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getPdsNumber() {
        return pdsNumber;
    }

    /**
     * Sets the value of the pdsNumber property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setPdsNumber(String value) {
        this.pdsNumber = value;
    }

}
