/*
 * Stand-in for the Bmob cloud SDK (cn.bmob.v3): the base of a stored object.
 */
package cn.bmob.v3;

import java.io.Serializable;

public class BmobObject implements Serializable {
    private String objectId;

    public String getObjectId() {
        return objectId;
    }
}
