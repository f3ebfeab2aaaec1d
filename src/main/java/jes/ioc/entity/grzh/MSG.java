/*
 * Holds one message as fourteen String properties, each read and written through a plain getter
 * and setter with no checks, so any property may be null or empty. Nothing here parses or
 * validates; callers fill the object and read it back, and because the class is Serializable its
 * instances can be written out as a whole. toString is the only method with logic: it lists every
 * property on its own line for display.
 */
package jes.ioc.entity.grzh;

import java.io.Serializable;

/**
 * No equals or hashCode is declared, so two instances compare by identity even when every property
 * matches.
 */
public class MSG implements Serializable {
    private String msgType;
    private String smsgid;
    private String smsgver;
    private String ssrcnode;
    private String sdesnode;
    private String style;
    private String ssapp;
    private String sgapp;
    private String smsgref;
    private String sdatatime;
    private String ssrcbankcode;
    private String sfilenum;
    private String sfiletot;
    private String msgContent;
    public String getMsgType() {
        return msgType;
    }
    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }
    public String getSmsgid() {
        return smsgid;
    }
    public void setSmsgid(String smsgid) {
        this.smsgid = smsgid;
    }
    public String getSmsgver() {
        return smsgver;
    }
    public void setSmsgver(String smsgver) {
        this.smsgver = smsgver;
    }
    public String getSsrcnode() {
        return ssrcnode;
    }
    public void setSsrcnode(String ssrcnode) {
        this.ssrcnode = ssrcnode;
    }
    public String getSdesnode() {
        return sdesnode;
    }
    public void setSdesnode(String sdesnode) {
        this.sdesnode = sdesnode;
    }
    public String getStyle() {
        return style;
    }
    public void setStyle(String style) {
        this.style = style;
    }
    public String getSsapp() {
        return ssapp;
    }
    public void setSsapp(String ssapp) {
        this.ssapp = ssapp;
    }
    public String getSgapp() {
        return sgapp;
    }
    public void setSgapp(String sgapp) {
        this.sgapp = sgapp;
    }
    public String getSmsgref() {
        return smsgref;
    }
    public void setSmsgref(String smsgref) {
        this.smsgref = smsgref;
    }
    public String getSdatatime() {
        return sdatatime;
    }
    public void setSdatatime(String sdatatime) {
        this.sdatatime = sdatatime;
    }
    public String getSsrcbankcode() {
        return ssrcbankcode;
    }
    public void setSsrcbankcode(String ssrcbankcode) {
        this.ssrcbankcode = ssrcbankcode;
    }
    public String getSfilenum() {
        return sfilenum;
    }
    public void setSfilenum(String sfilenum) {
        this.sfilenum = sfilenum;
    }
    public String getSfiletot() {
        return sfiletot;
    }
    public void setSfiletot(String sfiletot) {
        this.sfiletot = sfiletot;
    }
    public String getMsgContent() {
        return msgContent;
    }
    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }
    @Override
    public String toString() {
        // Concatenation turns a null property into the text null rather than an empty string, and
        // each value follows its name unquoted, so a value containing a comma or newline runs into
        // the next entry; output opens with MSG [ and a newline and closes with ].
        return "MSG [\n" + "msgType=" + msgType + ",\nsmsgid=" + smsgid + ",\nsmsgver=" + smsgver + ",\nssrcnode=" + ssrcnode + ",\nsdesnode=" + sdesnode + ",\nstyle=" + style
                + ",\nssapp=" + ssapp + ",\nsgapp=" + sgapp + ",\nsmsgref=" + smsgref + ",\nsdatatime=" + sdatatime + ",\nssrcbankcode=" + ssrcbankcode + ",\nsfilenum=" + sfilenum
                + ",\nsfiletot=" + sfiletot + ",\nmsgContent=" + msgContent + "]";
    }

}
