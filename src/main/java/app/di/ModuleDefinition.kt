/*
 * Declares every injectable type of the app in one Koin module and also hands out small callbacks,
 * all behind a single Function1 whose branch is picked by caseIndex. Each registration pairs a
 * type with one of the numbered factory classes, whose own caseIndex selects the constructor to
 * run. Koin invokes that factory with the resolving Scope only when the instance is first
 * requested. Because of that, the order of the lines below does not fix construction order, and a
 * missing dependency shows up only at that first request. The remaining cases return navigation
 * option setters and serializer lookups.
 */
package app.di

import androidx.navigation.NavOptionsBuilder
import app.album.AlbumViewModel
import app.api.ReplicateApi
import app.categories.CategoryViewModel
import app.domain.CacheDao
import app.domain.DraftDao
import app.domain.HistoryDao
import app.domain.ImageDao
import app.domain.ImageProcessor
import app.domain.ImageStore
import app.domain.PremiumDao
import app.domain.ProfileDao
import app.domain.QueueDao
import app.domain.ResultDao
import app.domain.SessionDao
import app.domain.SwapApi
import app.domain.UserDao
import app.gallery.GalleryViewModel
import app.galberio.generation.GenerationViewModel
import app.history.HistoryStore
import app.home.SwapUseCase
import app.main.MainViewModel
import app.media.MediaRepository
import app.ui.preview.PageHolder
import app.video.processing.PaymentViewModel
import app.category.PhotoRepository
import app.presentation.history.AccountViewModel
import app.presentation.history.FaceHistoryViewModel
import app.presentation.history.LoginViewModel
import app.presentation.history.OnboardingViewModel
import app.presentation.history.PickerViewModel
import app.presentation.history.SplashViewModel
import app.profile.ProfileManager
import app.galberio.ProfileStore
import app.service.ReplicateService
import app.result.ui.SettingsStore
import app.gallery.history.AppPreferences
import app.gallery.history.NetworkPreferences
import app.placement.SwapRepository
import app.ui.nav.UploadViewModel
import app.video.ui.VideoListViewModel
import app.video2.VideoResultViewModel
import com.melbelix.galberio.data.local.AppDB
import com.melbelix.galberio.data.notification.BackgroundNotificationWorker
import com.melbelix.galberio.data.notification.CloseAppNotificationWorker
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.workmanager.dsl.worker
import org.koin.core.definition.Definition
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import kotlin.reflect.KClass

