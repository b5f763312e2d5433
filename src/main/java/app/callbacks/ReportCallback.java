package app.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.ImageView;

import androidx.lifecycle.Observer;

import com.google.android.gms.internal.ads.ga0;

import analytics.BlockingEventLogger;
import breadcrumb.BreadcrumbDispatcher;
import connector.AnalyticsBridge;
import connector.ListenerHandle;
import crash.AnalyticsListener;
import crash.AnalyticsProxy;
import handlers.BreadcrumbHandler;
import inject.DeferredValue;
import inject.ValueProvider;
import logging.ConnectorEventLogger;
import media.PlaybackSnapshot;
import media.PlayerApi;
import media.PlayerCore;
import membership.product.ProductFragment;
import reports.QueuedReport;
import reports.ReportSender;
import runtime.NullChecks;
import tasks.PendingTask;
import tasks.TaskContinuation;
import util.ListenerRegistry;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import kr.co.sysavan.moreapps.MoreAppsActivity;
import kr.co.sysavan.moreapps.MoreAppsView;
import kr.co.sysavan.pinkfongid.membership.data.Banner;
import kr.co.sysavan.pinkfongid.membership.data.NavigationHeader;
import moreapps.BundleCopy;

/**
 * Callback that works on the object held in {@code target}.
 */
public final class ReportCallback implements ListenerRegistry.Event, DeferredValue.Handler, TaskContinuation,
        MoreAppsView.CloseListener, Observer {
    public final Object target;

    /**
     * Returns RESULT_OK (-1) with the next action bundle when one is given, otherwise
     * RESULT_CANCELED (0), and finishes the activity in both cases.
     */
    @Override
    public final void onClose(MoreAppsView moreAppsView, BundleCopy bundleCopy) {
        Activity activity = (MoreAppsActivity) this.target;
        int flag = MoreAppsActivity.DEFAULT_FLAG;
        NullChecks.checkParameter(activity, "this$0");
        if (bundleCopy != null) {
            Intent intent = new Intent();
            intent.putExtra("nextAction", bundleCopy.bundle);
            activity.setResult(-1, intent);
        } else {
            activity.setResult(0);
        }
        activity.finish();
    }

    @Override
    public final void release(Object obj) {
        PlaybackSnapshot snapshot = (PlaybackSnapshot) this.target;
        PlayerApi.EventListener listener = (PlayerApi.EventListener) obj;
        int eventIndex = PlayerCore.EVENT_INDEX;
        // Forwards only the snapshot's playback parameters.
        listener.onPlaybackParametersChanged(snapshot.playbackParameters);
    }

    /**
     * Runs once the analytics connector becomes available. Registers under the "clx" origin first
     * and falls back to "crash"; success with the fallback only adds an upgrade warning.
     */
    @Override
    public final void handle(ValueProvider provider) {
        AnalyticsProxy proxy = (AnalyticsProxy) this.target;
        proxy.getClass();
        ga0 logger = ga0.D;
        logger.e("AnalyticsConnector now available.");
        AnalyticsBridge connector = (AnalyticsBridge) provider.get();
        ConnectorEventLogger eventLogger = new ConnectorEventLogger(connector);
        AnalyticsListener listener = new AnalyticsListener();
        ListenerHandle handle = connector.registerListener("clx", listener);
        if (handle == null) {
            // Level 3 is Log.DEBUG.
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", "Could not register AnalyticsConnectorListener with Crashlytics origin.", null);
            }
            handle = connector.registerListener("crash", listener);
            if (handle != null) {
                Log.w("FirebaseCrashlytics", "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.", null);
            }
        }
        // Both registrations failed, so the proxy keeps its previous logger and breadcrumb source.
        if (handle == null) {
            logger.i("Could not register Firebase Analytics listener; a listener is already registered.", null);
            return;
        }
        logger.e("Registered Firebase Analytics listener.");
        BreadcrumbDispatcher dispatcher = new BreadcrumbDispatcher(6);
        BlockingEventLogger blockingLogger = new BlockingEventLogger(eventLogger, TimeUnit.MILLISECONDS);
        // Under the proxy lock, handlers queued before the connector arrived move onto the new
        // dispatcher, and listener and proxy switch to it together. A handler added through the
        // proxy cannot slip between the two updates.
        synchronized (proxy) {
            Iterator it = ((ArrayList) proxy.pendingHandlers).iterator();
            while (it.hasNext()) {
                dispatcher.register((BreadcrumbHandler) it.next());
            }
            listener.breadcrumbSource = dispatcher;
            listener.eventLogger = blockingLogger;
            proxy.breadcrumbSource = dispatcher;
            proxy.eventLogger = blockingLogger;
        }
    }

    @Override
    public final void onChanged(Object obj) {
        ProductFragment productFragment = (ProductFragment) this.target;
        Banner banner = (Banner) obj;
        int position = ProductFragment.DEFAULT_POSITION;
        NullChecks.checkParameter(productFragment, "this$0");
        // Only a NavigationHeader banner updates the header image; other banners are ignored.
        if (banner instanceof NavigationHeader) {
            ImageView imageView = productFragment.headerView;
            // An unassigned header view raises an uninitialized-property error.
            if (imageView != null) {
                androidx.appcompat.widget.n_2.l(imageView, ((NavigationHeader) banner).getImageUrl());
            } else {
                NullChecks.throwUninitialized("headerView");
                throw null;
            }
        }
    }

    public ReportCallback(Object target) {
        this.target = target;
    }

    /**
     * Returns TRUE only when the report was enqueued. A report file that cannot be deleted is
     * logged but still counts as enqueued.
     */
    @Override
    public final Object onFetchComplete(PendingTask task) {
        ReportSender sender = (ReportSender) this.target;
        sender.getClass();
        boolean enqueued;
        if (task.isSuccessful()) {
            QueuedReport report = (QueuedReport) task.getResult();
            ga0 logger = ga0.D;
            logger.e("Crashlytics report successfully enqueued to DataTransport: " + report.getReportId());
            File reportFile = report.getFile();
            if (reportFile.delete()) {
                logger.e("Deleted report file: " + reportFile.getPath());
            } else {
                logger.i("Crashlytics could not delete report file: " + reportFile.getPath(), null);
            }
            enqueued = true;
        } else {
            Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.getException());
            enqueued = false;
        }
        return Boolean.valueOf(enqueued);
    }
}
