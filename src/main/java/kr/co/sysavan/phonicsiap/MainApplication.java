/*
 * Application entry point that runs startup in a fixed order: base init, then the SSCore setup
 * calls, then push, then membership, and finally Google billing. The test-mode flag is read once
 * and passed to both the push config and the membership product config.
 */
package kr.co.sysavan.phonicsiap;

import base.BaseApplication;

import billing.GoogleBilling;

import kr.co.sysavan.sscore.SSCore;
import kr.co.sysavan.sscore.TestModeChecker;
import kr.co.sysavan.sspush.SSPush;

import membership.AppConfig;
import membership.MembershipInitializer;

import app.push.PushConfig;

import startup.Initializer;

public final class MainApplication extends BaseApplication {

    @Override
    public final void onCreate() {
        super.onCreate();
        Initializer.init(this);

        SSCore.INSTANCE.markReady();
        SSCore.INSTANCE.enableForceExit();
        SSCore.INSTANCE.initFromApplication(this);

        boolean testMode = TestModeChecker.isActivated();

        SSPush.INSTANCE.init(new PushConfig(testMode));

        AppConfig.Builder builder = AppConfig.Companion.builder();
        builder.setSource(AppConfig.Source.Store.INSTANCE);
        // Uses the same testMode value as push, so both run in one mode.
        builder.setConfigSource(new AppConfig.ConfigSource.ProductConfigSource(testMode));
        MembershipInitializer.initialize(this, builder.build());

        GoogleBilling.start();
    }
}
