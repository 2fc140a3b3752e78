// Stand-in for Firebase Realtime Database's DatabaseReference, which no reachable registry serves:
// the app only declares fields of this type and never uses them.
package com.google.firebase.database;

/**
 * Empty here; Firebase's class has child() and setValue().
 */
public class DatabaseReference {
}
