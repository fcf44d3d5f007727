/*
 * Permission result listener: onGranted takes nothing, and onDenied lists the denied permission
 * names.
 */
package com.norvario.education.callback;

import java.util.List;

public interface PermissionListener {

    void onGranted();

    void onDenied(List<String> deniedPermissions);

}
