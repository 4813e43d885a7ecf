/*
 * Maps the gateway operation element of a login request, which wraps an optional Input child.
 */
package com.alnerix.minfo.ws.model.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "web:gwOperation", strict = false)
public class LoginOperation {

    /**
     * When Input is absent on read, this stays null.
     */
    @Element(name = "Input", required = false)
    public LoginOperationInput loginOperationInput;
}
