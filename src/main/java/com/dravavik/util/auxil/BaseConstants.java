package com.dravavik.util.auxil;

public interface BaseConstants
{
    // Radix of hexadecimal numbers
    static final int RADIX = 16;
}
