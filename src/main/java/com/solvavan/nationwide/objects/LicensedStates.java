package com.solvavan.nationwide.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This maps a repeated state element into a list of strings.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "licensed-states", propOrder = {
        "state"
})
public class LicensedStates {

    // Marking the list as required does not stop it from being empty once it has been read.
    @XmlElement(required = true)
    protected List<String> state;

    /**
     * Gets the value of the state property.
     * <p/>
     * <p/>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the state property.
     * <p/>
     * <p/>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getState().add(newItem);
     * </pre>
     * <p/>
     * <p/>
     * <p/>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     */
    public List<String> getState() {
        // The list is created lazily, so callers always get a non-null list they can add to
        // directly.
        if (state == null) {
            state = new ArrayList<String>();
        }
        return this.state;
    }

}
