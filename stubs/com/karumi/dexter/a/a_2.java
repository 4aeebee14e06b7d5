// Stand-in for Dexter's DexterError.
package com.karumi.dexter.a;

public enum a_2 {
    NO_PERMISSIONS_REQUESTED
}
