/*
 * Keeps a Vector of Option entries and maps submitted values back to their display text.
 * getDescStr returns the text of the first option whose value equals the argument, or null if none
 * does. getDescAry collects the text for each match across an array of values, and returns null
 * when nothing matches.
 */
package com.dravavik.util.html.elements;

import java.io.Serializable;
import java.util.Vector;

public abstract class SelectBox implements Serializable {

    protected Vector mSelboxVec = new Vector();

    public Vector getSelboxVec() {
        return mSelboxVec;
    }

    public String getDescStr(String value) {
        for (int i = 0; i < mSelboxVec.size(); i++) {
            Option o = (Option)mSelboxVec.get(i);
            if (o.getValue().equals(value))
                return o.getText();
        }
        return null;
    }

    public Vector getDescAry(String[] valueAry) {
        if (valueAry == null)
            return null;

        Vector retVec = new Vector();
        for (int i = 0; i < mSelboxVec.size(); i++) {
            Option o = (Option)mSelboxVec.get(i);
            // Results follow the option order, not the order of valueAry. A value repeated in the
            // array adds its text once per occurrence.
            for (int j = 0; j < valueAry.length; j++) {
                if (o.getValue().equals(valueAry[j]))
                    retVec.add(o.getText());
            }
        }
        if (retVec.size() > 0)
            return retVec;
        else
            return null;
    }


}
