// Stand-in for Firebase Realtime Database's DatabaseReference (nothing is read or written through it).
package com.google.firebase.a;

public class d_2 {
}
