/*
 * Carries state for the suspending getRegisteredSubscribers call it is passed back into: fields
 * keep the iterator, the registrar, both maps and the current subscriber, along with the result
 * and a label.
 */
package app.sessions;

import ie.e_2;

import java.util.Iterator;
import java.util.Map;

@e_2(c = "com.google.firebase.sessions.api.FirebaseSessionsDependencies", f = "FirebaseSessionsDependencies.kt", l = 124, m = "getRegisteredSubscribers$com_google_firebase_firebase_sessions")
public final class SubscribersContinuation extends ie.c_2 {

    public Iterator iterator;
    public Me.a_2 registrar;
    public Map registeredMap;
    public ProgressBlockHelper.Subscriber subscriber;
    public Map subscribers;
    public Object state;
    public final FirebaseSessionsDependencies dependencies;
    public Object result;
    public int label;

    public SubscribersContinuation(FirebaseSessionsDependencies dependencies, ie.c_2 continuation) {
        super(continuation);
        this.dependencies = dependencies;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label while keeping its low bits; for example, label 1 becomes
        // -2147483647.
        this.label |= Integer.MIN_VALUE;
        return this.dependencies.getRegisteredSubscribers$com_google_firebase_firebase_sessions(this);
    }
}
