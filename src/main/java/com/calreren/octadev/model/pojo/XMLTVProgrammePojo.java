/*
 * Plain holder with no logic, filled through its setters: XMLTVPresenter.parse sets channel, start
 * and stop from the programme element's attributes when it opens, then title and desc as those
 * child elements are read, so any field can stay null.
 */
package com.calreren.octadev.model.pojo;

/**
 * One programme of the XMLTV guide; start and stop keep XMLTV's "yyyyMMddHHmmss Z" form.
 */
public class XMLTVProgrammePojo {
    /**
     * Raw attribute text, not parsed into a date here; null when the element has no start
     * attribute.
     */
    private String start;
    private String stop;
    private String channel;
    private String title;
    private String desc;

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getStop() {
        return stop;
    }

    public void setStop(String stop) {
        this.stop = stop;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
