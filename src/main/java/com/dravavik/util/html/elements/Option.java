/*
 * Holds one select-box entry: its display text, submitted value and two selection flags. Each
 * constructor routes through createOption, which assigns every field through its public setter.
 * The shorter constructors set both flags to false.
 */
package com.dravavik.util.html.elements;

import java.io.Serializable;

public class Option implements Serializable {

    private String mText;

    public void setText(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }

    private String mValue;

    public void setValue(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }

    private boolean mDefaultSelected;

    public void setDefaultSelected(boolean defaultSelected) {
        mDefaultSelected = defaultSelected;
    }

    public boolean getDefaultSelected() {
        return mDefaultSelected;
    }

    private boolean mSelected;

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public boolean getSelected() {
        return mSelected;
    }

    public Option(String text, String value, boolean defaultSelected, boolean selected) {
        createOption(text, value, defaultSelected, selected);
    }

    public Option(String text, String value) {
        createOption(text, value, false, false);
    }

    public Option(String text) {
        // The empty value keeps getValue non-null, which SelectBox relies on because it calls
        // equals on each option's value.
        createOption(text, "", false, false);
    }

    private void createOption(String text, String value, boolean defaultSelected, boolean selected) {
        setText(text);
        setValue(value);
        setDefaultSelected(defaultSelected);
        setSelected(selected);
    }
}
