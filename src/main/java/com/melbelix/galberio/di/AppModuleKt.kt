/*
 * Builds the Koin module that wires the app's object graph: one Room database and its two DAOs,
 * two HTTP API services, repositories bound to their domain interfaces, view models, two
 * WorkManager workers and an IO dispatcher. Each definition fills its constructor arguments by
 * type through get() when it is first requested, so declaration order inside the module does not
 * matter, but every requested type must be bound here or in another loaded module. The file-level
 * JvmName gives Java callers the facade class AppModuleKt instead of the default AppModuleKtKt
 * derived from this file's name.
 */
@file:JvmName("AppModuleKt")

package com.melbelix.galberio.di

import androidx.room.Room
import com.melbelix.galberio.data.local.AppDB
import com.melbelix.galberio.data.network.RetrofitBuilder
import com.melbelix.galberio.data.network.api.falai.image.FalAiApiService
import com.melbelix.galberio.data.network.api.replicate.ReplicateApiService
import com.melbelix.galberio.data.notification.BackgroundNotificationWorker
import com.melbelix.galberio.data.notification.CloseAppNotificationWorker
import com.melbelix.galberio.data.repositoriesimpl.AdsSharedPreferencesRepositoryImpl
import com.melbelix.galberio.data.repositoriesimpl.AppHudRepositoryImpl
import com.melbelix.galberio.data.repositoriesimpl.Base64ConverterRepositoryImpl
import com.melbelix.galberio.data.repositoriesimpl.ConnectionRepositoryImpl
import com.melbelix.galberio.data.repositoriesimpl.FalAiRepositoryImpl
import com.melbelix.galberio.data.repositoriesimpl.FileUtilsRepositoryImpl
import com.melbelix.galberio.data.repositoriesimpl.GalleryRepositoryImpl
import com.melbelix.galberio.data.repositoriesimpl.GiftToolbarRepositoryImpl
import com.melbelix.galberio.data.repositoriesimpl.ReplicateRepositoryImpl
import com.melbelix.galberio.data.repositoriesimpl.ReviewRepositoryImpl
import com.melbelix.galberio.data.repositoriesimpl.ShareRepositoryImpl
import com.melbelix.galberio.data.repositoriesimpl.SharedPrefsRepositoryImpl
import com.melbelix.galberio.data.repositoriesimpl.SwapImageRepositoryImpl
import com.melbelix.galberio.data.repositoriesimpl.WatermarkRepositoryImpl
import com.melbelix.galberio.domain.repository.AdsSharedPreferencesRepository
import com.melbelix.galberio.domain.repository.AppHudRepository
import com.melbelix.galberio.domain.repository.Base64ConverterRepository
import com.melbelix.galberio.domain.repository.ConnectionRepository
import com.melbelix.galberio.domain.repository.FalAiRepository
import com.melbelix.galberio.domain.repository.FileUtilsRepository
import com.melbelix.galberio.domain.repository.GalleryRepository
import com.melbelix.galberio.domain.repository.GiftToolbarRepository
import com.melbelix.galberio.domain.repository.ReplicateRepository
import com.melbelix.galberio.domain.repository.ReviewRepository
import com.melbelix.galberio.domain.repository.ShareRepository
import com.melbelix.galberio.domain.repository.SharedPreferencesRepository
import com.melbelix.galberio.domain.repository.SwapImageRepository
import com.melbelix.galberio.domain.repository.WatermarkRepository
import com.melbelix.galberio.presentation.dialogs.connection.ConnectionDialogViewModel
import com.melbelix.galberio.presentation.dialogs.video_swap.VideoSwapVoronkaViewModel
import com.melbelix.galberio.presentation.screens.categories.CategoryViewModel
import com.melbelix.galberio.presentation.screens.custom_swap.CustomSwapViewModel
import com.melbelix.galberio.presentation.screens.custom_swap.CustomTemplateViewModel
import com.melbelix.galberio.presentation.screens.gallery.GalleryViewModel
import com.melbelix.galberio.presentation.screens.home.HomeViewModel
import com.melbelix.galberio.presentation.screens.images_swap.generating.GenerationViewModel
import com.melbelix.galberio.presentation.screens.images_swap.result.ResultViewModel
import com.melbelix.galberio.presentation.screens.images_swap.template_preview.TemplatePreviewViewModel
import com.melbelix.galberio.presentation.screens.main.MainScreenViewModel
import com.melbelix.galberio.presentation.screens.paywalls.PaywallViewModel
import com.melbelix.galberio.presentation.screens.result_sensitive.ResultSensitiveViewModel
import com.melbelix.galberio.presentation.screens.splash.SplashViewModel
import com.melbelix.galberio.presentation.screens.start_voronka.StartScreensViewModel
import com.melbelix.galberio.presentation.screens.video.video_preview.VideoPreviewViewModel
import com.melbelix.galberio.presentation.screens.video.video_processing.VideoProcessingViewModel
import com.melbelix.galberio.presentation.screens.video.video_result.VideoResultViewModel
import com.melbelix.galberio.presentation.screens.video.video_swap_main.VideoSwapMainViewModel
import com.melbelix.galberio.presentation.viewmodels.AdsViewModel
import com.melbelix.galberio.presentation.viewmodels.FaceHistoryViewModel
import com.melbelix.galberio.presentation.viewmodels.GenerationPrefsViewModel
import com.melbelix.galberio.presentation.viewmodels.ReviewViewModel
import com.melbelix.galberio.presentation.viewmodels.SingleViewModel
import com.melbelix.galberio.presentation.viewmodels.SubscribedCheckerViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.workmanager.dsl.worker
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * A single is built once per Koin container and then reused by every caller, while a factory
 * builds a fresh instance on every resolution; which one a binding uses decides whether its state
 * is shared.
 */
