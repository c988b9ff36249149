/*
 * Suspend lambda that renders every entry of the preferences' shared preferences as text, one
 * key-colon-value line per entry. create makes a fresh copy bound to the same Preferences, and
 * invoke creates one and runs its body at once. The body never suspends and returns the finished
 * string.
 */
package premium.init;

import be.ResultKt;
import be.Unit;

import Ce.CoroutineScope;

import com.zipoapps.premiumhelper.Preferences;

import ge.Continuation;

import he.CoroutineSingletons;

import ie.DebugMetadata;
import ie.SuspendLambda;

import java.util.Map;

import qe.Function2;

@DebugMetadata(c = "com.zipoapps.premiumhelper.Preferences$allPreferencesToString$2", f = "Preferences.kt", l = {}, m = "invokeSuspend")
public final class AllPreferencesToStringAction extends SuspendLambda implements Function2 {

    public final Preferences preferences;

    public AllPreferencesToStringAction(Preferences preferences, Continuation<? super AllPreferencesToStringAction> completion) {
        super(2, (Continuation) completion);
        this.preferences = preferences;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // A new instance per call keeps each run's continuation separate while sharing one
        // Preferences.
        return (Continuation<Unit>) (Continuation) new AllPreferencesToStringAction(preferences, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // The scope argument is passed to create, which does not keep it.
        return ((AllPreferencesToStringAction) (Object) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.b(result);
        StringBuilder builder = new StringBuilder();
        // Entries come out in the order getAll's map iterates. For example, key count with value 3
        // gives the line "count : 3". With no entries the result is an empty string.
        for (Map.Entry entry : preferences.sharedPreferences.getAll().entrySet()) {
            Object key = entry.getKey();
            Object value = entry.getValue();
            builder.append(key + " : " + value);
            builder.append('\n');
        }
        // The text is returned directly, not the suspension marker, because nothing here suspends.
        return builder.toString();
    }
}
