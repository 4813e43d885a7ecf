/*
 * Maps the Input element of a login request. It pairs a converter-written param with three
 * required text elements whose defaults already fill a new instance.
 */
package com.alnerix.minfo.ws.model.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;

@Root(name = "Input", strict = false)
public class LoginOperationInput {

    /**
     * Written through LoginParamConverter, so name and value become attributes of this element
     * rather than child elements.
     */
    @Element
    @Convert(LoginParamConverter.class)
    public LoginOperationParam param;

    /**
     * Because these are required, reading input that lacks any of the three elements fails instead
     * of keeping the default.
     */
    @Element(name = "wscode", required = true)
    public String wscode = "doLoginByGetCode";

    @Element(name = "username", required = true)
    public String username = "1dd54a3a8a09bd77c380604c3d4a06d4";

    @Element(name = "password", required = true)
    public String password = "52a60c38c46cde19d3b31ef95cfc0514";
}
