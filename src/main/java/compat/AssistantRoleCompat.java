/*
 * Asks RoleManager about ROLE_ASSISTANT: whether the device offers the role at all, and whether
 * this app currently holds it.
 */
package compat;

import android.app.role.RoleManager;

/**
 * The assistant role; needs API 29.
 */
public final class AssistantRoleCompat {
    public static boolean isRoleAvailable(RoleManager manager) {
        return manager.isRoleAvailable(RoleManager.ROLE_ASSISTANT);
    }

    public static boolean isRoleHeld(RoleManager manager) {
        return manager.isRoleHeld(RoleManager.ROLE_ASSISTANT);
    }
}
