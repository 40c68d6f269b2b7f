// Seed data for the backend stand-ins in stubs/ (Firestore, Realtime Database): the content a
// started app shows. Only the stand-in stores read it, when first used; the app's code never does.
package seed

object BackendSeed {
    /** Firestore documents by path ("Collection/docId"). */
    @JvmStatic fun firestore(): Map<String, Map<String, Any?>> = emptyMap()

    /** The Realtime Database tree. */
    @JvmStatic fun database(): Map<String, Any?> = emptyMap()
}
