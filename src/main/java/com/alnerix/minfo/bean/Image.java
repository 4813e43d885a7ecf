package com.alnerix.minfo.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One ID photo of an update request: FRONT_SIDE or BACK_SIDE and its Base64 JPEG.
 */
@Root(name = "image")
public class Image {

    @Element(name = "name", required = false)
    private String name;

    @Element(name = "data", required = false)
    private String data;

    public void setName(String name) {
        this.name = name;
    }

    public void setData(String data) {
        this.data = data;
    }
}
