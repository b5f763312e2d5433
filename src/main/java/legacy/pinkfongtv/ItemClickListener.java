/*
 * Forwards a click on one list row to the view holder's onClick function, passing the row's Item.
 */
package legacy.pinkfongtv;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ItemClickListener implements View.OnClickListener{
  public final PreLiveFragment.LegacyAdapter.LegacyViewHolder owner;
  public final PreLiveFragment.LegacyAdapter.Item item;

  /**
   * The item is fixed at construction, so a recycled holder needs a new listener when it is bound
   * to another item, or its clicks report the old one.
   */
  public ItemClickListener(PreLiveFragment.LegacyAdapter.LegacyViewHolder ownder, PreLiveFragment.LegacyAdapter.Item item) {
    this.owner = ownder;
    this.item = item;
  }

  @Override //from class: android.view.View$OnClickListener
  public final void onClick(View it) {
    PreLiveFragment.LegacyAdapter.LegacyViewHolder viewholder = owner;
    Intrinsics.checkNotNullParameter(viewholder, "this$0");
    PreLiveFragment.LegacyAdapter.Item item = this.item;
    Intrinsics.checkNotNullParameter(item, "$item");
    viewholder.getOnClick().invoke(item);
  }
}
