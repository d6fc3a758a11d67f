/*
 * Sets up and tears down the application's service cores, each an implementation bound to an
 * interface key in CoreFactory. init stores the application context, configures alert, rich-text,
 * file, GUID and downloader helpers, and binds about a hundred interfaces. It then starts the
 * video SDK adapter and the SDK wrapper, fetches a few cores early, and runs the inherited core
 * and listener setup. Finally it starts statistics, update checks and a one-time device report.
 * shutdownCores runs the matching stop sequence, and two lazy getters cache the login-notify and
 * connectivity cores in static fields.
 */
package com.garvato.core;

import com.garvato.core.pay.IPayCore;
import com.garvato.core.pay.PayCoreImpl;
import android.content.Context;

import com.privonix.smartdns.DnsManager;
import com.yy.mobile.bizmodel.login.ILoginCore;
import com.yy.mobile.EventBus;
import com.yy.mobile.config.AppConfig;
import com.yy.sdk.crashreport.CrashReporter;
import com.yy.mobile.event.AppTerminateEventArgs;
import com.yy.mobile.file.FileManager;
import com.yy.common.guid.GuidFactory;
import com.yy.mobile.http.RequestInterceptor;
import com.yy.mobile.http.HttpManager;
import com.yy.mobile.rapidboot.RapidBoot;
import com.yy.mobile.richtext.media.RichTextMediaManager;
import com.yy.mobile.sdkwrapper.SdkWrapperManager;
import com.yy.mobile.sdkwrapper.yylive.sdkadapt.SdkAdapter;
import com.yy.mobile.ui.anchorInfoCard.uicore.AnchorInfoCardCoreImpl;
import com.yy.mobile.ui.anchorInfoCard.uicore.IAnchorInfoCardCore;
import com.yy.mobile.ui.basicfunction.uicore.BasicFunctionCoreImpl;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionCore;
import com.yy.mobile.ui.chatemotion.uicore.ChatEmotionCoreImpl;
import com.yy.mobile.ui.chatemotion.uicore.IBaseChatEmotionCore;
import com.yy.mobile.ui.dialog.IDialogLinkManagerCore;
import com.yy.mobile.ui.dialog.IDialogLinkManagerCoreImpl;
import com.yy.mobile.ui.meidabasicvideoview.uicore.IMediaVideoBasicCore;
import com.yy.mobile.ui.meidabasicvideoview.uicore.MediaVideoBasicCoreImpl;
import com.yy.mobile.ui.subscribebroadcast.ISubscribeBroadcastCore;
import com.yy.mobile.ui.subscribebroadcast.SubscribeBroadcastCoreImpl;
import com.yy.mobile.ui.touch.uicore.ITouchCore;
import com.yy.mobile.ui.touch.uicore.TouchCoreImpl;
import com.yy.mobile.ui.turntable.core.ChannelTurntableCoreImpl;
import com.yy.mobile.ui.turntable.core.IChannelTurntableCore;
import com.yy.mobile.ui.utils.rest.base.INavRestCore;
import com.yy.mobile.ui.utils.rest.base.INavRestCoreImpl;
import com.yy.mobile.ui.webview.WebViewCoreImpl;
import com.yy.mobile.ui.webview.purewebview.IPurewebviewCore;
import com.yy.mobile.ui.webview.purewebview.PureWebviewCoreImpl;
import com.yy.mobile.util.Logger;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.DeviceUtils;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.pref.PreferenceManager2;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.yyapi.YYServiceApi;
import com.yy.mobile.yyapi.YYServiceApiImpl;
import com.garvato.core.adposmintor.IAdPosMonitorCore;
import com.garvato.core.adposmonitor.AdPosMonitorImp;
import com.garvato.core.alertmonitor.ProxyAlertManager;
import com.garvato.core.anchortag.AnchorTagImpl;
import com.garvato.core.anchortag.IAnchorTagCore;
import com.garvato.core.artistname.ArtistNameImpl;
import com.garvato.core.artistname.IArtistNameCore;
import com.garvato.core.auth.AuthCoreImpl;
import com.garvato.core.auth.AuthDb;
import com.garvato.core.auth.IAuthDbCore;
import com.garvato.core.auth.bind.IAuthBindCoreImpl;
import com.garvato.core.auth.bind.IBindStateCore;
import com.garvato.core.authv.IAuthVCore;
import com.garvato.core.authv.IAuthVCoreImpl;
import com.garvato.core.basicgunview.IDanmuConfigCore;
import com.garvato.core.basicgunview.IDanmuConfigCoreImp;
import com.garvato.core.broadcast.BroadCastCoreImpl;
import com.garvato.core.broadcast.IBroadCastCore;
import com.garvato.core.broadcast.broadcase.BroadCastCaseCoreImpl;
import com.garvato.core.broadcast.broadcase.IBroadCastCaseCore;
import com.garvato.core.bugreport.BugReportImpl;
import com.garvato.core.bugreport.IBugReport;
import com.garvato.core.bundle.BundleCoreImpl;
import com.garvato.core.bundle.IBundleCore;
import com.garvato.core.channel.channelartist.ChannelArtistCoreImp;
import com.garvato.core.channel.channelartist.IChannelArtistCore;
import com.garvato.core.channel.channelout.ChannelOutCoreImpl;
import com.garvato.core.channel.channelout.IChannelOutCore;
import com.garvato.core.channel.devicelottery.IDeviceLotteryCore;
import com.garvato.core.channel.devicelottery.IDeviceLotteryCoreImpl;
import com.garvato.core.channel.micinfo.ChannelMicCoreImpl;
import com.garvato.core.channel.micinfo.IChannelMicCore;
import com.garvato.core.channel.truthbrave.ITruthBraveCore;
import com.garvato.core.channel.truthbrave.ITruthBraveCoreImpl;
import com.garvato.core.commonsubscribe.CommonSubscribeImpl;
import com.garvato.core.commonsubscribe.ICommonsubscribeCore;
import com.garvato.core.community.DiscoveryCoreImpl;
import com.garvato.core.community.IDiscoveryCore;
import com.garvato.core.community.IDiscoveryPluginCore;
import com.garvato.core.config.ConfigImpl;
import com.garvato.core.config.IConfigCore;
import com.garvato.core.db.DbManager;
import com.garvato.core.db.LiveMusicDbCoreImpl;
import com.garvato.core.discoveryidol.DiscoveryIdolCoreImp;
import com.garvato.core.discoveryidol.IDiscoveryIdolCore;
import com.garvato.core.download.DownLoadCoreImpl;
import com.garvato.core.download.IDownLoadCore;
import com.garvato.core.dynamicload.datacollecter.DownloadCenterHelper;
import com.garvato.core.ent.EntCoreImpl;
import com.garvato.core.ent.EntCoreManagerV2CoreImpl;
import com.garvato.core.ent.IEntCore;
import com.garvato.core.ent.IEntCoreManagerV2Core;
import com.garvato.core.ent.v2.EntChannelInfoUtilCoreImp;
import com.garvato.core.ent.v2.EntCoreFactoryImpl;
import com.garvato.core.ent.v2.EntCoreManagerV2;
import com.garvato.core.ent.v2.IEntChannelInfoUtilCore;
import com.garvato.core.favorite.FavoriteVideoCoreImpl;
import com.garvato.core.favorite.IFavoriteVideoCore;
import com.garvato.core.forebackground.ForeBackgroundCoreImpl;
import com.garvato.core.forebackground.IForeBackgroundCore;
import com.garvato.core.forebackground.ISdkBackgroundCore;
import com.garvato.core.forebackground.SdkBackgroundCoreImpl;
import com.garvato.core.foundation.AppBasicsConfigImp;
import com.garvato.core.foundation.CommonConcernImpl;
import com.garvato.core.foundation.HttpDnsConfigImp;
import com.garvato.core.foundation.IAppBasicsConfigCore;
import com.garvato.core.foundation.ICommonConcernCore;
import com.garvato.core.foundation.IHttpDnsConfigCore;
import com.garvato.core.foundation.ILocationCore;
import com.garvato.core.foundation.ITinyVideoConfigCore;
import com.garvato.core.foundation.LocationCoreImpl;
import com.garvato.core.foundation.TinyVideoConfigImpl;
import com.garvato.core.fpsstat.IFpsStatCore;
import com.garvato.core.gallery.GalleryCoreImpl;
import com.garvato.core.gallery.IGalleryCore;
import com.garvato.core.gallery.IPhotoWatchCountCore;
import com.garvato.core.gallery.PhotoWatchCountImpl;
import com.garvato.core.httphostconfig.HttpHostConfigCoreImpl;
import com.garvato.core.httphostconfig.IHttpHostConfigCore;
import com.garvato.core.interact.IInteractCore;
import com.garvato.core.interact.InteractCoreImpl;
import com.garvato.core.jsonp.EntJSONPCoreImpl;
import com.garvato.core.jsonp.IEntJSONPCore;
import com.garvato.core.live.HomeCoreImpl;
import com.garvato.core.live.IHomeCore;
import com.garvato.core.live.LiveCore.IHomeExportCore;
import com.garvato.core.live.LiveCore.ILiveCore;
import com.garvato.core.live.livenav.LiveCore.ILiveCoreImpl;
import com.garvato.core.livemusic.IMobileLiveMusicDb;
import com.garvato.core.livemusic.MobileLiveMusicDb;
import com.garvato.core.livepush.ILivePushCore;
import com.garvato.core.livepush.LivePushCoreImpl;
import com.garvato.core.logincheck.BindPhoneConfigCore;
import com.garvato.core.logincheck.BindPhoneConfigCoreImpl;
import com.garvato.core.logincheck.ILoginDayCore;
import com.garvato.core.logincheck.IUserLoginNotifyCore;
import com.garvato.core.logincheck.LoginDayCoreImpl;
import com.garvato.core.logincheck.UserLoginNotifyCoreImpl;
import com.garvato.core.logupload.ILogUploadCore;
import com.garvato.core.logupload.LogUploadCoreImpl;
import com.garvato.core.messagenotifycenter.IMessageNotifyCenterCore;
import com.garvato.core.messagenotifycenter.IMessageNotifyCenterDb;
import com.garvato.core.messagenotifycenter.IMessageNotifyCenterDbCore;
import com.garvato.core.messagenotifycenter.MessageNotifyCenterCoreImpl;
import com.garvato.core.mobilelive.ILiveMusicDbCore;
import com.garvato.core.moment.IMomentCore;
import com.garvato.core.moment.MomentCoreImpl;
import com.garvato.core.pcu.ITerminalAPPReportCore;
import com.garvato.core.pcu.TerminalAPPReportImpl;
import com.garvato.core.performancemonitor.FPSCalStatCore;
import com.garvato.core.performancemonitor.MainLooperMonitor;
import com.garvato.core.playwithmc.IPlayWithMCCore;
import com.garvato.core.playwithmc.PlayWithMCCoreImpl;
import com.garvato.core.profile.AnchorWorksImpl;
import com.garvato.core.profile.IAnchorWorksCore;
import com.garvato.core.profile.IProfileCore;
import com.garvato.core.profile.ProfileImpl;
import com.garvato.core.push.IPushHandlerCore;
import com.garvato.core.push.PushHandlerCoreImpl;
import com.garvato.core.qos.QosRequestIntercepter;
import com.garvato.core.report.IReportCore;
import com.garvato.core.report.ReportCoreImpl;
import com.garvato.core.report.config.IReportListConfigCore;
import com.garvato.core.report.config.ReportListConfigImp;
import com.garvato.core.reportdeviceinfo.ReportDeviceCore;
import com.garvato.core.reportdeviceinfo.ReportDeviceCoreImpl;
import com.garvato.core.sdkwrapper.YYVideoLibInfoImp;
import com.garvato.core.search.BaseSearchCoreImpl;
import com.garvato.core.search.IBaseSearchCore;
import com.garvato.core.search.ISearchCore;
import com.garvato.core.search.SearchCoreImpl;
import com.garvato.core.sensitivewords.ISensitiveWordsCore;
import com.garvato.core.sensitivewords.SensitiveWordsCoreImpl;
import com.garvato.core.setting.DontDisturbCoreImpl;
import com.garvato.core.setting.IDontDisturbCore;
import com.garvato.core.setting.ISettingCore;
import com.garvato.core.setting.ISuggestCore;
import com.garvato.core.setting.SettingCoreImpl;
import com.garvato.core.setting.SuggestImpl;
import com.garvato.core.shake.IShakeCore;
import com.garvato.core.shake.ShakeCoreImpl;
import com.garvato.core.share.IShareInfoCore;
import com.garvato.core.share.IShareTextConfigurationCore;
import com.garvato.core.share.ShareInfoCoreImpl;
import com.garvato.core.share.ShareTextConfigurationCoreImpl;
import com.garvato.core.sharpgirl.ISharpGirlCore;
import com.garvato.core.sharpgirl.ISharpgirlVoiceCore;
import com.garvato.core.sharpgirl.SharpGirlCoreImpl;
import com.garvato.core.sharpgirl.SharpgirlVoiceCoreBySystemImpl;
import com.garvato.core.sharpgirl.protocol.ISuite1931Core;
import com.garvato.core.sharpgirl.protocol.Suite1931CoreImpl;
import com.garvato.core.shenqu.IShenquCore;
import com.garvato.core.shenqu.alertmonitor.AlertEventManager;
import com.garvato.core.social.ISocialCore;
import com.garvato.core.social.SocialCoreImpl;
import com.garvato.core.social.gameplay.GamePlayCoreImpl;
import com.garvato.core.social.gameplay.IGamePlayCore;
import com.garvato.core.splash.ISplashCore;
import com.garvato.core.splash.SplashCoreImpl;
import com.garvato.core.statistic.HiidoStatisticImpl;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.subscribe.ISubscribeCore;
import com.garvato.core.subscribe.SubscribeCoreImpl;
import com.garvato.core.tieba.ITiebaCore;
import com.garvato.core.tieba.TiebaCoreImp;
import com.garvato.core.update.IUpdateCore;
import com.garvato.core.update.UpdateCoreImpl;
import com.garvato.core.updateversion.IUpdateVersionCore;
import com.garvato.core.updateversion.UpdateVersionCoreImpl;
import com.garvato.core.uriprovider.IUriProviderCore;
import com.garvato.core.uriprovider.UriProviderCoreImp;
import com.garvato.core.user.IUserCore;
import com.garvato.core.user.IUserDbCore;
import com.garvato.core.user.IUserInfoCore;
import com.garvato.core.user.UserCoreImpl;
import com.garvato.core.user.UserDb;
import com.garvato.core.user.UserInfoCoreImpl;
import com.garvato.core.userproduct.IUserProductCore;
import com.garvato.core.userproduct.UserProductCoreImpl;
import com.garvato.core.utils.ConnectivityCoreImpl;
import com.garvato.core.utils.HandlerCoreImpl;
import com.garvato.core.utils.IConnectivityCore;
import com.garvato.core.utils.IHandlerCore;
import com.garvato.core.verification.IVerificationCore;
import com.garvato.core.verification.VerificationCoreImp;
import com.garvato.core.webview.IWebViewCore;
import com.garvato.core.wspx.FreeDataServiceImpl;
import com.garvato.core.wspx.IFreeDataServiceCore;

