/*
 * Groups an agency's licensed staff as repeated licensed-staff elements, each an Agent, with the
 * primary agent and primary contact given as attribute strings.
 */
package com.solvavan.nationwide.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "agents", propOrder = {
    "licensedStaff"
})
public class Agents
{
	@XmlElement(name = "licensed-staff")
	protected List<Agent> licensedStaff;
	// These attributes are plain strings, and this class does not check that they match any agent
	// in licensedStaff.
	@XmlAttribute(name = "primary-agent")
	protected String primaryAgent;
	@XmlAttribute(name = "primary-contact")
	protected String primaryContact;

    // Creates the list on first call and returns it live. There is no setter, so staff are added
    // through this list.
    public List<Agent> getLicensedStaff() {
        if (licensedStaff == null) {
            licensedStaff = new ArrayList<Agent>();
        }
        return licensedStaff;
    }

    public String getPrimaryAgent() {
        return primaryAgent;
    }

    public void setPrimaryAgent(String value) {
        this.primaryAgent = value;
    }

    public String getPrimaryContact() {
        return primaryContact;
    }

    public void setPrimaryContact(String value) {
        this.primaryContact = value;
    }
}
