package com.solvavan.nationwide.objects;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * There is no propOrder because this type has attributes only and no child elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "reviews")
public class Reviews {

    /**
     * The schema type is unsignedInt, which is wider than int, so the value is held in a Long. A
     * Long also allows negatives, which the schema type would reject. It is null when the
     * attribute is absent.
     */
    @XmlAttribute
    @XmlSchemaType(name = "unsignedInt")
    protected Long count;
    /**
     * BigDecimal keeps the exact decimal text. For example, 4.50 keeps its scale and is not turned
     * into a binary double.
     */
    @XmlAttribute
    protected BigDecimal average;

    /**
     * Gets the value of the count property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getCount() {
        return count;
    }

    /**
     * Sets the value of the count property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setCount(Long value) {
        this.count = value;
    }

    /**
     * Gets the value of the average property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getAverage() {
        return average;
    }

    /**
     * Sets the value of the average property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setAverage(BigDecimal value) {
        this.average = value;
    }

}
