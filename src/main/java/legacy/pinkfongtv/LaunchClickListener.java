package legacy.pinkfongtv;

import android.view.View;

import app.data.EventDispatcher;

import kotlin.jvm.internal.Intrinsics;

import membership.MembershipInitializer;

import app.alvalin.PinkfongID;

public final class LaunchClickListener implements View.OnClickListener{
  public final PreLiveFragment owner;

  public LaunchClickListener(PreLiveFragment owner) { this.owner = owner; }

  @Override //from class: android.view.View$OnClickListener
  public final void onClick(View view) {
    PreLiveFragment this$0 = owner;
    int i = PreLiveFragment.initialFlag;
    Intrinsics.checkNotNullParameter(this$0, "this$0");
        // The work happens in PinkfongID's callback; the dispatcher carries this fragment so the
        // result can reach it.
        PinkfongID.notifyCallback(MembershipInitializer.getPinkfongId(), new EventDispatcher(5, this$0));
  }
}
