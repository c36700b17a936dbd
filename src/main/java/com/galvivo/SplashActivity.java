/*
 * Runs the startup splash screen. Once the server layer is ready and the network is up, it fetches
 * app config, requests a public key and initialises the ad manager side by side. A background
 * waiter blocks on a CountDownLatch created with two counts, then posts navigation to the main tab
 * screen on the UI thread. Config results, key success and ad outcomes (init failure, load or play
 * error, close, timeout, skip) can each count the latch down. A main-looper handler drives the
 * delayed config rechecks and the one-time ad step. onDestroy tears down the handler, the
 * callbacks and the waiter.
 */
package com.galvivo;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import com.base.model.proto.ApiResultProto;
import com.galvivo.adv.views.AdvSplashView;
import com.galvivo.adv.views.StartUpImageConfig;
import com.galvivo.base.BaseSplashActivity;
import com.galvivo.engineer.EngineerLog;
import com.galvivo.engineer.EngineerSettings;
import com.galvivo.module.personal.ServerErrorActivity;
import com.galvivo.request.utils.RequestParams;
import com.galvivo.request.utils.RequestSetup;
import com.galvivo.request.utils.StartupTracker;
import com.galvivo.views.widgets.ToastHelper;
import com.galvivo.views.widgets.effect_text.EffectTextView;
import com.huijin.ads.enity.AdsResourceEnum;
import com.lxf.sncgzltzsxyx.R;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;

import adsdk.AdEventAdapter;
import adsdk.AdInitCallback;

import appconfig.ConfigData;
import appconfig.ConfigManager;
import appconfig.OnConfigAcquireListener;

import appsetup.AppIdentity;
import appsetup.ModuleSwitch;

import server.ServerManager;

import common.AppContext;
import common.DeviceInfo;
import common.DownloadHelper;

import statusbar.StatusBarHelper;

import network.NetworkUtils;

import executor.TaskExecutor;

