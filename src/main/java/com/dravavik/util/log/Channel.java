package com.dravavik.util.log;

/**
 * Names of the built-in channels; ChannelMatchFilter compares event channels against these
 * strings.
 */
public interface Channel {

    /** The general-purpose channel. */
    public final String out = "OUT";

    /** For messages that are meant for web developers. */
    public final String web = "WEB";

    /** For messages that are meant for developers, e.g. page information,
     *  URLs, times and stats, and interesting bits. */
    public final String dev = "DEV";
}
