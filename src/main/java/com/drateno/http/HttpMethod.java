/*
 * The two request methods; NetworkClient sends the constant's name as the method string.
 */
package com.drateno.http;

public enum HttpMethod {
    GET, POST
}
