/*
 * Wraps a list of award strings, one per repeated award element.
 */
package com.solvavan.nationwide.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "awards", propOrder = {
		"award"
	})
public class Awards
{
	protected List<String> award;

    // Never returns null: the list is created on first call, and changes made through it stay on
    // the object.
    public List<String> getAward() {
        if (award == null) {
            award = new ArrayList<String>();
        }
        return this.award;
    }
}
