package com.calreren.octadev.model.callback;

import com.calreren.octadev.model.pojo.XMLTVProgrammePojo;

import java.util.List;

/**
 * The programmes of the panel's XMLTV guide.
 */
public class XMLTVCallback {
    /**
     * A plain public field with no mapping. It is null until something sets it.
     */
    public List<XMLTVProgrammePojo> programmePojos;
}