// Case 0 declares the app's Koin module; the other cases are small callbacks used by navigation and serialization.
class ModuleDefinition(val caseIndex: Int) : Function1<Any?, Any?> {
    /**
     * Definition is generic and its type argument is erased, so none of the casts below are
     * checked when they run. A factory whose result has another type fails only where the instance
     * is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                // The module is passed in as the receiver of Koin's module block, and the branch
                // returns Unit to match that lambda.
                val module = o as Module
                // AppDB is a single, so every definition that calls get<AppDB>() receives the same
                // database object for the lifetime of the Koin context.
                module.single<AppDB>(definition = DatabaseFactory(0, 0.toByte()) as Definition<AppDB>)
                module.single<AppPreferences>(definition = SingletonFactory(0) as Definition<AppPreferences>)
                module.single<NetworkPreferences>(definition = SingletonFactory(1) as Definition<NetworkPreferences>)
                // A named qualifier means consumers must ask with the same qualifier; a plain
                // get<ReplicateApi>() without it does not find this definition.
                module.single<ReplicateApi>(named<ReplicateApi>(), definition = SingletonFactory(2) as Definition<ReplicateApi>)
                // Registered under its own qualifier like the API above, so lookups for it must
                // also pass named<ReplicateService>().
                module.single<ReplicateService>(named<ReplicateService>(), definition = ReplicateFactory(2) as Definition<ReplicateService>)
                module.single<ImageStore>(definition = StoreFactory(2) as Definition<ImageStore>)
                module.single<SwapApi>(definition = DatabaseFactory(2, 0.toByte()) as Definition<SwapApi>)
                module.single<ImageProcessor>(definition = ProcessorFactory(2) as Definition<ImageProcessor>)
                module.single<ProfileDao>(definition = ComponentFactory(3) as Definition<ProfileDao>)
                module.single<DraftDao>(definition = ViewModelFactory(3) as Definition<DraftDao>)
                module.single<CacheDao>(definition = StoreFactory(1) as Definition<CacheDao>)
                module.single<SessionDao>(definition = SessionFactory(2) as Definition<SessionDao>)
                module.single<ResultDao>(definition = SingletonFactory(3) as Definition<ResultDao>)
                module.single<QueueDao>(definition = ProviderFactory(3) as Definition<QueueDao>)
                module.single<UserDao>(definition = WorkerFactory(3) as Definition<UserDao>)
                module.single<ImageDao>(definition = NotificationFactory(3) as Definition<ImageDao>)
                module.single<PremiumDao>(definition = MainFactory(3) as Definition<PremiumDao>)
                module.single<HistoryDao>(definition = ReplicateFactory(3) as Definition<HistoryDao>)
                // Registered with single rather than viewModel, so one GalleryViewModel is shared
                // by every caller and is not cleared with a screen's ViewModelStore.
                module.single<GalleryViewModel>(definition = ComponentFactory(0) as Definition<GalleryViewModel>)
                module.single<SwapUseCase>(definition = ViewModelFactory(0) as Definition<SwapUseCase>)
                module.single<OnboardingViewModel>(definition = ProviderFactory(0) as Definition<OnboardingViewModel>)
                // factory builds a fresh instance on every get, so no state carries between two
                // lookups of these types.
                module.factory<GenerationViewModel>(definition = WorkerFactory(0) as Definition<GenerationViewModel>)
                module.factory<CategoryViewModel>(definition = NotificationFactory(0) as Definition<CategoryViewModel>)
                module.factory<SettingsStore>(definition = MainFactory(0) as Definition<SettingsStore>)
                module.factory<HistoryStore>(definition = ReplicateFactory(0) as Definition<HistoryStore>)
                module.single<ProfileManager>(definition = SessionFactory(0) as Definition<ProfileManager>)
                module.factory<ProfileStore>(definition = StoreFactory(0) as Definition<ProfileStore>)
                module.factory<PageHolder>(definition = ProcessorFactory(0) as Definition<PageHolder>)
                // viewModel binds the instance to the requesting ViewModelStoreOwner: it survives
                // configuration changes and is cleared with that owner.
                module.viewModel<PaymentViewModel>(definition = ComponentFactory(1) as Definition<PaymentViewModel>)
                module.viewModel<VideoResultViewModel>(definition = ViewModelFactory(1) as Definition<VideoResultViewModel>)
                // VideoListViewModel is kept as a single, unlike the viewModel registrations
                // around it.
                module.single<VideoListViewModel>(definition = ProviderFactory(1) as Definition<VideoListViewModel>)
                module.factory<SwapRepository>(definition = WorkerFactory(1) as Definition<SwapRepository>)
                module.factory<MediaRepository>(definition = NotificationFactory(1) as Definition<MediaRepository>)
                module.factory<PhotoRepository>(definition = MainFactory(1) as Definition<PhotoRepository>)
                module.factory<UploadViewModel>(definition = ReplicateFactory(1) as Definition<UploadViewModel>)
                module.factory<AlbumViewModel>(definition = SessionFactory(1) as Definition<AlbumViewModel>)
                module.factory<FaceHistoryViewModel>(definition = DatabaseFactory(1, 0.toByte()) as Definition<FaceHistoryViewModel>)
                module.factory<LoginViewModel>(definition = ProcessorFactory(1) as Definition<LoginViewModel>)
                module.viewModel<SplashViewModel>(definition = ComponentFactory(2) as Definition<SplashViewModel>)
                module.viewModel<AccountViewModel>(definition = ViewModelFactory(2) as Definition<AccountViewModel>)
                module.viewModel<PickerViewModel>(definition = ProviderFactory(2) as Definition<PickerViewModel>)
                // worker definitions are used when WorkManager builds these workers through Koin's
                // worker factory, which resolves their dependencies from this module.
                module.worker<BackgroundNotificationWorker>(definition = WorkerFactory(2) as Definition<BackgroundNotificationWorker>)
                module.worker<CloseAppNotificationWorker>(definition = NotificationFactory(2) as Definition<CloseAppNotificationWorker>)
                // MainViewModel is also a single, so every screen that requests it shares one
                // instance.
                module.single<MainViewModel>(definition = MainFactory(2) as Definition<MainViewModel>)
                Unit
            }
            // Case 1 maps a KClass to a serializer or null, without type arguments.
            1 -> {
                // Serializer for the class, falling back to a polymorphic one for interfaces, made nullable
                val kClass = o as KClass<Any>
                var serializer = A1.a_2.I(kClass)
                if (serializer == null) {
                    // The fallback is tried only when the first lookup returns null, and it only
                    // runs when the check on kClass passes, so other classes end with null.
                    serializer = if (B.A_2.E(kClass)) Oe.f_2(kClass) else null
                }
                if (serializer != null) Pe.a_2.b(serializer) else null
            }
            // Cases 2 and 7 ignore o and return the same shared value.
            2 -> z.Q_2.a
            // launchSingleTop keeps a second copy of the destination off the top of the back
            // stack, and restoreState brings back state saved when it was popped with saveState.
            3 -> {
                val options = o as NavOptionsBuilder
                options.launchSingleTop = true
                options.restoreState = true
                Unit
            }
            // Identical to case 3; both indices set the same two navigation options.
            4 -> {
                val options = o as NavOptionsBuilder
                options.launchSingleTop = true
                options.restoreState = true
                Unit
            }
            // Case 5 and every index above 7 build the same value from the same constant
            // arguments.
            5 -> z.C_2.a(A.n_2.c(700, 0, null, 6), 2)
            6 -> z.O_2.a
            7 -> z.Q_2.a
            else -> z.C_2.a(A.n_2.c(700, 0, null, 6), 2)
        }
    }
}
