// Stand-in for Firebase Realtime Database's FirebaseDatabase: a() instance, b() root reference (not used further).
package com.google.firebase.a;

public class e_2 {

    private static final e_2 instance = new e_2();

    public static e_2 a() {
        return instance;
    }

    public d_2 b() {
        return new d_2();
    }
}
