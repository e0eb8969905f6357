/*
 * Holds the Getui push permission name string for this package, nested the way Android's generated
 * Manifest.permission class is.
 */
package com.obmeria.www;

/**
 * ================Manifest================
 * ================个推权限================
 */

public final class Manifest {

    public static final class permission {

        public static final String www = "getui.permission.GetuiService.com.obmeria.www";
    }
}
