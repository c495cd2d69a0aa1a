/*
 * Maps a flat JSON object whose keys are region and country codes onto string fields with Gson,
 * one field per key. Each SerializedName gives the exact key read and written, and Expose marks
 * the field for a Gson instance that only handles exposed fields. Getters and setters just pass
 * the stored values through, so any key absent from the input stays null.
 */
package com.weather.update.live.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Fields are independent; no value depends on another and none is required.
 */
public class Regions {

    /**
     * The annotation string, not the field name, decides which JSON key fills this field, so
     * changing it changes what is parsed.
     */
    @SerializedName("ASIA")
    @Expose
    private String aSIA;
    /**
     * Country codes sit beside region names in the same flat object; no field nests another.
     */
    @SerializedName("PK")
    @Expose
    private String pK;
    /**
     * Naming example: key SOUTHERN_ASIA becomes field sOUTHERNASIA with accessors getSOUTHERNASIA
     * and setSOUTHERNASIA.
     */
    @SerializedName("SOUTHERN_ASIA")
    @Expose
    private String sOUTHERNASIA;
    /**
     * Each value is a string, so a JSON object or array at this key would make parsing fail.
     */
    @SerializedName("WORLD")
    @Expose
    private String wORLD;
    @SerializedName("EUROPE")
    @Expose
    private String eUROPE;
    @SerializedName("FR")
    @Expose
    private String fR;
    @SerializedName("WESTERN_EUROPE")
    @Expose
    private String wESTERNEUROPE;
    @SerializedName("AMERICAS")
    @Expose
    private String aMERICAS;
    @SerializedName("AR")
    @Expose
    private String aR;
    @SerializedName("LATIN_AMERICA")
    @Expose
    private String lATINAMERICA;
    @SerializedName("SOUTH_AMERICA")
    @Expose
    private String sOUTHAMERICA;
    @SerializedName("NORTHERN_AMERICA")
    @Expose
    private String nORTHERNAMERICA;
    @SerializedName("US")
    @Expose
    private String uS;
    @SerializedName("EASTERN_ASIA")
    @Expose
    private String eASTERNASIA;
    @SerializedName("JP")
    @Expose
    private String jP;
    @SerializedName("GB")
    @Expose
    private String gB;
    @SerializedName("NORTHERN_EUROPE")
    @Expose
    private String nORTHERNEUROPE;
    @SerializedName("EASTERN_EUROPE")
    @Expose
    private String eASTERNEUROPE;
    @SerializedName("SK")
    @Expose
    private String sK;
    @SerializedName("DE")
    @Expose
    private String dE;
    /**
     * Keys are matched case-sensitively, so lowercase keys such as ae in the input would not fill
     * these fields.
     */
    @SerializedName("AE")
    @Expose
    private String aE;
    @SerializedName("WESTERN_ASIA")
    @Expose
    private String wESTERNASIA;

    /**
     * Accessors add no validation, trimming or default value.
     */
    public String getASIA() {
        return aSIA;
    }

    public void setASIA(String aSIA) {
        this.aSIA = aSIA;
    }

    public String getPK() {
        return pK;
    }

    public void setPK(String pK) {
        this.pK = pK;
    }

    public String getSOUTHERNASIA() {
        return sOUTHERNASIA;
    }

    public void setSOUTHERNASIA(String sOUTHERNASIA) {
        this.sOUTHERNASIA = sOUTHERNASIA;
    }

    /**
     * WORLD is read the same way as the other keys; nothing here treats it as a total of the
     * regions.
     */
    public String getWORLD() {
        return wORLD;
    }

    public void setWORLD(String wORLD) {
        this.wORLD = wORLD;
    }

    public String getEUROPE() {
        return eUROPE;
    }

    public void setEUROPE(String eUROPE) {
        this.eUROPE = eUROPE;
    }

    public String getFR() {
        return fR;
    }

    public void setFR(String fR) {
        this.fR = fR;
    }

    public String getWESTERNEUROPE() {
        return wESTERNEUROPE;
    }

    public void setWESTERNEUROPE(String wESTERNEUROPE) {
        this.wESTERNEUROPE = wESTERNEUROPE;
    }

    public String getAMERICAS() {
        return aMERICAS;
    }

    public void setAMERICAS(String aMERICAS) {
        this.aMERICAS = aMERICAS;
    }

    public String getAR() {
        return aR;
    }

    public void setAR(String aR) {
        this.aR = aR;
    }

    public String getLATINAMERICA() {
        return lATINAMERICA;
    }

    public void setLATINAMERICA(String lATINAMERICA) {
        this.lATINAMERICA = lATINAMERICA;
    }

    public String getSOUTHAMERICA() {
        return sOUTHAMERICA;
    }

    public void setSOUTHAMERICA(String sOUTHAMERICA) {
        this.sOUTHAMERICA = sOUTHAMERICA;
    }

    public String getNORTHERNAMERICA() {
        return nORTHERNAMERICA;
    }

    public void setNORTHERNAMERICA(String nORTHERNAMERICA) {
        this.nORTHERNAMERICA = nORTHERNAMERICA;
    }

    /**
     * A setter replaces the stored value, which Gson writes back out under the same key when
     * serializing.
     */
    public String getUS() {
        return uS;
    }

    public void setUS(String uS) {
        this.uS = uS;
    }

    public String getEASTERNASIA() {
        return eASTERNASIA;
    }

    public void setEASTERNASIA(String eASTERNASIA) {
        this.eASTERNASIA = eASTERNASIA;
    }

    public String getJP() {
        return jP;
    }

    public void setJP(String jP) {
        this.jP = jP;
    }

    public String getGB() {
        return gB;
    }

    public void setGB(String gB) {
        this.gB = gB;
    }

    public String getNORTHERNEUROPE() {
        return nORTHERNEUROPE;
    }

    public void setNORTHERNEUROPE(String nORTHERNEUROPE) {
        this.nORTHERNEUROPE = nORTHERNEUROPE;
    }

    public String getEASTERNEUROPE() {
        return eASTERNEUROPE;
    }

    public void setEASTERNEUROPE(String eASTERNEUROPE) {
        this.eASTERNEUROPE = eASTERNEUROPE;
    }

    public String getSK() {
        return sK;
    }

    public void setSK(String sK) {
        this.sK = sK;
    }

    public String getDE() {
        return dE;
    }

    public void setDE(String dE) {
        this.dE = dE;
    }

    public String getAE() {
        return aE;
    }

    public void setAE(String aE) {
        this.aE = aE;
    }

    public String getWESTERNASIA() {
        return wESTERNASIA;
    }

    /**
     * Adding a key needs its own field with SerializedName and Expose plus accessors, since no
     * code here maps keys dynamically.
     */
    public void setWESTERNASIA(String wESTERNASIA) {
        this.wESTERNASIA = wESTERNASIA;
    }
}
