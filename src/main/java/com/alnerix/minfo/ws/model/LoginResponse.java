/*
 * Declares an empty model type with no fields, methods or XML mapping annotations.
 */
package com.alnerix.minfo.ws.model;

public class LoginResponse {
}
