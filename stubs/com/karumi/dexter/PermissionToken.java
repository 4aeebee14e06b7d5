// Stand-in for Dexter's PermissionToken (handed with a rationale request; the app calls nothing on it).
package com.karumi.dexter;

/**
 * Empty, unlike Dexter's token, which has continuePermissionRequest and cancelPermissionRequest.
 */
public interface PermissionToken {
}
