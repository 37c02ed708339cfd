/*
 * An independent agent entry: a name, licensed states as repeated strings, reviews, and uniqueId
 * and contractOption attributes, with predicates that classify the contract option.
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
@XmlType(name = "independent-agent", propOrder = {
	"name",
	"licensedStates",
	"reviews"
})
public class IndependentAgent
{
	@XmlElement(required=true)
	protected IndividualName name;
	// Each state is its own licensed-states element holding one string, unlike Agent, which uses a
	// LicensedStates wrapper.
	@XmlElement(name = "licensed-states", required=true)
	protected List<String> licensedStates;
	protected Reviews reviews;
	@XmlAttribute
	protected String uniqueId;
	@XmlAttribute
	protected String contractOption;
        
	public IndividualName getName() {
		return name;
	}
	
	public void setName(IndividualName name) {
		this.name = name;
	}
	
	// Creates the list on first call and returns it live. With no setter, states are added through
	// this list.
	public List<String> getLicensedStates() {
        if (licensedStates == null) {
        	licensedStates = new ArrayList<String>();
        }
		return licensedStates;
	}
	
	public Reviews getReviews() {
		return reviews;
	}
	
	public void setReviews(Reviews reviews) {
		this.reviews = reviews;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public String getContractOption() {
		return contractOption;
	}

	public void setContractOption(String contractOption) {
		this.contractOption = contractOption;
	}
	
	// The three predicates compare the upper-cased option to AIDCO, INDEPENDENT and OTHERS, so
	// case is ignored and aidco counts. A null or unmatched option makes all three false, and at
	// most one can be true.
	public boolean isAidco() {
		return contractOption != null && "AIDCO".equals(contractOption.toUpperCase());
	}
	
	public boolean isIndependent() {
		return contractOption != null && "INDEPENDENT".equals(contractOption.toUpperCase());
	}
	
	public boolean isOthers() {
		return contractOption != null && "OTHERS".equals(contractOption.toUpperCase());
	}
}