import downloader.DownloaderManager;

/**
 * All members are static, so the class is used as a process-wide registry front rather than
 * instantiated; getCore, initCores, initCoreListeners, initBasicCores, getBundleHelper and the
 * appContext and appStat fields come from ICoreManagerBase.
 */
public class CoreManager extends ICoreManagerBase {

    /**
     * Cached by getUserLoginNotifyCore; stays null until the first call that gets a non-null core
     * back from CoreFactory.
     */
    private static IUserLoginNotifyCore userLoginNotifyCore;
    /**
     * Cached by getConnectivityCore, which init also calls near its end so the field is normally
     * filled once init has run.
     */
    private static IConnectivityCore connectivityCore;
    /**
     * Lets a few cores be obtained before init binds the full set: it fetches the share-info and
     * bind-phone config cores and initializes the AuthCoreImpl singleton, discarding the fetched
     * cores.
     */
    public static void registerPreLoginCores(){
        CoreFactory.getCore(IShareInfoCore.class);
        CoreFactory.getCore(BindPhoneConfigCore.class);
        // Works on the AuthCoreImpl singleton directly instead of through CoreFactory, so it does
        // not depend on ILoginCore having been bound yet.
        AuthCoreImpl.getInstance().init();
    }

    /**
     * Expected to run once at application start with the application context; later steps depend
     * on the bindings made in its first half, so the order of the blocks below matters.
     */
    public static void init(Context context){
        // Stored first because FileManager.init, IFreeDataServiceCore.start and the device report
        // further down all read appContext rather than the parameter.
        appContext = context;

        // Alert events go through AlertEventManager from here on; this is installed before any
        // core is created, so cores built later can report alerts through ProxyAlertManager.
        ProxyAlertManager.setManager(new AlertEventManager());
        RichTextMediaManager.getInstance().setCallbacks(appStatListener, appStatCallback);
        // File storage is initialized before the cores are registered and created, so any core
        // that touches FileManager during construction finds it ready.
        FileManager.getInstance().init(appContext);

        Logger2.info("CoreManager", "--------------------------------CoreManager init--------------------------------");

        // The GUID factory is initialized before the core bindings, ahead of every core created
        // later in this method.
        GuidFactory.getInstance().init();

        // Gives the downloader its helper before any download core exists, so downloads started
        // during core setup use DownloadCenterHelper.
        DownloaderManager.getInstance().setHelper(new DownloadCenterHelper());

        //Core register
        if (!CoreFactory.hasCore(IHandlerCore.class)) {
            // Every guarded binding follows this pattern: it binds only when the interface has no
            // binding yet, so a binding made earlier (for example by another module or a test) is
            // kept. If IHandlerCore already maps to some other class, HandlerCoreImpl is never
            // registered and that other class is used.
            CoreFactory.registerCore(IHandlerCore.class, HandlerCoreImpl.class);
        }
        if (!CoreFactory.hasCore(ILoginCore.class)) {
            // Login goes through AuthCoreImpl, the same class registerPreLoginCores initializes as
            // a singleton, unless something bound ILoginCore earlier.
            CoreFactory.registerCore(ILoginCore.class, AuthCoreImpl.class);
        }

        if (!CoreFactory.hasCore(IConnectivityCore.class)) {
            CoreFactory.registerCore(IConnectivityCore.class, ConnectivityCoreImpl.class);
        }
        if (!CoreFactory.hasCore(ICommonsubscribeCore.class)) {
            CoreFactory.registerCore(ICommonsubscribeCore.class, CommonSubscribeImpl.class);
        }
        if (!CoreFactory.hasCore(ILivePushCore.class)) {
            CoreFactory.registerCore(ILivePushCore.class, LivePushCoreImpl.class);
        }
        if (!CoreFactory.hasCore(IUserCore.class)) {
            CoreFactory.registerCore(IUserCore.class, UserCoreImpl.class);
        }
        if (!CoreFactory.hasCore(IProfileCore.class)) {
            CoreFactory.registerCore(IProfileCore.class, ProfileImpl.class);
        }
        if (!CoreFactory.hasCore(IAnchorWorksCore.class)) {
            CoreFactory.registerCore(IAnchorWorksCore.class, AnchorWorksImpl.class);
        }

        if (!CoreFactory.hasCore(IEntCore.class)) {
            CoreFactory.registerCore(IEntCore.class, EntCoreImpl.class);
        }
        if (!CoreFactory.hasCore(IHomeExportCore.class)) {
            // HomeCoreImpl is registered under two keys, IHomeExportCore here and IHomeCore next;
            // whether both keys give one shared instance depends on CoreFactory.
            CoreFactory.registerCore(IHomeExportCore.class, HomeCoreImpl.class);
        }
        if (!CoreFactory.hasCore(IHomeCore.class)) {
            CoreFactory.registerCore(IHomeCore.class, HomeCoreImpl.class);
        }

        if (!CoreFactory.hasCore(ISubscribeCore.class)) {
            CoreFactory.registerCore(ISubscribeCore.class, SubscribeCoreImpl.class);
        }

        if (!CoreFactory.hasCore(IPurewebviewCore.class)) {
            CoreFactory.registerCore(IPurewebviewCore.class, PureWebviewCoreImpl.class);
        }
        if (!CoreFactory.hasCore(IUpdateVersionCore.class)) {
            CoreFactory.registerCore(IUpdateVersionCore.class, UpdateVersionCoreImpl.class);
        }
        if (!CoreFactory.hasCore(IUserLoginNotifyCore.class)) {
            // Bound here and then fetched eagerly after the SDK setup, so getUserLoginNotifyCore
            // normally finds a binding when it is first called.
            CoreFactory.registerCore(IUserLoginNotifyCore.class, UserLoginNotifyCoreImpl.class);
        }

        if (!CoreFactory.hasCore(ISearchCore.class)) {
            CoreFactory.registerCore(ISearchCore.class, SearchCoreImpl.class);
        }
        if (!CoreFactory.hasCore(IBaseSearchCore.class)) {
            CoreFactory.registerCore(IBaseSearchCore.class, BaseSearchCoreImpl.class);
        }
        if (!CoreFactory.hasCore(ISharpGirlCore.class)) {
            CoreFactory.registerCore(ISharpGirlCore.class, SharpGirlCoreImpl.class);
        }
        if (!CoreFactory.hasCore(ISuggestCore.class)) {
            CoreFactory.registerCore(ISuggestCore.class, SuggestImpl.class);
        }
        if (!CoreFactory.hasCore(IBugReport.class)) {
            CoreFactory.registerCore(IBugReport.class, BugReportImpl.class);
        }
        if (!CoreFactory.hasCore(IUpdateCore.class)) {
            CoreFactory.registerCore(IUpdateCore.class, UpdateCoreImpl.class);
        }
        if (!CoreFactory.hasCore(ISettingCore.class)) {
            CoreFactory.registerCore(ISettingCore.class, SettingCoreImpl.class);
        }
        if (!CoreFactory.hasCore(IHiidoStatisticCore.class)) {
            CoreFactory.registerCore(IHiidoStatisticCore.class, HiidoStatisticImpl.class);
        }
        if (!CoreFactory.hasCore(IDontDisturbCore.class)) {
            CoreFactory.registerCore(IDontDisturbCore.class, DontDisturbCoreImpl.class);
        }
        if (!CoreFactory.hasCore(IPushHandlerCore.class)) {
            CoreFactory.registerCore(IPushHandlerCore.class, PushHandlerCoreImpl.class);
        }
        if (!CoreFactory.hasCore(ReportDeviceCore.class)) {
            // Keyed by ReportDeviceCore itself; the end of init fetches it through this key for
            // the one-time device report.
            CoreFactory.registerCore(ReportDeviceCore.class, ReportDeviceCoreImpl.class);
        }
        if (!CoreFactory.hasCore(ILoginDayCore.class)) {
            CoreFactory.registerCore(ILoginDayCore.class, LoginDayCoreImpl.class);
        }
        if (!CoreFactory.hasCore(IBundleCore.class)) {
            CoreFactory.registerCore(IBundleCore.class, BundleCoreImpl.class);
        }
        if (!CoreFactory.hasCore(ITerminalAPPReportCore.class)) {
            CoreFactory.registerCore(ITerminalAPPReportCore.class, TerminalAPPReportImpl.class);
        }

        if (!CoreFactory.hasCore(ISuite1931Core.class)) {
            CoreFactory.registerCore(ISuite1931Core.class, Suite1931CoreImpl.class);
        }

        if (!CoreFactory.hasCore(IAnchorTagCore.class)) {
            CoreFactory.registerCore(IAnchorTagCore.class, AnchorTagImpl.class);
        }

        if (!CoreFactory.hasCore(ILogUploadCore.class)) {
            CoreFactory.registerCore(ILogUploadCore.class, LogUploadCoreImpl.class);
        }
        if (!CoreFactory.hasCore(IMessageNotifyCenterCore.class)) {
            CoreFactory.registerCore(IMessageNotifyCenterCore.class, MessageNotifyCenterCoreImpl.class);
        }
        if (!CoreFactory.hasCore(ISensitiveWordsCore.class)) {
            CoreFactory.registerCore(ISensitiveWordsCore.class, SensitiveWordsCoreImpl.class);
        }
        if (!CoreFactory.hasCore(IDeviceLotteryCore.class)) {
            CoreFactory.registerCore(IDeviceLotteryCore.class, IDeviceLotteryCoreImpl.class);
        }
        if (!CoreFactory.hasCore(IGalleryCore.class)) {
            CoreFactory.registerCore(IGalleryCore.class, GalleryCoreImpl.class);
        }
        if (!CoreFactory.hasCore(ISplashCore.class)) {
            CoreFactory.registerCore(ISplashCore.class, SplashCoreImpl.class);
        }
        if (!CoreFactory.hasCore(IDownLoadCore.class)) {
            CoreFactory.registerCore(IDownLoadCore.class, DownLoadCoreImpl.class);
        }
        if (!CoreFactory.hasCore(IVerificationCore.class)) {
            CoreFactory.registerCore(IVerificationCore.class, VerificationCoreImp.class);
        }

        if (!CoreFactory.hasCore(IArtistNameCore.class)) {
            CoreFactory.registerCore(IArtistNameCore.class, ArtistNameImpl.class);
        }
        if (!CoreFactory.hasCore(IAuthDbCore.class)) {
            // The auth database is bound as a core like any other, so it is built through
            // CoreFactory on first request rather than at this point.
            CoreFactory.registerCore(IAuthDbCore.class, AuthDb.class);
        }
        if (!CoreFactory.hasCore(IMessageNotifyCenterDbCore.class)) {
            // The message-centre database core is bound to IMessageNotifyCenterDb, a type named as
            // an interface that is used here as the implementing class.
            CoreFactory.registerCore(IMessageNotifyCenterDbCore.class, IMessageNotifyCenterDb.class);
        }

        if (!CoreFactory.hasCore(IUserDbCore.class)) {
            CoreFactory.registerCore(IUserDbCore.class, UserDb.class);
        }
        if (!CoreFactory.hasCore(IDiscoveryCore.class)) {
            CoreFactory.registerCore(IDiscoveryCore.class, DiscoveryCoreImpl.class);
        }
        if (!CoreFactory.hasCore(IDiscoveryPluginCore.class)) {
            // DiscoveryCoreImpl is registered under both IDiscoveryCore and IDiscoveryPluginCore;
            // only IDiscoveryCore is fetched at the end of init.
            CoreFactory.registerCore(IDiscoveryPluginCore.class, DiscoveryCoreImpl.class);
        }
        if (!CoreFactory.hasCore(ITiebaCore.class)) {
            CoreFactory.registerCore(ITiebaCore.class, TiebaCoreImp.class);
        }

        if (!CoreFactory.hasCore(IUserInfoCore.class)) {
            CoreFactory.registerCore(IUserInfoCore.class, UserInfoCoreImpl.class);
        }

        if (!CoreFactory.hasCore(IDiscoveryIdolCore.class)) {
            CoreFactory.registerCore(IDiscoveryIdolCore.class, DiscoveryIdolCoreImp.class);
        }

        if (!CoreFactory.hasCore(ISharpgirlVoiceCore.class)) {
            CoreFactory.registerCore(ISharpgirlVoiceCore.class, SharpgirlVoiceCoreBySystemImpl.class);
        }

        if (!CoreFactory.hasCore(IChannelArtistCore.class)) {
            CoreFactory.registerCore(IChannelArtistCore.class, ChannelArtistCoreImp.class);
        }

        if (!CoreFactory.hasCore(IReportCore.class)) {
            CoreFactory.registerCore(IReportCore.class, ReportCoreImpl.class);
        }

        if (!CoreFactory.hasCore(IAuthVCore.class)) {
            CoreFactory.registerCore(IAuthVCore.class, IAuthVCoreImpl.class);
        }

        if (!CoreFactory.hasCore(ITruthBraveCore.class)) {
            CoreFactory.registerCore(ITruthBraveCore.class, ITruthBraveCoreImpl.class);
        }

        if (!CoreFactory.hasCore(IBroadCastCore.class)) {
            CoreFactory.registerCore(IBroadCastCore.class, BroadCastCoreImpl.class);
        }

        if (!CoreFactory.hasCore(IBroadCastCaseCore.class)) {
            CoreFactory.registerCore(IBroadCastCaseCore.class, BroadCastCaseCoreImpl.class);
        }

        if (!CoreFactory.hasCore(IUriProviderCore.class)) {
            CoreFactory.registerCore(IUriProviderCore.class, UriProviderCoreImp.class);
        }
        if (!CoreFactory.hasCore(IEntChannelInfoUtilCore.class)) {
            CoreFactory.registerCore(IEntChannelInfoUtilCore.class, EntChannelInfoUtilCoreImp.class);
        }
        if (!CoreFactory.hasCore(IMomentCore.class)) {
            CoreFactory.registerCore(IMomentCore.class, MomentCoreImpl.class);
        }
        if (!CoreFactory.hasCore(ILocationCore.class)) {
            CoreFactory.registerCore(ILocationCore.class, LocationCoreImpl.class);
        }
        if (!CoreFactory.hasCore(ISocialCore.class)){
            CoreFactory.registerCore(ISocialCore.class,SocialCoreImpl.class);
        }
        if (!CoreFactory.hasCore(IShareTextConfigurationCore.class)){
            CoreFactory.registerCore(IShareTextConfigurationCore.class,ShareTextConfigurationCoreImpl.class);
        }

        if (!CoreFactory.hasCore(IBindStateCore.class)){
            CoreFactory.registerCore(IBindStateCore.class,IAuthBindCoreImpl.class);
        }

        if (!CoreFactory.hasCore(IShareInfoCore.class)){
            // The share-info core fetched in registerPreLoginCores is bound here, only if no
            // earlier binding exists.
            CoreFactory.registerCore(IShareInfoCore.class,ShareInfoCoreImpl.class);
        }

        if (!CoreFactory.hasCore(IAdPosMonitorCore.class)){
            CoreFactory.registerCore(IAdPosMonitorCore.class,AdPosMonitorImp.class);
        }
        if (!CoreFactory.hasCore(IForeBackgroundCore.class)){
            CoreFactory.registerCore(IForeBackgroundCore.class,ForeBackgroundCoreImpl.class);
        }
        if (!CoreFactory.hasCore(ISdkBackgroundCore.class)){
            CoreFactory.registerCore(ISdkBackgroundCore.class,SdkBackgroundCoreImpl.class);
        }
        if(!CoreFactory.hasCore(IDanmuConfigCore.class)){
            CoreFactory.registerCore(IDanmuConfigCore.class, IDanmuConfigCoreImp.class);
        }

        if(!CoreFactory.hasCore(IMobileLiveMusicDb.class)){
            CoreFactory.registerCore(IMobileLiveMusicDb.class, MobileLiveMusicDb.class);
        }

         if (!CoreFactory.hasCore(ICommonConcernCore.class)) {
            CoreFactory.registerCore(ICommonConcernCore.class, CommonConcernImpl.class);
        }
        if (!CoreFactory.hasCore(IConfigCore.class)) {
            CoreFactory.registerCore(IConfigCore.class, ConfigImpl.class);
        }

        if(!CoreFactory.hasCore(IPhotoWatchCountCore.class)){
            CoreFactory.registerCore(IPhotoWatchCountCore.class, PhotoWatchCountImpl.class);
        }
        if(!CoreFactory.hasCore(IUserProductCore.class)){
            CoreFactory.registerCore(IUserProductCore.class, UserProductCoreImpl.class);
        }
        if(!CoreFactory.hasCore(ILiveMusicDbCore.class)){
            CoreFactory.registerCore(ILiveMusicDbCore.class, LiveMusicDbCoreImpl.class);
        }
        // Unlike the guarded bindings, these replace any existing binding, so a binding made
        // before init for these interfaces does not survive.
        CoreFactory.registerCoreForced(INavRestCore.class, INavRestCoreImpl.class);
        CoreFactory.registerCoreForced(IDialogLinkManagerCore.class, IDialogLinkManagerCoreImpl.class);
        CoreFactory.registerCoreForced(IBasicFunctionCore.class, BasicFunctionCoreImpl.class);
        CoreFactory.registerCoreForced(IChannelTurntableCore.class, ChannelTurntableCoreImpl.class);
        CoreFactory.registerCoreForced(IMediaVideoBasicCore.class, MediaVideoBasicCoreImpl.class);
        CoreFactory.registerCoreForced(IAnchorInfoCardCore.class, AnchorInfoCardCoreImpl.class);
        CoreFactory.registerCoreForced(ITouchCore.class, TouchCoreImpl.class);
        CoreFactory.registerCoreForced(ISubscribeBroadcastCore.class, SubscribeBroadcastCoreImpl.class);
        CoreFactory.registerCoreForced(IBaseChatEmotionCore.class, ChatEmotionCoreImpl.class);
        // The guarded pattern resumes after the forced bindings; the config cores below keep any
        // earlier binding.
        if (!CoreFactory.hasCore(IAppBasicsConfigCore.class)) {
            CoreFactory.registerCore(IAppBasicsConfigCore.class, AppBasicsConfigImp.class);
        }
        if (!CoreFactory.hasCore(IHttpDnsConfigCore.class)) {
            CoreFactory.registerCore(IHttpDnsConfigCore.class, HttpDnsConfigImp.class);
        }
        if (!CoreFactory.hasCore(ITinyVideoConfigCore.class)) {
            CoreFactory.registerCore(ITinyVideoConfigCore.class,  TinyVideoConfigImpl.class);
        }
        if (!CoreFactory.hasCore(BindPhoneConfigCore.class)) {
            // Like IShareInfoCore, this key is also fetched by registerPreLoginCores and is bound
            // here only if nothing bound it before.
            CoreFactory.registerCore(BindPhoneConfigCore.class, BindPhoneConfigCoreImpl.class);
        }
        if(!CoreFactory.hasCore(IFpsStatCore.class)){
            CoreFactory.registerCore(IFpsStatCore.class, FPSCalStatCore.class);
        }
        if (!CoreFactory.hasCore(IHttpHostConfigCore.class)) {
            CoreFactory.registerCore(IHttpHostConfigCore.class, HttpHostConfigCoreImpl.class);
        }
        if (!CoreFactory.hasCore(IChannelOutCore.class)) {
            CoreFactory.registerCore(IChannelOutCore.class, ChannelOutCoreImpl.class);
        }
        if(!CoreFactory.hasCore(IReportListConfigCore.class)){
            CoreFactory.registerCore(IReportListConfigCore.class,ReportListConfigImp.class);
        }
        if(!CoreFactory.hasCore(IInteractCore.class)){
            CoreFactory.registerCore(IInteractCore.class, InteractCoreImpl.class);
        }
        if(!CoreFactory.hasCore(IEntJSONPCore.class)){
            CoreFactory.registerCore(IEntJSONPCore.class, EntJSONPCoreImpl.class);
        }

        if(!CoreFactory.hasCore(IEntCoreManagerV2Core.class)){
            CoreFactory.registerCore(IEntCoreManagerV2Core.class, EntCoreManagerV2CoreImpl.class);
        }
        if(!CoreFactory.hasCore(ILiveCore.class)){
            CoreFactory.registerCore(ILiveCore.class, ILiveCoreImpl.class);
        }
        if (!CoreFactory.hasCore(IChannelMicCore.class)) {
            CoreFactory.registerCore(IChannelMicCore.class, ChannelMicCoreImpl.class);
        }
        if(!CoreFactory.hasCore(IShakeCore.class)){
            CoreFactory.registerCore(IShakeCore.class, ShakeCoreImpl.class);
        }
        if(!CoreFactory.hasCore(IWebViewCore.class)){
            CoreFactory.registerCore(IWebViewCore.class, WebViewCoreImpl.class);
        }

        if(!CoreFactory.hasCore(IFreeDataServiceCore.class)) {
            CoreFactory.registerCore(IFreeDataServiceCore.class, FreeDataServiceImpl.class);
        }

        if(!CoreFactory.hasCore(IPlayWithMCCore.class)) {
            CoreFactory.registerCore(IPlayWithMCCore.class, PlayWithMCCoreImpl.class);
        }
        if(!CoreFactory.hasCore(IGamePlayCore.class)) {
            CoreFactory.registerCore(IGamePlayCore.class, GamePlayCoreImpl.class);
        }
        if(!CoreFactory.hasCore(IFavoriteVideoCore.class)) {
            CoreFactory.registerCore(IFavoriteVideoCore.class, FavoriteVideoCoreImpl.class);
        }
        if (!CoreFactory.hasCore(IPayCore.class)) {
            // Last binding; everything fetched from here on assumes its interface is already
            // bound.
            CoreFactory.registerCore(IPayCore.class, PayCoreImpl.class);
        }

        // Marks on the boot tracer the point where all core classes are registered, so startup
        // timing can be split at this step.
        RapidBoot.registryTracer.mark("CoreFactory.registerCoreClass");

        // The begin and end calls bracket SdkAdapter.init under one label, so the trace measures
        // only the SDK adapter start.
        RapidBoot.sdkTracer.begin("@SdkAdapterInitSdk");

        // Gives the video SDK adapter the context and a YYVideoLibInfoImp built from the same
        // context.
        SdkAdapter.init(context, new YYVideoLibInfoImp(context));

        RapidBoot.sdkTracer.end("@SdkAdapterInitSdk");

        //初始化yyservice module的API
        CoreApiManager.getInstance().putApi(YYServiceApi.class, new YYServiceApiImpl());

        // The SDK wrapper is initialized after SdkAdapter.init and after the YYServiceApi entry is
        // added to CoreApiManager.
        SdkWrapperManager.getInstance().init();

        //after register core
        //注册日志模块特定的核心
        getCore(ILogUploadCore.class);
        //预取版本检查
        CoreFactory.getCore(IUpdateVersionCore.class);
        // Each of these fetches discards the returned core; they run only so these cores are
        // created now instead of on first use elsewhere.
        CoreFactory.getCore(IUserLoginNotifyCore.class);
        //预取uri核心
        CoreFactory.getCore(IUriProviderCore.class);

        // EntCoreManagerV2 gets its factory class before initCores runs.
        EntCoreManagerV2.getInstance().setCoreFactoryClass(EntCoreFactoryImpl.class);

        // QosRequestIntercepter is added to HttpManager before initCores, so it is in place for
        // any HTTP request made from this point on.
        HttpManager.getInstance().addInterceptors(new RequestInterceptor[]{new QosRequestIntercepter()});

        // 加载所有的核心
        initCores();
        // Settings are applied through Env only after initCores has loaded the cores.
        Env.getInstance().applySettings();


        //Hiido统计初始化
        CoreFactory.getCore(IHiidoStatisticCore.class).init(context);
        // Both statistics providers are installed right after the Hiido core's init(context); they
        // look the core up again on every call, so they use whatever IHiidoStatisticCore is bound
        // at that time.
        initStatisticDelegate(context);
        initStatisticReporter(context);

        // Listeners and basic cores are set up after the statistics providers, and before the
        // update refresh and the eager fetches below.
        initCoreListeners();
        initBasicCores();

        //update
        getCore(IUpdateCore.class).refreshUpdate();

        // The ad-position monitor, broadcast and SDK-background cores are fetched only to create
        // them now; their return values are discarded.
        CoreFactory.getCore(IAdPosMonitorCore.class);

        //初始化直播广播核心
        CoreFactory.getCore(IBroadCastCore.class);

        CoreFactory.getCore(ISdkBackgroundCore.class);

        //app bi
        CoreFactory.getCore(ITerminalAPPReportCore.class).startAppStatistic();
        // The dialog-link and tiny-video config cores are only fetched here; the dialog-link core
        // is one of the interfaces force-bound above, so it is always DialogLinkManagerCoreImpl's
        // class.
        CoreFactory.getCore(IDialogLinkManagerCore.class);
        CoreFactory.getCore(ITinyVideoConfigCore.class);

        CoreFactory.getCore(IChannelOutCore.class);

        CoreFactory.getCore(IWebViewCore.class);

        // Unlike the neighbouring fetches, this one also starts the free-data service with the
        // stored application context.
        CoreFactory.getCore(IFreeDataServiceCore.class).start(appContext);

        CoreFactory.getCore(IEntChannelInfoUtilCore.class);
        CoreFactory.getCore(ISharpGirlCore.class);
        // Fills the connectivityCore cache field as a side effect; the returned value is not used
        // here.
        getConnectivityCore();
        CoreFactory.getCore(ISocialCore.class);
        CoreFactory.getCore(IDeviceLotteryCore.class);

        //Discovery
        CoreFactory.getCore(IDiscoveryCore.class);

        // device info is reported only once
        if (!PreferenceManager2.getInstance().getBoolean("reportedDeviceInfo", false)) {
            // The report runs only while the stored flag is false or absent; on a fresh install
            // the default false leads here once.
            Logger2.info("CoreManager", "reportDeviceInfo");
            CoreFactory.getCore(ReportDeviceCore.class).reportDeviceInfo(appContext);
        }
        // Written after the branch whether or not a report was made in this run, so later launches
        // skip the report while this preference keeps the value true.
        PreferenceManager2.getInstance().putBoolean("reportedDeviceInfo", true);
    }

