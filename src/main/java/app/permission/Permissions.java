/*
 * Groups the camera and external storage write permission names into one shared array.
 */
package app.permission;

import android.Manifest;

public class Permissions {

    public final static String[] requiredPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

}
