/*
 * Builds the application's dependency graph once, in its constructor, by wrapping each factory in
 * ScopedProvider.of and storing the result. Factories receive the constructor's modules and
 * providers created earlier in the same init block, so the order of assignments is a dependency
 * order: a provider must exist before any factory that takes it. Some providers stay local and
 * reach callers only through the providers built from them. classChecks is a plain instance handed
 * to two factories.
 */
package app.di3

import android.app.Application
import app.analytics.Analytics
import app.billing.BillingState
import app.generator.ServiceBridge
import app.builders.AnalyticsFactory
import app.builders.FlowFactory
import app.checks.ClassChecks
import app.concurrency.DispatcherHolder
import app.config.Config
import app.context.ContextFactory
import app.controls.ControlBlockHelper
import app.controls.SwipeCallbackAdapter
import app.di2.Provider
import app.data.DataSource
import app.data.NetworkClient
import app.data.ScreenFactory
import app.data.SessionFactory
import app.data.StoreFactory
import app.di2.ScopedProvider
import app.enums.EnumEntriesFactory
import app.factories.ProviderFactory
import app.flow.FlowUtils
import app.flow.Logger
import app.headers.Headers
import app.images.ImageRepository
import app.keys.MappingKeys
import app.locale.LocaleProvider
import app.providers.ClockFactory
import app.providers.ExecutorFactory
import app.core.ProviderHolder
import app.purchases.PaymentFactory
import app.resources.ResourceHolder
import app.services.AdPolicy
import app.services.AdPolicyFactory
import app.services.GalleryStore
import app.services.GalleryStoreFactory
import app.services.ImageLoader
import app.services.NavigationState
import app.services.RateState
import app.services.SessionStore
import app.services.SettingsRepository
import app.services.StateFactory
import app.services.WorkerRegistry
import app.setup.ApplicationModule
import app.swap.SwapFactory
import app.types.TypeUtils
import app.values.ValueSource
import java.util.concurrent.Executor
import kotlin.jvm.internal.k_2

/**
 * Dependency graph of the application, wired from its modules in dependency order.
 */
class AppGraph(
    keys: MappingKeys,
    resources: ResourceHolder,
    applicationModule: ApplicationModule,
    dataSource: DataSource,
    networkClient: NetworkClient,
    typeUtils: TypeUtils,
    enumFactory: EnumEntriesFactory,
    flowUtils: FlowUtils,
    config: Config,
    logger: Logger,
    screenFactory: ScreenFactory
) {
    /**
     * Every property is a val with no initializer, so Kotlin requires the init block to assign
     * each one exactly once.
     */
    val application: Provider<Application>
    val settingsRepository: Provider<SettingsRepository>
    val analytics: Provider<Analytics>
    val dispatcherProvider: Provider<DispatcherHolder>
    val clockProvider: Provider<DispatcherHolder>
    val adPolicy: Provider<AdPolicy>
    val localeProvider: Provider<ValueSource<String>>
    val stringProvider: Provider<ValueSource<String>>
    val imageLoader: Provider<ImageLoader>
    val billingState: Provider<BillingState>
    val sessionStore: Provider<SessionStore>
    val imageRepository: Provider<ImageRepository>
    val classChecks: ClassChecks
    val galleryStore: Provider<GalleryStore>
    val navigationState: Provider<NavigationState>
    val rateState: Provider<RateState>
    val workerRegistry: Provider<WorkerRegistry>
    val ioExecutor: Provider<Executor>
    val backgroundExecutor: Provider<Executor>

    init {
        // application comes first because settingsRepository, localeProvider and the swap,
        // gallery, session and flow factories all take it.
        application = ScopedProvider.of(ContextFactory(applicationModule, 2))
        settingsRepository = ScopedProvider.of(ProviderHolder(application, 6))
        // keysProvider is passed to AnalyticsFactory together with keys itself and is not exposed
        // as a property.
        val keysProvider = ScopedProvider.of(ProviderFactory(keys, 8))
        analytics = ScopedProvider.of(AnalyticsFactory(keys, keysProvider))
        dispatcherProvider = ScopedProvider.of(k_2())
        clockProvider = ScopedProvider.of(ClockFactory())
        val resourcesProvider = ScopedProvider.of(TypeUtils(resources, 10))
        // adPolicy takes three providers built just above, so moving it earlier would not compile.
        adPolicy = ScopedProvider.of(AdPolicyFactory(dispatcherProvider, clockProvider, resourcesProvider, 0))
        localeProvider = ScopedProvider.of(LocaleProvider(dataSource, application))
        stringProvider = ScopedProvider.of(ServiceBridge(networkClient, 6))
        // ContextFactory is reused here with networkClient and a different trailing integer than
        // for application, so the class alone does not tell what a provider yields.
        imageLoader = ScopedProvider.of(ContextFactory(networkClient, 3))
        billingState = ScopedProvider.of(ProviderFactory(logger, 7))
        // sessionStore takes billingState, which must be assigned on the line before.
        sessionStore = ScopedProvider.of(StoreFactory(typeUtils, billingState, 0))
        ScopedProvider.of(StateFactory(typeUtils, sessionStore))
        imageRepository = ScopedProvider.of(ControlBlockHelper(logger, 5))
        val swapProvider = ScopedProvider.of(SwapFactory(enumFactory, application))
        // One ClassChecks is created directly, not through a provider, and the same object is
        // shared by galleryStore and rateState.
        classChecks = ClassChecks(flowUtils)
        galleryStore = ScopedProvider.of(GalleryStoreFactory(swapProvider, application, classChecks))
        val sessionProvider = ScopedProvider.of(SessionFactory(enumFactory, application))
        navigationState = ScopedProvider.of(StateFactory(sessionProvider))
        ScopedProvider.of(Headers.InstanceHolder.INSTANCE)
        // flowProvider stays local; rateState receives it together with the shared classChecks.
        val flowProvider = ScopedProvider.of(FlowFactory(5, enumFactory, application, false))
        rateState = ScopedProvider.of(PaymentFactory(flowProvider, classChecks))
        val screenProvider = ScopedProvider.of(ProviderHolder(screenFactory, 7))
        // workerRegistry depends on screenProvider and on applicationModule, the same module that
        // seeds application.
        workerRegistry = ScopedProvider.of(StoreFactory(applicationModule, screenProvider, 1))
        ioExecutor = ScopedProvider.of(SwipeCallbackAdapter(screenFactory, 5))
        backgroundExecutor = ScopedProvider.of(ExecutorFactory(screenFactory, 7))
    }
}