val  appModule = module {
    single {
        // Room applies the listed migrations as a chain from the stored version upward. When no
        // chain reaches the schema version declared on AppDB, fallbackToDestructiveMigration makes
        // Room drop and recreate all tables, so stored gallery and swap data is erased rather than
        // the app crashing.
        Room.databaseBuilder(
            androidContext(), AppDB::class.java,"face_swap_app_db"
        ).addMigrations(
            AppDB.migration1to2,
            AppDB.migration2to3,
            AppDB.migration3to5
        ).fallbackToDestructiveMigration().build()
    }
    // Both DAOs come from the one AppDB singleton, so every repository that takes a DAO works on
    // the same database connection.
    single { get<AppDB>().userGalleryDao() }
    single { get<AppDB>().swapImageDao() }

    // Registered under a type-named qualifier, so a plain unqualified get() for this interface
    // finds no definition; consumers must ask with named<ReplicateApiService>(), as the repository
    // binding further down does.
    single<ReplicateApiService>(named<ReplicateApiService>()){
        RetrofitBuilder(ReplicateApiService::class.java, "https://api.replicate.com/v1/").build()
    }
    // Same qualifier rule as above; only the FalAiRepository binding requests it.
    single<FalAiApiService>(named<FalAiApiService>()) {
        RetrofitBuilder(FalAiApiService::class.java, "https://fal.run/fal-ai/").build()
    }

    // Each repository is a single bound to its domain interface, so callers asking for the
    // interface all share one implementation instance; if a get() inside a constructor has no
    // matching binding, Koin fails when that repository is first resolved, not when the module
    // loads.
    single<AppHudRepository> { AppHudRepositoryImpl(get()) }
    // Uses androidContext() directly, which throws unless Koin was started with an Android
    // context.
    single<SharedPreferencesRepository> { SharedPrefsRepositoryImpl(androidContext()) }
    single<ReplicateRepository> { ReplicateRepositoryImpl(get(named<ReplicateApiService>())) }
    single<FileUtilsRepository>{ FileUtilsRepositoryImpl( get(), get()) }
    single<GalleryRepository> { GalleryRepositoryImpl(get()) }
    single<SwapImageRepository>{ SwapImageRepositoryImpl(get()) }
    single<ReviewRepository> { ReviewRepositoryImpl(get()) }
    single<ShareRepository>{ ShareRepositoryImpl(get(), get()) }
    single<ConnectionRepository> { ConnectionRepositoryImpl(get()) }
    single<WatermarkRepository>{ WatermarkRepositoryImpl(get()) }
    single<AdsSharedPreferencesRepository>{ AdsSharedPreferencesRepositoryImpl(get()) }
    // These two implementations take no dependencies and are still shared as singles.
    single<Base64ConverterRepository>{ Base64ConverterRepositoryImpl() }
    single<GiftToolbarRepository>{ GiftToolbarRepositoryImpl() }
    single<FalAiRepository>{ FalAiRepositoryImpl(get(named<FalAiApiService>())) }



    // A factory with androidApplication(), which requires the context given to Koin at startup to
    // be the Application.
    factory<SplashViewModel> { SplashViewModel(get(), get(), androidApplication()) }

    // Declared as a single, unlike most view models below, so every screen that resolves
    // GalleryViewModel gets the same instance and sees the same state for the lifetime of the Koin
    // container; Koin does not tie it to any one screen's lifecycle. HomeViewModel,
    // SingleViewModel, CustomTemplateViewModel and VideoSwapMainViewModel follow the same pattern.
    single<GalleryViewModel> { GalleryViewModel(get(), get(), get(), get(), get()) }
    single<HomeViewModel> { HomeViewModel(get(), get(), get()) }
    single{ SingleViewModel() }
    factory<GenerationViewModel> { GenerationViewModel(get(), get(), get(), get(), get(), get(), get(), get()) }
    factory<TemplatePreviewViewModel> { TemplatePreviewViewModel(get(), get()) }
    factory<ResultViewModel>{ ResultViewModel(get(), get(), get()) }
    factory<PaywallViewModel>{ PaywallViewModel(get(), get(), get()) }
    factory<StartScreensViewModel>{ StartScreensViewModel(get(), get()) }
    // A shared single, while CustomSwapViewModel on the next line is recreated on every
    // resolution.
    single<CustomTemplateViewModel>{ CustomTemplateViewModel(get()) }
    factory<CustomSwapViewModel> { CustomSwapViewModel(get()) }
    factory<VideoPreviewViewModel> { VideoPreviewViewModel(get()) }
    factory <VideoProcessingViewModel>{ VideoProcessingViewModel(get(), get(), get(), get(), get()) }
    factory <VideoResultViewModel>{ VideoResultViewModel(get(), get(), get()) }
    single<VideoSwapMainViewModel>{ VideoSwapMainViewModel(get(),get()) }
    factory<VideoSwapVoronkaViewModel> { VideoSwapVoronkaViewModel(get(),get()) }
    factory<ConnectionDialogViewModel>{ ConnectionDialogViewModel() }
    factory<CategoryViewModel> { CategoryViewModel(get(), get()) }
    factory<ResultSensitiveViewModel> { ResultSensitiveViewModel(get()) }
    factory<MainScreenViewModel> { MainScreenViewModel(get()) }
    factory<FaceHistoryViewModel> { FaceHistoryViewModel(get(), get(), get()) }
    factory<ReviewViewModel> { ReviewViewModel(get(), get(), get()) }
    factory<SubscribedCheckerViewModel> { SubscribedCheckerViewModel(get()) }
    factory<AdsViewModel> { AdsViewModel(get()) }
    factory<GenerationPrefsViewModel> { GenerationPrefsViewModel(get()) }

    // worker() registers under a type qualifier and binds to ListenableWorker
    worker<BackgroundNotificationWorker>{
        // WorkManager only builds this worker through Koin when Koin's worker factory is installed
        // at startup; otherwise this definition is never used.
        BackgroundNotificationWorker(androidContext(), get())
    }

    worker<CloseAppNotificationWorker>{
        CloseAppNotificationWorker(androidContext(), get())
    }

    // The only unqualified CoroutineDispatcher binding, so any constructor here that takes a
    // dispatcher via get() receives Dispatchers.IO; a second unqualified dispatcher binding would
    // be ambiguous with this one.
    single<CoroutineDispatcher> { Dispatchers.IO }


}
