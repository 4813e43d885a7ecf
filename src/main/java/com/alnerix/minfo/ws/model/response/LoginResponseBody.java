/*
 * Maps the response Body element and exposes the gateway reply as data, which stays null when
 * absent.
 */
package com.alnerix.minfo.ws.model.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Body", strict = false)
public class LoginResponseBody {

    @Element(name = "gwOperationResponse", required = false)
    public LoginOperationResponse data;
}
