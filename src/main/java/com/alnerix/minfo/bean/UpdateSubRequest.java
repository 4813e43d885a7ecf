/*
 * Maps the update request onto XML with Simple XML annotations. The setters only fill fields;
 * Persister, reached through parseObjectToXML, decides how each one is written. Every element is
 * optional, so fields a caller never sets are not written, and lstImage carries the Image entries,
 * each written as an image element.
 */
package com.alnerix.minfo.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;

/**
 * The updateInfoByUser request, written by RequestGatewayWS.parseObjectToXML as
 * <updateSubRequest>...<lstImage><image>...</image></lstImage></updateSubRequest>. A null field
 * is left out.
 */
@Root(name = "updateSubRequest")
public class UpdateSubRequest {

    @Element(name = "name", required = false)
    private String name;

    @Element(name = "sex", required = false)
    private String sex;

    /**
     * The province code.
     */
    @Element(name = "address", required = false)
    private String address;

    /**
     * d/M/yyyy
     */
    @Element(name = "birthDay", required = false)
    private String birthDay;

    /**
     * Paired with isdn below; ProfileBean holds the same two values for the signed-in subscriber.
     */
    @Element(name = "token", required = false)
    private String token;

    @Element(name = "isdn", required = false)
    private String isdn;

    /**
     * One of the codes Cus.idType lists, so a value read from the profile can be sent back
     * unchanged.
     */
    @Element(name = "idType", required = false)
    private String idType;

    @Element(name = "idNo", required = false)
    private String idNo;

    /**
     * Declared as ArrayList, the type it holds, so no class attribute is written on lstImage.
     */
    @ElementList(name = "lstImage", entry = "image", required = false)
    private ArrayList<Image> lstImage;

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setIsdn(String isdn) {
        this.isdn = isdn;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    /**
     * Stores the caller's list itself rather than a copy, so entries added to it before
     * serialising are written too.
     */
    public void setLstImage(ArrayList<Image> lstImage) {
        this.lstImage = lstImage;
    }
}
