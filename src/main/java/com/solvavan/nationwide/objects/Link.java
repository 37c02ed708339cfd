/*
 * JAXB binds this bean by field: the name element is written before url, and url is given the XML
 * Schema type anyURI.
 */
package com.solvavan.nationwide.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * One named web link; the elements are written in the order name, url.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "link", propOrder = {
    "name",
    "url"
})
public class Link
{
    protected String name;
    // The anyURI type only shapes the schema; the field stays a plain String, and setUrl stores
    // whatever it is given.
    @XmlSchemaType(name = "anyURI")
    protected String url;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String value) {
        this.url = value;
    }
}
