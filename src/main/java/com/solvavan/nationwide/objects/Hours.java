/*
 * Weekly opening hours: one Day per weekday in Monday-to-Sunday element order, a general note, and
 * a timezone attribute. Each Day does its own time conversion; this class only holds the seven
 * days.
 */
package com.solvavan.nationwide.objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "hours", propOrder = {
	"notes",
	"monday",
	"tuesday",
	"wednesday",
	"thursday",
	"friday",
	"saturday",
	"sunday"
})
public class Hours
{
	// notes is optional and, being first in propOrder, is written before monday.
	protected String notes;
	// Each day is a required element in a generated schema, but a missing day still unmarshals as
	// null, so callers must check for null before calling Day methods.
	@XmlElement(required=true)
    protected Day monday;
	@XmlElement(required=true)
    protected Day tuesday;
	@XmlElement(required=true)
    protected Day wednesday;
	@XmlElement(required=true)
    protected Day thursday;
	@XmlElement(required=true)
    protected Day friday;
	@XmlElement(required=true)
    protected Day saturday;
	@XmlElement(required=true)
    protected Day sunday;
	// The timezone is an uninterpreted attribute string, and the 24-hour conversions in Day do not
	// read it.
	@XmlAttribute
    protected String timezone;

    public String getNotes() {
        return notes;
    }

    public void setNotes(String value) {
        this.notes = value;
    }
	
    public Day getMonday() {
        return monday;
    }

    public void setMonday(Day value) {
        this.monday = value;
    }

    public Day getTuesday() {
        return tuesday;
    }

    public void setTuesday(Day value) {
        this.tuesday = value;
    }

    public Day getWednesday() {
        return wednesday;
    }

    public void setWednesday(Day value) {
        this.wednesday = value;
    }

    public Day getThursday() {
        return thursday;
    }

    public void setThursday(Day value) {
        this.thursday = value;
    }

    public Day getFriday() {
        return friday;
    }

    public void setFriday(Day value) {
        this.friday = value;
    }

    public Day getSaturday() {
        return saturday;
    }

    public void setSaturday(Day value) {
        this.saturday = value;
    }

    public Day getSunday() {
        return sunday;
    }

    public void setSunday(Day value) {
        this.sunday = value;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String value) {
        this.timezone = value;
    }
}
