package com.alnerix.minfo.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The subscriber info the operator holds, read from the <cus> tag of getProfileByIsdn.
 */
@Root(name = "cus", strict = false)
public class Cus {

    @Element(name = "name", required = false)
    private String name;

    /**
     * "1" to "5", the codes UpdateSubStepOne sends.
     */
    @Element(name = "idType", required = false)
    private String idType;

    @Element(name = "idNo", required = false)
    private String idNo;

    /**
     * A province code, also the name of the string that holds the province name.
     */
    @Element(name = "province", required = false)
    private String province;

    @Element(name = "sex", required = false)
    private String sex;

    /**
     * yyyy-MM-dd'T'HH:mm:ss
     */
    @Element(name = "birthDate", required = false)
    private String birthDate;

    public String getName() {
        return name;
    }

    public String getIdType() {
        return idType;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getProvince() {
        return province;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthDate() {
        return birthDate;
    }
}
