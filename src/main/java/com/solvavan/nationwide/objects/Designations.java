/*
 * Wraps a list of designation strings, one per repeated designation element.
 */
package com.solvavan.nationwide.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "designations", propOrder = {
		"designation"
	})
public class Designations
{
	protected List<String> designation;

    // Builds the list lazily and returns the live list, so the result is never null and edits to
    // it persist.
    public List<String> getDesignation() {
        if (designation == null) {
        	designation = new ArrayList<String>();
        }
        return this.designation;
    }
}
