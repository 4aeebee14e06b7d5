// Stand-in for Dexter's DexterError.
package com.karumi.dexter.listener;

/**
 * Dexter's enum also has REQUEST_ONGOING; only NO_PERMISSIONS_REQUESTED exists here.
 */
public enum DexterError {
    NO_PERMISSIONS_REQUESTED
}
