package com.solvavan.nationwide.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The four product elements must appear in the order prod1 to prod4. Each one is marked required,
 * but each field is still null when its element is missing.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "products", propOrder = {
    "prod1",
    "prod2",
    "prod3",
    "prod4"
})
public class Products {

    @XmlElement(required = true)
    protected String prod1;
    @XmlElement(required = true)
    protected String prod2;
    @XmlElement(required = true)
    protected String prod3;
    @XmlElement(required = true)
    protected String prod4;

    /**
     * Gets the value of the prod1 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProd1() {
        return prod1;
    }

    /**
     * Sets the value of the prod1 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProd1(String value) {
        this.prod1 = value;
    }

    /**
     * Gets the value of the prod2 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProd2() {
        return prod2;
    }

    /**
     * Sets the value of the prod2 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProd2(String value) {
        this.prod2 = value;
    }

    /**
     * Gets the value of the prod3 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProd3() {
        return prod3;
    }

    /**
     * Sets the value of the prod3 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProd3(String value) {
        this.prod3 = value;
    }

    /**
     * Gets the value of the prod4 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProd4() {
        return prod4;
    }

    /**
     * Sets the value of the prod4 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProd4(String value) {
        this.prod4 = value;
    }

}
