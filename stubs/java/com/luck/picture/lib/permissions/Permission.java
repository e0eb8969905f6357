/*
 * Stand-in for PictureSelector 2.x's RxPermissions (com.luck.picture.lib.permissions): one
 * permission and whether it was granted.
 */
package com.luck.picture.lib.permissions;

public class Permission {
    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
