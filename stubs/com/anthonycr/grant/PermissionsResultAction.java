/*
 * Stand-in for com.anthonycr.grant's PermissionsResultAction, which no registry here serves: what
 * the app's callers implement.
 */
package com.anthonycr.grant;

/**
 * Told once whether the permissions asked for were all granted, or which one was refused.
 */
public abstract class PermissionsResultAction {
    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
