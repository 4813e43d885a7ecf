/*
 * Maps the namespaced gateway response element whose optional Result child carries the outcome of
 * the login.
 */
package com.alnerix.minfo.ws.model.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Binds the ns2 prefix used in the root name to its namespace reference.
 */
@Namespace(prefix = "ns2", reference = "http://webservice.gateway.example/")
@Root(name = "ns2:gwOperationResponse")
public class LoginOperationResponse {

    @Element(name = "Result", required = false)
    public LoginOperationResult result;
}
