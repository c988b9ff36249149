// A stand-in for Firebase's Kotlin entry point (com.google.firebase.Firebase), not the real SDK.
package com.google.firebase

object Firebase

/** The default FirebaseApp; throws IllegalStateException before it is initialised. */
val Firebase.app: FirebaseApp
    get() = FirebaseApp.getInstance()
