/*
 * Holds one factory method per bound type, and each returns a new object from its no-argument
 * constructor with no fields set; JAXB can call these while building objects from XML, and callers
 * can use them to build objects before writing XML.
 */
package com.solvavan.nationwide.objects;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Marks the class as a JAXB registry of factory methods.
 */
@XmlRegistry
public class ObjectFactory {


    public Day createDay() {
        return new Day();
    }


    /**
     * Builds the agent group nested inside IndependentLocation, a separate type from the top-level
     * Agents returned by createAgents, so the two methods are not interchangeable.
     */
    public IndependentLocation.Agents createIndependentLocationAgents() {
        return new IndependentLocation.Agents();
    }


    public PhoneInformation createPhoneInformation() {
        return new PhoneInformation();
    }


    public Agents createAgents() {
        return new Agents();
    }


    public Link createLink() {
        return new Link();
    }


    public SocialMedia createSocialMedia() {
        return new SocialMedia();
    }


    public Location createLocation() {
        return new Location();
    }


    public Address createAddress() {
        return new Address();
    }


    public Hours createHours() {
        return new Hours();
    }


    public Designations createDesignations() {
        return new Designations();
    }


    public ContactInformation createContactInformation() {
        return new ContactInformation();
    }


    public Agencies createAgencies() {
        return new Agencies();
    }


    /**
     * The new location's address, contact information and agents stay null until set; storage for
     * the nested agent list is created only when getIndependentAgent is first called.
     */
    public IndependentLocation createIndependentLocation() {
        return new IndependentLocation();
    }


    public Agent createAgent() {
        return new Agent();
    }


    public Links createLinks() {
        return new Links();
    }


    public PrimaryContact createPrimaryContact() {
        return new PrimaryContact();
    }


    public Products createProducts() {
        return new Products();
    }


    public PrimaryAgent createPrimaryAgent() {
        return new PrimaryAgent();
    }


    public IndividualName createIndividualName() {
        return new IndividualName();
    }


    public IndependentAgent createIndependentAgent() {
        return new IndependentAgent();
    }


    public Agency createAgency() {
        return new Agency();
    }


    public LicensedStates createLicensedStates() {
        return new LicensedStates();
    }


    public Awards createAwards() {
        return new Awards();
    }


    public Reviews createReviews() {
        return new Reviews();
    }


    public Languages createLanguages() {
        return new Languages();
    }

}
