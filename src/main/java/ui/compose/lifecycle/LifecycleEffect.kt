/*
 * Three composables attach a lifecycle observer built around action to the current
 * LocalLifecycleOwner; they differ only in the observer class they construct. DisposableEffect is
 * keyed on the owner. When the owner changes, the observer is removed from the old lifecycle and a
 * new one is registered, and leaving composition removes it as well.
 */
package ui.compose.lifecycle

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import app.lifecycle.compose.LifecycleOwnerLocals
import app.ui.content.ContentLifecycleObserver

@Composable fun ObserveLifecycle(action: () -> Unit) { val lifecycleOwner = LifecycleOwnerLocals.LocalLifecycleOwner.current; DisposableEffect(lifecycleOwner) { val observer = LifecycleObserverDisposable(lifecycleOwner, action); lifecycleOwner.lifecycle.addObserver(observer); onDispose { lifecycleOwner.lifecycle.removeObserver(observer) } } }
@Composable fun ObserveLifecycleLatest(action: () -> Unit) { val lifecycleOwner = LifecycleOwnerLocals.LocalLifecycleOwner.current; DisposableEffect(lifecycleOwner) { val observer = ContentLifecycleObserver(lifecycleOwner, action); lifecycleOwner.lifecycle.addObserver(observer); onDispose { lifecycleOwner.lifecycle.removeObserver(observer) } } }
@Composable fun ObserveLifecycleCurrent(action: () -> Unit) { val lifecycleOwner = LifecycleOwnerLocals.LocalLifecycleOwner.current; DisposableEffect(lifecycleOwner) { val observer = LifecycleActionDisposable(lifecycleOwner, action); lifecycleOwner.lifecycle.addObserver(observer); onDispose { lifecycleOwner.lifecycle.removeObserver(observer) } } }
