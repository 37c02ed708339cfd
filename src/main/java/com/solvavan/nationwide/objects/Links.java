/*
 * JAXB-mapped wrapper for a list of Link elements, bound through its field rather than through
 * accessors.
 */
package com.solvavan.nationwide.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Wrapper holding a repeated link element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "links", propOrder = {
		"link"
	})
public class Links
{
	protected List<Link> link;

    public List<Link> getLink() {
        // Created on first access when absent, so callers always get a live list to read or add
        // to.
        if (link == null) {
            link = new ArrayList<Link>();
        }
        return this.link;
    }
}
