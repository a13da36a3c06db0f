// Replacement for the runtime-permission helper library's callback, as HomeActivity spells it.
package permission.auron.com.marshmallowpermissionhelper;

public interface PermissionResult {

    void permissionGranted();

    void permissionDenied();

    void permissionForeverDienid();
}
