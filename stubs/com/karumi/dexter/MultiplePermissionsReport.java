// Stand-in for Dexter's MultiplePermissionsReport: the outcome of one check (the app reads nothing from it).
package com.karumi.dexter;

public class MultiplePermissionsReport {
}
