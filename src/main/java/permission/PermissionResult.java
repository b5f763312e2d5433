/*
 * Holds the required and optional permission names that PermissionParam.filterDenied found not
 * granted, with noRequiredDenied computed once from the required list.
 */
package permission;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionResult {
    public final List<String> deniedRequiredPermissions;
    public final List<String> deniedOptionalPermissions;
    /**
     * True when the required list was empty at construction. It is not recomputed if that list
     * changes later.
     */
    public final boolean noRequiredDenied;

    /**
     * The lists are stored as given, without copying. A null required list throws at the isEmpty
     * call.
     */
    public PermissionResult(ArrayList deniedRequiredPermissions, ArrayList deniedOptionalPermissions) {
        this.deniedRequiredPermissions = deniedRequiredPermissions;
        this.deniedOptionalPermissions = deniedOptionalPermissions;
        this.noRequiredDenied = deniedRequiredPermissions.isEmpty();
    }

    /**
     * noRequiredDenied is left out of equals and hashCode because it follows from the required
     * list.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PermissionResult)) {
            return false;
        }
        PermissionResult permissionResult = (PermissionResult) obj;
        if (!Intrinsics.areEqual(this.deniedRequiredPermissions, permissionResult.deniedRequiredPermissions) || !Intrinsics.areEqual(this.deniedOptionalPermissions, permissionResult.deniedOptionalPermissions)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.deniedOptionalPermissions.hashCode() + (this.deniedRequiredPermissions.hashCode() * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("SSPermissionResult(deniedRequiredPermissions=");
        sb.append(this.deniedRequiredPermissions);
        sb.append(", deniedOptionalPermissions=");
        sb.append(this.deniedOptionalPermissions);
        sb.append(")");
        return sb.toString();
    }
}