    /**
     * Installs a DeviceUtils provider whose value is the Hiido app key for the context passed
     * here.
     */
    public static void initStatisticDelegate(final Context statContext) {
        DeviceUtils.setProvider(new DeviceUtils.Provider() {
            @Override
            public String getValue(Context context) {
                // Ignores the context given to getValue and always uses statContext captured at
                // install time; the core is looked up on each call rather than cached.
                return ICoreManagerBase.getCore(IHiidoStatisticCore.class).getHiidoAppKey(statContext);
            }
        });
    }

    /**
     * Installs a NetworkUtils provider whose value is the Hiido app id, built the same way as the
     * provider in initStatisticDelegate.
     */
    public static void initStatisticReporter(final Context statContext) {
        NetworkUtils.setProvider(new NetworkUtils.Provider() {
            @Override
            public String getValue(Context context) {
                // As in the other provider, the getValue argument is unused and the Hiido core is
                // looked up again on every call.
                return ICoreManagerBase.getCore(IHiidoStatisticCore.class).getHiidoAppId(statContext);
            }
        });
    }

    /**
     * Stops the cores in a fixed order. Everything sits in one try block, so the first step that
     * throws skips all later steps, and the Throwable is only logged, never rethrown.
     */
    public static void shutdownCores(){
        try {
            // Informs the crash reporter of the app's state before any core is stopped.
            CrashReporter.setAppState(4, null);
            // Bundles are stopped first, then log upload is cancelled and bundle checking ends,
            // before config and HTTP are shut down.
            getBundleHelper().stopAll();
            getCore(ILogUploadCore.class).cancelUpload2();
            getCore(IBundleCore.class).stopChecking();
            // IShenquCore is the only core here checked for null before use.
            IShenquCore core = getCore(IShenquCore.class);
            if (core != null) {
                core.closeMainPage();
            }
            //停止统计
            getCore(ITerminalAPPReportCore.class).endAppStatistic();

            // The app config is saved before HttpManager shuts down and the databases are
            // released.
            AppConfig.getInstance().save();
            HttpManager.getInstance().shutdown();
            DbManager.releaseAll();
            // Listeners on the EventBus get AppTerminateEventArgs only after HTTP and the
            // databases have been shut down.
            EventBus.getInstance().post(new AppTerminateEventArgs());

            if (!Logger2.isDebug()) {
                Logger2.debug("zs", "zs---IProtoMgr.instance().deInit()--onTerminate()");
            }

            // Logs are flushed before the DNS manager and the main-looper monitor are released.
            Logger2.flush();

            DnsManager.release();
            MainLooperMonitor.stopMonitor();

            // Called with null, after the flush and before the location core is released.
            PreferenceManager2.getInstance().clearPrefs(null);

            // 释放掉正在定位的引用
            getCore(ILocationCore.class).releaseLocation();
        } catch (Throwable e) {
            // Logs the Throwable by concatenating it into the message, which records its toString
            // rather than its stack trace.
            Logger2.error("zs", "onTerminate()" + e);
        }
    }

