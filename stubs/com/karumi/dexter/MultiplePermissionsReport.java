// Stand-in for Dexter's MultiplePermissionsReport: the granted and denied permissions of one check.
package com.karumi.dexter;

import java.util.List;

public class MultiplePermissionsReport {
    private final List<String> granted;
    private final List<String> denied;

    MultiplePermissionsReport(List<String> granted, List<String> denied) {
        this.granted = granted;
        this.denied = denied;
    }

    public List<String> getGranted() {
        return granted;
    }

    public List<String> getDenied() {
        return denied;
    }
}
