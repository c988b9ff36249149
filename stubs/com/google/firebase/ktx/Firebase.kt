// A stand-in for Firebase's older Kotlin entry point (com.google.firebase.ktx.Firebase), not the
// real SDK.
package com.google.firebase.ktx

import com.google.firebase.FirebaseApp

object Firebase

/** The default FirebaseApp; throws IllegalStateException before it is initialised. */
val Firebase.app: FirebaseApp
    get() = FirebaseApp.getInstance()
