/*
 * Stand-in for the ICBC pay SDK (com.icbc.paysdk), a billing service that is not served: the
 * endpoints it would use.
 */
package com.icbc.paysdk.constants;

public class Constants {
    public static String PAY_LIST_IP = "";
    public static String Start_B2C_IP = "";
    public static String SERVER_URL = "";
}
