package com.solvavan.nationwide.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access and a fixed element order of first, middle, last, display.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "individual-name", propOrder = {
        "first",
        "middle",
        "last",
        "display"
})
public class IndividualName {

    @XmlElement(required = true)
    protected String first;
    // Middle has no required flag, so it is the one optional element in this type and is often
    // null.
    protected String middle;
    @XmlElement(required = true)
    protected String last;
    // Display is stored separately and is never derived from the first, middle and last parts.
    @XmlElement(required = true)
    protected String display;

    /**
     * Gets the value of the first property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getFirst() {
        return first;
    }

    /**
     * Sets the value of the first property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setFirst(String value) {
        this.first = value;
    }

    /**
     * Gets the value of the middle property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getMiddle() {
        return middle;
    }

    /**
     * Sets the value of the middle property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setMiddle(String value) {
        this.middle = value;
    }

    /**
     * Gets the value of the last property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getLast() {
        return last;
    }

    /**
     * Sets the value of the last property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setLast(String value) {
        this.last = value;
    }

    /**
     * Gets the value of the display property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getDisplay() {
        return display;
    }

    /**
     * Sets the value of the display property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setDisplay(String value) {
        this.display = value;
    }

}
