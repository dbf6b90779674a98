/*
 * Binds MainActivity's views to its fields with ButterKnife and sends clicks on six views to the
 * activity's onViewClicked; unbind undoes both. The one-argument constructor searches the
 * activity's whole window, while the two-argument one looks up every id under the given root and
 * fails if any is absent. Each clickable view is also kept in a field here, so that unbind can
 * remove its listener. unbind may run once; the emptied target field marks the bindings as
 * cleared.
 */
package cn.dranoro.ebike.module.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dranoro.ebike.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled first in unbind, so it doubles as the flag that the bindings
   * still stand.
   */
  private MainActivity target;

  /**
   * This and the five fields below hold the clicked views only so unbind can detach their
   * listeners; for ivSetting, llShiftingGear, tvExitLogin and tvFunctionSetting this is the only
   * reference kept.
   */
  private View view2131230818;

  private View view2131230826;

  private View view2131230823;

  private View view2131230834;

  private View view2131230967;

  private View view2131230969;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The decor view is the window's root, so ids anywhere in the activity's layout are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView, then castView: the same view fills a field and takes a listener, and the
    // message names both for the error thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.ivLeftIcon, "field 'ivLeftIcon' and method 'onViewClicked'");
    target.ivLeftIcon = Utils.castView(view, R.id.ivLeftIcon, "field 'ivLeftIcon'", ImageView.class);
    view2131230818 = view;
    // ButterKnife's debouncing listener drops a click that arrives before it re-enables itself, so
    // a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six listeners call the one method, which has to tell the views apart by the id of
        // p0.
        target.onViewClicked(p0);
      }
    });
    // Views that only fill a field are looked up and cast in one step, with no listener.
    target.tvGear = Utils.findRequiredViewAsType(source, R.id.tvGear, "field 'tvGear'", TextView.class);
    target.tvFaultState = Utils.findRequiredViewAsType(source, R.id.tvFaultState, "field 'tvFaultState'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    target.tvSpeedNumber = Utils.findRequiredViewAsType(source, R.id.tvSpeedNumber, "field 'tvSpeedNumber'", TextView.class);
    target.tvDistanceUtil = Utils.findRequiredViewAsType(source, R.id.tvDistanceUtil, "field 'tvDistanceUtil'", TextView.class);
    target.tvSpeedUtil = Utils.findRequiredViewAsType(source, R.id.tvSpeedUtil, "field 'tvSpeedUtil'", TextView.class);
    target.flElectricity = Utils.findRequiredViewAsType(source, R.id.flElectricity, "field 'flElectricity'", FrameLayout.class);
    target.tvElectricity = Utils.findRequiredViewAsType(source, R.id.tvElectricity, "field 'tvElectricity'", TextView.class);
    target.tvBLEstate = Utils.findRequiredViewAsType(source, R.id.tvBLEstate, "field 'tvBLEstate'", TextView.class);
    target.ivElectricity = Utils.findRequiredViewAsType(source, R.id.ivElectricity, "field 'ivElectricity'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivUserHead, "field 'ivUserHead' and method 'onViewClicked'");
    target.ivUserHead = Utils.castView(view, R.id.ivUserHead, "field 'ivUserHead'", CircleImageView.class);
    view2131230826 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvUserPhoneNumer = Utils.findRequiredViewAsType(source, R.id.tvUserPhoneNumer, "field 'tvUserPhoneNumer'", TextView.class);
    target.dlUserCenter = Utils.findRequiredViewAsType(source, R.id.dlUserCenter, "field 'dlUserCenter'", DrawerLayout.class);
    // Bound for its click only: MainActivity has no field for this view.
    view = Utils.findRequiredView(source, R.id.ivSetting, "method 'onViewClicked'");
    view2131230823 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llShiftingGear, "method 'onViewClicked'");
    view2131230834 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvExitLogin, "method 'onViewClicked'");
    view2131230967 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFunctionSetting, "method 'onViewClicked'");
    view2131230969 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind fails here instead of calling setOnClickListener on fields already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Emptying the activity's fields keeps it from holding views after unbind.
    target.ivLeftIcon = null;
    target.tvGear = null;
    target.tvFaultState = null;
    target.tvDistance = null;
    target.tvSpeedNumber = null;
    target.tvDistanceUtil = null;
    target.tvSpeedUtil = null;
    target.flElectricity = null;
    target.tvElectricity = null;
    target.tvBLEstate = null;
    target.ivElectricity = null;
    target.ivUserHead = null;
    target.tvUserPhoneNumer = null;
    target.dlUserCenter = null;

    // Each anonymous listener captures target, so removing it from the view breaks that reference
    // as well.
    view2131230818.setOnClickListener(null);
    view2131230818 = null;
    view2131230826.setOnClickListener(null);
    view2131230826 = null;
    view2131230823.setOnClickListener(null);
    view2131230823 = null;
    view2131230834.setOnClickListener(null);
    view2131230834 = null;
    view2131230967.setOnClickListener(null);
    view2131230967 = null;
    view2131230969.setOnClickListener(null);
    view2131230969 = null;
  }
}
