// Stand-in for Firebase Realtime Database's DatabaseReference (nothing is read or written through it).
package com.google.firebase.database;

public class DatabaseReference {
}
