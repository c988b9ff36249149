/*
 * Holds one deferred action per mode, each reading its inputs from the untyped target, callback
 * and extra fields; the modes cover gallery deletion, opening the editor for a category, a rate
 * prompt, closing a player screen and recording WorkManager progress.
 */
package app.ui4

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.work.Data
import androidx.work.Logger
import androidx.work.WorkInfo
import androidx.work.impl.WorkDatabase
import androidx.work.impl.model.WorkProgress
import androidx.work.impl.utils.WorkProgressUpdater
import app.categories.CategoryImage
import app.categories.CategoryItem
import app.galberio.RatePromptAction
import app.gallery.GalleryViewModel
import app.gallery3.BottomNavAction
import app.navigation.ImageEditorRoutes
import app.ui.RateHelperHolder
import app.ui3.UiSwitchFunction
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.UUID
import kotlin.jvm.internal.Ref

// Actions selected by mode; the last mode stores worker progress and returns null, the others return Unit.
class DeferredAction(val target: Any?, val callback: Any?, val extra: Any?, val mode: Int) : () -> Any? {
  override fun invoke(): Any? {
    return when(this.mode) {
        0 ->  {
          // The id is read from the state at invocation time, so the latest value is deleted
          // before the screen is popped.
          val id: String = (this.extra as MutableState<String>).value
          (this.target as GalleryViewModel).deleteImage(id)
          (this.callback as NavHostController).popBackStack()
          kotlin.Unit
        }
        1 ->  {
          val category = this.target as CategoryItem
          // first() throws NoSuchElementException if the category has no images.
          val image: CategoryImage = category.images.first()
          val categoryTitle: String = category.title
          val navController: NavController = this.callback as NavHostController
          val bottomNavigationNavController = this.extra as NavHostController
          // The URL is encoded because it goes into a query parameter; for example "a b/c" becomes
          // "a+b%2Fc", giving a route like "<editor route>?imageUrl=a+b%2Fc&category=<title>".
          val encodedUrl: String = URLEncoder.encode(image.url, StandardCharsets.UTF_8.toString())
          val bottomNavAction = BottomNavAction(bottomNavigationNavController, 0)
          navController.navigate("${ImageEditorRoutes.Editor.route}?imageUrl=$encodedUrl&category=$categoryTitle", UiSwitchFunction(bottomNavAction, 5))
          kotlin.Unit
        }
        2 ->  {
          val premiumHelper = com.zipoapps.premiumhelper.d_2.a_2.a()
          premiumHelper.k.k(this.target as RateHelperHolder.RateEvent)
          val holder = this.callback as RateHelperHolder
          val activity = this.extra as AppCompatActivity
          com.zipoapps.premiumhelper.ui.rate.f_2.d(activity, RatePromptAction(5, holder, activity))
          kotlin.Unit
        }
        // The visibility flag is cleared, the player held in the ref is released if present, then
        // the back stack is popped.
        3 ->  {
          (this.extra as MutableState<Boolean>).value = false
          (this.target as Ref.ObjectRef<ExoPlayer?>).element?.release()
          (this.callback as NavHostController).popBackStack()
          kotlin.Unit
        }
        else ->  {
          val updater = this.target as WorkProgressUpdater
          val uuid = this.callback as UUID
          val id: String = uuid.toString()
          val progress = this.extra as Data
          val message: String = "Updating progress for $uuid ($progress)"
          Logger.get().a(WorkProgressUpdater.TAG, message)
          val database: WorkDatabase = updater.mWorkDatabase
          // Reading the spec and inserting progress happen in one transaction, so the state check
          // and the write see the same data.
          database.beginTransaction()
          try {
            // A missing spec throws IllegalStateException, which the catch below logs and
            // rethrows.
            val workSpec = database.workSpecDao().getWorkSpec(id)
              ?: throw IllegalStateException("Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.")
            // Progress is only stored while the work is RUNNING; other states are logged and
            // skipped, and the transaction is still marked successful.
            if(workSpec.state == WorkInfo.State.RUNNING) {
              database.workProgressDao().insert(WorkProgress(id, progress))
            } else  {
              Logger.get().h(WorkProgressUpdater.TAG, "Ignoring setProgressAsync(...). WorkSpec (${id}) is not in a RUNNING state.")
            }
            database.setTransactionSuccessful()
          } catch (t: Throwable) {
            Logger.get().d(WorkProgressUpdater.TAG, "Error updating Worker progress", t)
            throw t
          } finally {
            // endTransaction runs on every path; if setTransactionSuccessful was not reached, the
            // transaction is rolled back.
            database.endTransaction()
          }
          null
        }
      }
  }
}
