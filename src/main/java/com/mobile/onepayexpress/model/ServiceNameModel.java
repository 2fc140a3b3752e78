/*
 * Mutable description of one service: service, shortName, subType and two image references,
 * circle_Image and sqaure_Image, all strings defaulting to "". shortName and subType have setters
 * only, so once set they can't be read back here. The other three fields have both a getter and a
 * setter.
 */
package com.mobile.onepayexpress.model;

public class ServiceNameModel {
    private String service = "";
    private String shortName = "";
    private String subType = "";
    private String circle_Image = "";
    private String sqaure_Image = "";

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getCircle_Image() {
        return circle_Image;
    }

    public void setCircle_Image(String circle_Image) {
        this.circle_Image = circle_Image;
    }

    public String getSqaure_Image() {
        return sqaure_Image;
    }

    public void setSqaure_Image(String sqaure_Image) {
        this.sqaure_Image = sqaure_Image;
    }
}
