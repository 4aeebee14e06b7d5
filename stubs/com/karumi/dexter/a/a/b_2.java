// Stand-in for Dexter's MultiplePermissionsListener.
package com.karumi.dexter.a.a;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.a.e;

import java.util.List;

public interface b_2 {
    /** onPermissionsChecked */
    void a(MultiplePermissionsReport report);

    /** onPermissionRationaleShouldBeShown */
    void a(List<e> permissions, PermissionToken token);
}
