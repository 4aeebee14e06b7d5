// Stand-in for AdMob's AdListener: a() loaded, a(int) failed to load, b()/c()/d() closed/opened/left application.
package com.google.android.gms.ads;

public abstract class a_2 {

    public void a() {
    }

    public void a(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }
}
