package kr.co.sysavan.sspush;

import android.content.Intent;

/** An app's hook into the legacy receiver's messages: may drop a message or its notification, or give the click's intent. */
public interface PushInterceptor {
    boolean acceptMessage();

    boolean acceptNotification();

    Intent getContentIntent();
}
