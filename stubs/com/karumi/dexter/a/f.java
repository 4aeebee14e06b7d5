// Stand-in for Dexter's PermissionRequestErrorListener.
package com.karumi.dexter.a;

public interface f {
    void a(a_2 error);
}
