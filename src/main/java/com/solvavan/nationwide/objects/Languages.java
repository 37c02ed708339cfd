/*
 * JAXB-mapped wrapper for a list of language strings, bound through the field, with the list
 * created lazily so callers fill it through the getter.
 */
package com.solvavan.nationwide.objects;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Wrapper holding a repeated language element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "languages", propOrder = {
		"language"
	})
public class Languages
{
	protected List<String> language;

    public List<String> getLanguage() {
        // A null list becomes a fresh empty one, so the getter never returns null and items added
        // to it stay.
        if (language == null) {
            language = new ArrayList<String>();
        }
        return this.language;
    }
}
