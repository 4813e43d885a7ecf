/*
 * Converts LoginOperationParam to and from the attributes of a single element. read builds a new
 * param from the name and value attributes, and write does the reverse.
 */
package com.alnerix.minfo.ws.model.request;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

public class LoginParamConverter implements Converter<LoginOperationParam> {

    @Override
    public LoginOperationParam read(InputNode node) throws Exception {
        InputNode nameAttribute = node.getAttribute("name");
        InputNode valueAttribute = node.getAttribute("value");
        // String.valueOf turns a null reference into the four-character text "null", so a missing
        // name attribute is stored as "null" and never as null.
        String name = String.valueOf(nameAttribute != null ? nameAttribute.getValue() : null);
        String value = String.valueOf(valueAttribute != null ? valueAttribute.getValue() : null);
        return new LoginOperationParam(name, value);
    }

    @Override
    public void write(OutputNode node, LoginOperationParam param) throws Exception {
        // Writes only attributes and no text or children, which mirrors what read expects.
        node.setAttribute("name", param.name);
        node.setAttribute("value", param.value);
    }
}