    /**
     * Takes no action besides writing an info log entry.
     */
    public static void onForceUpdate() {
        Logger2.info("CoreManager", "OnForceUpdate");
    }

    /**
     * Shuts down the Logger class, not Logger2, which shutdownCores flushes; the two are separate
     * calls.
     */
    public static void shutdownLogging(){
        if (!Logger2.isDebug()) {
            Logger2.debug("zs", "zs---IProtoMgr.instance().deInit()--onTerminate()");
        }
        Logger.shutdown();
    }

    /**
     * Lazily fetches and caches the login-notify core. A null result is not stored as a hit, so
     * the next call asks CoreFactory again. There is no locking, so two threads racing on the
     * first call may each call CoreFactory.
     */
    public static IUserLoginNotifyCore getUserLoginNotifyCore() {
        if(userLoginNotifyCore == null) {
            // The cached value is whatever CoreFactory returns at the time of the first successful
            // call; a later rebinding of IUserLoginNotifyCore is not seen here.
            userLoginNotifyCore = CoreFactory.getCore(IUserLoginNotifyCore.class);
        }
        return userLoginNotifyCore;
    }

    /**
     * Same lazy caching as getUserLoginNotifyCore: a null result is retried on the next call, and
     * there is no locking.
     */
    public static IConnectivityCore getConnectivityCore(){
        if(null == connectivityCore){
            // Whatever CoreFactory returns on the first non-null fetch stays cached for the
            // process, including across shutdownCores, which does not clear this field.
            connectivityCore = CoreFactory.getCore(IConnectivityCore.class);
        }
        return connectivityCore;
    }
}
