/*
 * Maps the request Body element, holding the gateway operation as its one optional child.
 */
package com.alnerix.minfo.ws.model.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "soapenv:Body", strict = false)
public class LoginRequestBody {

    /**
     * Optional, so a body without this element reads with a null loginOperation.
     */
    @Element(name = "web:gwOperation", required = false)
    public LoginOperation loginOperation;
}
