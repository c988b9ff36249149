// A stand-in for Cloud Firestore (FirebaseFirestore), not the real SDK: there is no server, so
// documents are kept in memory for the life of the process and each write is logged.
package com.google.firebase.firestore

import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp

class FirebaseFirestore private constructor(private val app: FirebaseApp) {
    internal val documents = HashMap<String, Map<String, Any?>>()

    fun collection(collectionPath: String): CollectionReference = CollectionReference(this, collectionPath)

    companion object {
        private var instance: FirebaseFirestore? = null

        /** The instance of the default app; throws IllegalStateException before it is initialised. */
        @JvmStatic
        fun getInstance(): FirebaseFirestore {
            val app = FirebaseApp.getInstance()
            return synchronized(this) {
                instance?.takeIf { it.app === app } ?: FirebaseFirestore(app).also { instance = it }
            }
        }
    }
}

class CollectionReference internal constructor(private val firestore: FirebaseFirestore, val path: String) {
    fun document(documentPath: String): DocumentReference = DocumentReference(firestore, "$path/$documentPath")
}

class DocumentReference internal constructor(private val firestore: FirebaseFirestore, val path: String) {
    /** Replaces the document with the fields of data (a Map). */
    fun set(data: Any): Task<Void?> {
        // A non-Map throws ClassCastException here; the SDK also takes plain objects.
        @Suppress("UNCHECKED_CAST")
        val fields = HashMap(data as Map<String, Any?>)
        synchronized(firestore.documents) { firestore.documents[path] = fields }
        Log.i("FirebaseFirestore", "set $path: $fields")
        // Already complete; the SDK's task completes when the server accepts the write.
        return Tasks.forResult(null)
    }
}
