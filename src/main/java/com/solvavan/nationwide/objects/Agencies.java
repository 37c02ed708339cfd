/*
 * Root element agencies, holding the repeated agency entries of a document.
 */
package com.solvavan.nationwide.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
	"agency"
})
@XmlRootElement(name = "agencies")
public class Agencies
{
	@XmlElement(required=true)
	protected List<Agency> agency;

    // Creates the list on first use and returns the live list, so callers add or remove agencies
    // through it; there is no setter.
    public List<Agency> getAgency() {
        if (agency == null) {
            agency = new ArrayList<Agency>();
        }
        return this.agency;
    }
}
