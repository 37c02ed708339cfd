/*
 * Pairs a decoded image with a flag recording whether it was redrawn to a requested size; the
 * one-argument constructor marks it unscaled.
 */
package com.dravavik.util.http;

import java.awt.Image;
import java.io.Serializable;

class ImageWrap implements Serializable {

    private boolean wasScaled;
    private Image image;

    public ImageWrap(Image img) {
	this.wasScaled = false;
	this.image = img;
    }

    public ImageWrap(Image img, boolean scaled) {
	this.image = img;
	this.wasScaled = scaled;
    }

    public Image getImage() {
	return image;
    }

    public boolean isScaled() {
	return wasScaled;
    }
}