import security.KeyHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashActivity extends BaseSplashActivity {
    /**
     * Message codes read by the handler below: checkConfigMsg triggers a config recheck, and
     * checkAdMsg triggers the one-time ad step.
     */
    private final int checkConfigMsg = 1000;
    private final int checkAdMsg = 1001;
    SplashViews splashViews;
    WeakReference<Activity> activityRef;
    private StatusBarHelper statusBarHelper;
    private Runnable timeoutRunnable;
    long startTime;
    /**
     * Reset by initData and set once the handler has run the ad step, so a repeated checkAdMsg
     * does nothing.
     */
    private boolean adInitDone = false;
    private boolean hasStarted = false;
    private boolean configInited = false;
    /**
     * Set by onAdLoadError's skip branch and read by the splash view's finish listener; onDestroy
     * resets it.
     */
    boolean adSkipRequested;
    /**
     * Counts failed key requests; one retry is allowed before the error toast.
     */
    private int publicKeyRetryCount = 0;
    /**
     * Used with configRetryLimit by checkConfigExists and the handler: starting at 1 with a limit
     * of 12, a still-fetching config gets at most 11 rechecks, about one second apart.
     */
    private int configRetryCount = 1;
    private int configRetryLimit = 12;
    /**
     * Created in startInitTasks; every success, failure or timeout path counts it down, and the
     * waiter navigates once it reaches zero.
     */
    CountDownLatch initLatch;
    /**
     * Future of the background waiter, kept so onDestroy can interrupt it.
     */
    private Future<?> latchWaiter;

    @Override
    protected void initData() {
        // Flags are cleared on every initData so a fresh run repeats the config and ad steps.
        hasStarted = false;
        configInited = false;
        adInitDone = false;
        if (activityRef == null) {
            activityRef = new WeakReference<>(this);
        }
        // Looks up the views on the activity's current layout.
        splashViews = new SplashViews(activityRef.get());
        setupStatusBar(activityRef.get());
        // Registration is undone in onDestroy; it lets onDownloadEvent receive download events on
        // the main thread.
        EventBus.getDefault().register(this);
        publickey.PublicKeyClient.getInstance().init();

        // 服务已就绪时先检查网络，否则等待服务回调
        if (ServerManager.getInstance().isReady()) {
            // Without a network the splash hands over to the error screen and closes, so none of
            // the init tasks start.
            if (!NetworkUtils.isAvailable(AppContext.get())) {
                Log.e("SplashActivity", "-------------1");
                ServerErrorActivity.Companion.start(this);
                finish();
            } else {
                startInitTasks();
            }
        } else {
            // The callback is removed in onDestroy, so a splash closed before the server answers
            // gets no onReady or onFailed.
            ServerManager.getInstance().addCallback(new ServerManager.Callback() {
                @Override
                public void onFailed() {
                    Log.e("SplashActivity", "---------2222----1");
                    ServerErrorActivity.Companion.start(SplashActivity.this);
                    finish();
                }

                @Override
                public void onReady() {
                    startInitTasks();
                }
            });
        }
    }

    /**
     * Runs on an executor thread; any exception from setup is swallowed, and no latch count
     * depends on it.
     */
    private static void initSdkServices() {
        try {
            RequestSetup.INSTANCE.init();
            RequestParams.INSTANCE.setProvider(DeviceInfo::collect);
        } catch (Exception e) {
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.welcome_activity2;
    }

    /**
     * The context argument is unused; the helper is built from activityRef instead.
     */
    @Override
    public void setupStatusBar(Context context) {
        if (activityRef == null) {
            activityRef = new WeakReference<>(this);
        }
        statusBarHelper = StatusBarHelper.with(activityRef.get());
        statusBarHelper.statusBarColor(com.kwad.sdk.R.color.white);
        statusBarHelper.darkFont(true);
        statusBarHelper.transparentBar();
        statusBarHelper.init();

        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // The cutout mode constant exists from API 28, so older devices keep the default and only
        // get the fullscreen flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        getWindow().setAttributes(attributes);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppIdentity.getInstance().setName("dytt");
        // initData creates the reference the same way when it is missing, so either method may run
        // first.
        if (activityRef == null) {
            activityRef = new WeakReference<>(this);
        }
    }

    @Override
    protected void onDestroy() {
        adSkipRequested = false;
        EventBus.getDefault().unregister(this);
        ServerManager.getInstance().removeCallback();
        // Cancels any pending splash ad and releases the ad manager before the views are dropped,
        // so ad callbacks after this fail isActivityValid.
        ad.AdManager.getInstance().cancelSplash();
        ad.AdManager.getInstance().release();
        if (statusBarHelper != null) {
            statusBarHelper.destroy();
            statusBarHelper = null;
        }
        if (activityRef != null) {
            activityRef.clear();
        }
        if (handler != null) {
            // A null token removes every pending checkConfigMsg, checkAdMsg and posted runnable.
            // Nulling the field then stops AdInitListener and checkConfigExists from posting
            // again.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (splashViews.adContainer != null) {
            splashViews.adContainer = null;
        }
        if (splashViews != null) {
            splashViews = null;
        }
        // A splash left before its latch reaches zero interrupts its waiter, which then ends
        // without navigating.
        if (latchWaiter != null) {
            latchWaiter.cancel(true);
        }
        if (initLatch != null) {
            initLatch = null;
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(event.DownloadEvent downloadEvent) {
        DownloadHelper.handle(this, downloadEvent.task);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only Back is handled here: it closes the splash without navigating, and onDestroy then
        // cancels the waiter.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        finish();
        return true;
    }

    /**
     * Static entry point for a timeout raised outside the activity; it counts the latch down like
     * any other finished step.
     */
    public static void notifyAdTimeout(SplashActivity splashActivity) {
        splashActivity.onAdLoadTimeout();
    }

    /**
     * 标记配置初始化完成，并 countDown latch。
     */
    private void onConfigAcquired() {
        // Success and failure both land here, so a fetch that fails on the first try still
        // releases one latch count.
        configInited = true;
        if (initLatch != null) {
            initLatch.countDown();
        }
    }

    /**
     * 配置仍在拉取且未超过重试次数时，延迟再次检查；否则标记配置完成。
     */
    private void checkConfigExists() {
        // Rechecks only while a fetch is still running and the retry count is below the limit.
        // With the count at 12 the check falls through to onConfigAcquired instead of posting
        // again.
        if (ConfigManager.getInstance().isFetching() && configRetryCount < configRetryLimit) {
            if (handler != null) {
                handler.sendEmptyMessageDelayed(checkConfigMsg, 1000);
            }
        } else {
            EngineerLog.d("SplashActivity", "tryCheckConfigExist initWhenConfigExist=");
            onConfigAcquired();
        }
    }

    /**
     * May be called from the waiter's UI post and from onAdClosed. The first call clears pending
     * messages and the timeout before dropping the handler.
     */
    final void navigateToMain() {
        if (handler != null) {
            handler.removeMessages(checkConfigMsg);
            handler.removeMessages(checkAdMsg);
            cancelTimeout();
        }
        // Once the handler is null, checkConfigExists and AdInitListener post
        // nothing more.
        if (handler != null) {
            handler = null;
        }
        // Navigation needs a non-empty key in KeyHolder; otherwise only a toast is shown and the
        // splash stays open.
        if (TextUtils.isEmpty(KeyHolder.getInstance().getKey())) {
            Toast.makeText(getApplicationContext(), "初始化失败，请退出重试！", Toast.LENGTH_SHORT).show();
        } else {
            MainTabActivity.start(this);
            finish();
            // The transition is set right after finish so the splash fades out as the main screen
            // fades in.
            overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
        }
    }

    private void navigateWhenReady() {
        navigateToMain();
    }

    private void onAdLoadTimeout() {
        Log.e("SplashActivity", "广告加载超时 ... ");
        if (initLatch != null) {
            initLatch.countDown();
        }
    }

    /**
     * Runs on an executor thread, because await blocks until the latch hits zero; the navigation
     * itself is posted back to the UI thread.
     */
    private void waitForAllTasks() {
        try {
            Log.e("SplashActivity", "等待所有任务完成");
            initLatch.await();
            Log.e("SplashActivity", "所有任务完成");
            runOnUiThread(() -> navigateWhenReady());

        } catch (InterruptedException e) {
            // An interrupt from onDestroy ends up here, so no navigation is posted.
            e.printStackTrace();
        }
    }


    /**
     * 是否有可用的闪屏广告配置。
     */
    private boolean isAdConfigured() {
        ad.AdConfig model = ad.AdManager.getInstance().getSplashAdConfig();
        // A config counts as present only when it exists and carries a non-empty ad id.
        return model != null && !TextUtils.isEmpty(model.getAdId());
    }

    /**
     * 加载闪屏广告。
     *
     * @return 是否加载成功
     */
    private boolean loadSplashAd() {
        //不是显示闪屏图的话,直接返回
        if (!checkStartupImage()) {
            // checkStartupImage returns false, so this exits before the listener or the splash
            // view is started.
            return false;
        }
        splashViews.adView.setOnSplashEventListener(new AdvSplashView.OnSplashEventListener() {
            @Override
            public void onFinish() {
                // The view's finish releases a latch count only when no ad is configured or a skip
                // was requested; otherwise the ad callbacks release it.
                if (!isAdConfigured() || SplashActivity.this.adSkipRequested) {
                    StartupTracker.INSTANCE.record("跳过进入");
                    if (initLatch != null) {
                        Log.e("SplashActivity", "count down -- 跳过");
                        initLatch.countDown();
                    }
                }
            }
        });
        splashViews.adView.start(isAdConfigured());
        return true;
    }

    /**
     * 请求二级公钥，失败时重试一次。
     */
    private void requestPublicKey() {
        publickey.PublicKeyClient.getInstance().requestPublicKey(new callback.ApiCallback<ApiResultProto.ApiResult>() {
            @Override
            public boolean onError(Throwable throwable) {
                // The first failure re-sends the request with this same callback, so a second
                // failure reaches the else branch.
                if (publicKeyRetryCount < 1) {
                    publicKeyRetryCount++;
                    Log.e("SplashActivity", "二级公钥请求失败，进行第" + publicKeyRetryCount + "次重试");
                    publickey.PublicKeyClient.getInstance().requestPublicKey(this);
                    return true;
                } else {
                    // After the retry also fails, the latch is not counted down here, so
                    // navigation depends on the other paths reaching zero.
                    Log.e("SplashActivity", "二级公钥请求重试失败，给与提示");
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getApplicationContext(), "初始化失败，请退出重试！", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return true;
                }
            }

            @Override
            public void onSuccess(ApiResultProto.ApiResult result) {
                Log.e("SplashActivity", "二级公钥请求成功");
                // Only a successful key request counts the latch down from this method.
                if (initLatch != null) {
                    initLatch.countDown();
                }
            }
        });
    }

    private void loadAppConfig() {
        // Log and module switches are set before the fetch starts, so its callbacks run with them
        // on.
        EngineerLog.setEnabled(EngineerSettings.getInstance().logEnabled);
        startup.StartupSwitch.setEnabled(true);
        ModuleSwitch.setEnabled(true);

        ConfigManager.getInstance().fetchConfig(new OnConfigAcquireListener() {
            @Override
            public void onAcquireConfigSuccess(@NonNull ConfigData configData) {
                EngineerLog.d("SplashActivity", "onAcquireConfigSuccess");
                onConfigAcquired();
            }

            @Override
            public void onAcquireConfigFail() {
                EngineerLog.d("SplashActivity", "onAcquireConfigFail isConfigInited=" + configInited);
                // The first failure is treated as done; a failure after config was already marked
                // done goes to the recheck loop instead.
                if (!configInited) {
                    onConfigAcquired();
                } else {
                    checkConfigExists();
                }
            }
        });
    }

    /**
     * 读取启动图配置；当前不展示启动图，始终返回 false。
     */
    final boolean checkStartupImage() {
        // Reads the startup image config; the image info is fetched but not used for the result.
        StartUpImageConfig startUpImageConfig = ConfigManager.getInstance().getConfig("app.config.starupPic", StartUpImageConfig.class, null);
        if (startUpImageConfig != null && startUpImageConfig.isEnabled()) {
            startUpImageConfig.getImageInfo();
        }
        return false;
    }

    /**
     * 闪屏页上的视图
     */
    static class SplashViews {
        /**
         * 启动图界面
         */
        AdvSplashView adView;

        /**
         * 闪屏上显示的文字
         */
        EffectTextView effectText;

        /**
         * 闪屏上叠加的广告view
         */
        FrameLayout adContainer;

        /**
         * Each field is found by id in the given activity's current layout.
         */
        SplashViews(Activity activity) {
            adView = activity.findViewById(R.id.iv_startup_image);
            effectText = activity.findViewById(R.id.effect_text);
            adContainer = activity.findViewById(R.id.fl_ad_container);
        }
    }

    /**
     * Always returns false, so in the ad step the later check depends only on loadSplashAd's
     * result and on the latch.
     */
    private boolean countDownInitLatch() {
        if (initLatch != null) {
            initLatch.countDown();
        }
        return false;
    }

    private Activity getActivity() {
        // Falls back to this activity when no reference exists. A cleared reference, a finishing
        // activity or a destroyed one yields null.
        Activity activity = activityRef != null ? activityRef.get() : this;
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        // isDestroyed exists only from API 17, so older devices rely on the isFinishing check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            return null;
        }
        return activity;
    }

    final boolean isActivityValid() {
        // Also false after onDestroy has dropped splashViews; the ad listeners use this to ignore
        // late callbacks.
        return getActivity() != null && splashViews != null;
    }

    final void cancelTimeout() {
        // Does nothing once navigateToMain or onDestroy has nulled the handler.
        if (timeoutRunnable != null && handler != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
    }

    private void startInitTasks() {
        ServerManager.prepare("watchTogether");
        ServerManager.prepare("pointService");
        // Two counts are needed before navigation. The latch exists before the config and key tasks
        // are launched, so that a quick answer cannot miss it.
        initLatch = new CountDownLatch(2);
        loadAppConfig();
        // 初始化SDK
        TaskExecutor.execute(() -> {
            initSdkServices();
        });

        // Clears the key client's state before the new request below, so a repeated run starts
        // fresh.
        publickey.PublicKeyClient.getInstance().reset();

        // 获取二级公钥
        Log.e("SplashActivity", "开始请求二级公钥");
        TaskExecutor.execute(() -> {
            requestPublicKey();
        });

        // Init results come back through AdInitListener, while load, show and close events go to
        // AdEventListener. Both hold this activity directly.
        ad.AdManager.getInstance().init(new AdInitListener(this), new AdEventListener(this));

        // Started last, after all the latch's count sources have been launched.
        awaitTasksInBackground();
    }

    private void awaitTasksInBackground() {
        if (initLatch != null) {
            latchWaiter = TaskExecutor.submit(() -> {
                waitForAllTasks();
            });
        }
    }

    /**
     * Runs on the main looper, so handleMessage and the ad step share the UI thread with the views
     * they touch.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (what == checkConfigMsg) {
                configRetryCount++;
                // After configRetryLimit handled rechecks, a toast is shown and one latch count is
                // released without config.
                if (configRetryCount > configRetryLimit) {
                    StartupTracker.INSTANCE.record("未拉到配置");
                    ToastHelper.getInstance().show("初始化有点问题，请重启再试吧！");
                    if (initLatch != null) {
                        Log.e("SplashActivity", "count down -- 1");
                        initLatch.countDown();
                    }
                } else {
                    checkConfigExists();
                }
            } else if (what == checkAdMsg) {
                // adInitDone makes the ad step run once per splash, even if checkAdMsg is posted again.
                if (!adInitDone) {
                    // When no startup image is shown, this branch counts the latch down twice:
                    // once through countDownInitLatch and once in the check below.
                    boolean result = loadSplashAd();
                    boolean initLatchCount = countDownInitLatch();
                    if (!result && !initLatchCount && initLatch != null) {
                        Log.e("SplashActivity", "count down -- 无启动图片，无闪屏广告");
                        initLatch.countDown();
                    }
                    adInitDone = true;
                }
            }
        }
    };

    static class AdEventListener extends AdEventAdapter {
        final SplashActivity activity;

        AdEventListener(SplashActivity activity) {
            this.activity = activity;
        }

        private void skipAd() {
            // Skips the splash view's ad only while the views are still attached; the
            // adSkipRequested flag then lets its finish listener release the latch.
            if (activity.splashViews != null && activity.splashViews.adView != null) {
                activity.splashViews.adView.skipAd(true);
            }
        }

        @Override
        public void onAdLoadSuccess(String str, AdsResourceEnum resource) {
            super.onAdLoadSuccess(str, resource);
            if (!activity.isActivityValid()) {
                Log.e("SplashActivity", "onAdLoadSuccess ignored: splash activity is not valid");
                // Even an ignored callback cancels the timeout, so no late timeout fires for a
                // splash that is gone.
                activity.cancelTimeout();
                return;
            }
            EngineerLog.d("SplashActivity", "广告加载成功");
            activity.cancelTimeout();
        }

        @Override
        public void onAdLoadError(CSJAdError error, String str, AdsResourceEnum resource) {
            if (!activity.isActivityValid()) {
                Log.e("SplashActivity", "onAdLoadError ignored: splash activity is not valid");
                activity.cancelTimeout();
                return;
            }
            // Elapsed time is measured in milliseconds from startTime.
            long elapsed = System.currentTimeMillis() - activity.startTime;
            // With a startup image and under 5000 ms elapsed, the error turns into a skip of the
            // image view. Otherwise the error releases one latch count directly.
            if (activity.checkStartupImage() && elapsed < 5000L) {
                activity.adSkipRequested = true;
                activity.runOnUiThread(() -> skipAd());
            } else if (activity.initLatch != null) {
                Log.e("SplashActivity", "count down -- onAdLoadError");
                activity.initLatch.countDown();
            }
        }

        @Override
        public void onAdClosed(MediationBaseManager manager, AdsResourceEnum resource, boolean z) {
            if (!activity.isActivityValid()) {
                Log.e("SplashActivity", "onAdClosed ignored: splash activity is not valid");
                activity.cancelTimeout();
                return;
            }
            if (activity.initLatch != null) {
                Log.e("SplashActivity", "count down -- onAdClosed");
                activity.initLatch.countDown();
                // When this close brings the latch to zero, navigation is started from here as
                // well as by the waiter.
                if (activity.initLatch.getCount() <= 0L) {
                    activity.navigateToMain();
                }
            }
        }

        @Override
        public void onAdPlayError(CSJAdError error, String str, AdsResourceEnum resource, boolean z) {
            if (!activity.isActivityValid()) {
                Log.e("SplashActivity", "onAdPlayError ignored: splash activity is not valid");
                activity.cancelTimeout();
                return;
            }
            // A play error releases one latch count, the same as a load error without a startup
            // image.
            if (activity.initLatch != null) {
                Log.e("SplashActivity", "count down -- onAdPlayError");
                activity.initLatch.countDown();
            }
        }

        @Override
        public void onAdShowSuccess(MediationBaseManager manager, AdsResourceEnum resource, boolean z) {
            super.onAdShowSuccess(manager, resource, z);
            // Unlike the other callbacks, a show on an invalid splash does not cancel the timeout.
            if (!activity.isActivityValid()) {
                Log.e("SplashActivity", "onAdShowSuccess ignored: splash activity is not valid");
                return;
            }
            EngineerLog.d("SplashActivity", "展示广告");
        }
    }

    static class AdInitListener implements AdInitCallback {
        final SplashActivity activity;

        AdInitListener(SplashActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onInitSuccess(boolean requireFrequentConfig) {
            EngineerLog.d("SplashActivity", "广告初始化成功");
            // A null handler means the splash already navigated or was destroyed, so no ad step is
            // queued.
            if (activity.handler != null) {
                // Removing any queued check first keeps at most one ad check pending.
                activity.handler.removeMessages(activity.checkAdMsg);
                activity.handler.sendEmptyMessage(activity.checkAdMsg);
            }
        }

        @Override
        public void onInitFail() {
            EngineerLog.d("SplashActivity", "广告初始化失败");
            // A failed ad init releases its count at once, as no ad step will run.
            if (activity.initLatch != null) {
                Log.e("SplashActivity", "count down -- 3");
                activity.initLatch.countDown();
            }
        }
    }
}
