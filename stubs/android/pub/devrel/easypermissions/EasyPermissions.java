/* Stand-in for EasyPermissions (pub.devrel.easypermissions.EasyPermissions): only the callbacks interface
   that the app implements. */
package pub.devrel.easypermissions;

import java.util.List;

public class EasyPermissions {

    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }
}
