package com.solvavan.nationwide.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB reads and writes the fields directly, so the getters and setters below are not used for
 * binding. The propOrder fixes the child element order on output and must list every mapped field.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "independent-location", propOrder = {
        "address",
        "contactInformation",
        "locationLicensedStates",
        "agents"
})
public class IndependentLocation {

    // required only marks the element as mandatory in a generated schema. Unmarshalling does not
    // reject a document that lacks it, so this field can still be null.
    @XmlElement(required = true)
    protected Address address;
    @XmlElement(name = "contact-information", required = true)
    protected ContactInformation contactInformation;
    @XmlElement(name = "location-licensed-states", required = true)
    protected String locationLicensedStates;
    @XmlElement(required = true)
    protected Agents agents;
    // This is written as an XML attribute, not a child element, and is null when the attribute is
    // absent.
    @XmlAttribute
    protected String uniqueId;

    /**
     * Gets the value of the address property.
     *
     * @return possible object is
     * {@link Address }
     */
    public Address getAddress() {
        return address;
    }

    /**
     * Sets the value of the address property.
     *
     * @param value allowed object is
     *              {@link Address }
     */
    public void setAddress(Address value) {
        this.address = value;
    }

    /**
     * Gets the value of the contactInformation property.
     *
     * @return possible object is
     * {@link ContactInformation }
     */
    public ContactInformation getContactInformation() {
        return contactInformation;
    }

    /**
     * Sets the value of the contactInformation property.
     *
     * @param value allowed object is
     *              {@link ContactInformation }
     */
    public void setContactInformation(ContactInformation value) {
        this.contactInformation = value;
    }

    /**
     * Gets the value of the locationLicensedStates property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getLocationLicensedStates() {
        return locationLicensedStates;
    }

    /**
     * Sets the value of the locationLicensedStates property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setLocationLicensedStates(String value) {
        this.locationLicensedStates = value;
    }

    /**
     * Gets the value of the agents property.
     *
     * @return possible object is
     * {@link Agents }
     */
    public Agents getAgents() {
        return agents;
    }

    /**
     * Sets the value of the agents property.
     *
     * @param value allowed object is
     *              {@link Agents }
     */
    public void setAgents(Agents value) {
        this.agents = value;
    }

    /**
     * Gets the value of the uniqueId property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getUniqueId() {
        return uniqueId;
    }

    /**
     * Sets the value of the uniqueId property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setUniqueId(String value) {
        this.uniqueId = value;
    }


    // Nested type with an anonymous schema type (empty name). It is a different class from the
    // top-level Agents that Location uses, so the two cannot be swapped for each other.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
            "primaryIndependentAgentName",
            "independentAgent"
    })
    public static class Agents {

        @XmlElement(name = "primary-independent-agent-name", required = true)
        protected String primaryIndependentAgentName;

        // When no independent-agent elements are present, this field can stay null. Callers should
        // go through getIndependentAgent, which creates the list on first use.
        @XmlElement(name = "independent-agent")
        protected List<IndependentAgent> independentAgent;

        /**
         * Gets the value of the primaryIndependentAgentName property.
         *
         * @return possible object is
         * {@link String }
         */
        public String getPrimaryIndependentAgentName() {
            return primaryIndependentAgentName;
        }

        /**
         * Sets the value of the primaryIndependentAgentName property.
         *
         * @param value allowed object is
         *              {@link String }
         */
        public void setPrimaryIndependentAgentName(String value) {
            this.primaryIndependentAgentName = value;
        }

        /**
         * Gets the value of the independentAgent property.
         * <p/>
         * <p/>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the independentAgent property.
         * <p/>
         * <p/>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getIndependentAgent().add(newItem);
         * </pre>
         * <p/>
         * <p/>
         * <p/>
         * Objects of the following type(s) are allowed in the list
         * {@link IndependentAgent }
         */
        public List<IndependentAgent> getIndependentAgent() {
            // The list is created lazily so that callers never receive null. The returned list is
            // the field itself, so adding to it changes what gets marshalled.
            if (independentAgent == null) {
                independentAgent = new ArrayList<IndependentAgent>();
            }
            return this.independentAgent;
        }

        /**
         * If there is at least one AIDco agent associated with this location, this
         * method will return true only if all such agents report as Aidco, otherwise
         * it will return false.
         *
         * @return
         */
        public boolean areIndependentAgentsAidco() {
            // An empty or missing list gives false, not the vacuous true of "all match". This
            // reads the field directly, so it does not create the list.
            if (independentAgent == null || independentAgent.isEmpty()) {
                return false;
            }
            // Starts as true so the loop computes a logical AND over all agents. For example,
            // agents reporting true, false and true give false.
            boolean isAidco = true;

            // Every element is visited even after a false result, because && only skips the call.
            // A null element in the list throws NullPointerException here.
            for (IndependentAgent currentAgent : independentAgent) {
                isAidco = isAidco && currentAgent.isAidco();
            }
            return isAidco;
        }

        /**
         * If there is at least one Independent agent associated with this location, this
         * method will return true only if all such agents report as Independent, otherwise
         * it will return false.
         *
         * @return
         */
        public boolean areIndependentAgentsIndependent() {
            // This follows the same rule as areIndependentAgentsAidco: no agents means false.
            if (independentAgent == null || independentAgent.isEmpty()) {
                return false;
            }
            boolean isIndependent = true;

            // This is an AND over all agents. A single agent reporting false makes the whole
            // result false.
            for (IndependentAgent currentAgent : independentAgent) {
                isIndependent = isIndependent && currentAgent.isIndependent();
            }
            return isIndependent;
        }

        /**
         * If there is at least one Other agent associated with this location, this
         * method will return true only if all such agents report as other, otherwise
         * it will return false.
         *
         * @return
         */
        public boolean areIndependentAgentsOthers() {
            // This follows the same rule as the two checks above: no agents means false.
            if (independentAgent == null || independentAgent.isEmpty()) {
                return false;
            }
            boolean isOthers = true;

            // The result is true only if every listed agent's isOthers() returns true.
            for (IndependentAgent currentAgent : independentAgent) {
                isOthers = isOthers && currentAgent.isOthers();
            }
            return isOthers;
        }
    }

}
