package com.alnerix.minfo.ws.model.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Maps the Result element. Each child is optional and unknown children are ignored.
 */
@Root(name = "Result", strict = false)
public class LoginOperationResult {

    @Element(name = "return", required = false)
    public String result;

    /**
     * As an int this reads 0 when the error element is absent, so an absent error and an explicit
     * 0 look the same.
     */
    @Element(name = "error", required = false)
    public int error;

    @Element(name = "original", required = false)
    public String original;
}
