/*
 * String status constants; the values differ from the names for FAIL ("FAILURE") and NO_AUTH
 * ("NOAUTH").
 */
package com.quaralix.axcx.main.bean;

public class HttpStatus {
    public final static String OK = "OK";
    public final static String FAIL = "FAILURE";
    public final static String ERROR = "ERROR";
    public final static String NO_AUTH = "NOAUTH";
}
