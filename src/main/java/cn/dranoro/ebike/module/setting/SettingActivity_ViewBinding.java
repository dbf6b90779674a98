/*
 * Finds SettingActivity's views by id under a root view and stores them in the activity's fields.
 * It also sends clicks on five views to the activity's single onViewClicked. The constructor
 * throws if a required view is missing or has the wrong type. The views that get listeners are
 * kept here so that unbind can detach those listeners later.
 */
package cn.dranoro.ebike.module.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dranoro.ebike.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private SettingActivity target;

  /**
   * This field and the next four hold, in order, the ivLeftIcon, rlHelp, rlElapsedTime, rlGeneral
   * and rlGiveMoney views, kept only so unbind can remove their click listeners.
   */
  private View view2131230818;

  private View view2131230911;

  private View view2131230907;

  private View view2131230909;

  private View view2131230910;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Looks ids up across the whole window, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view is not a TextView; the string only names the field in
    // that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivLeftIcon, "field 'ivLeftIcon' and method 'onViewClicked'");
    target.ivLeftIcon = Utils.castView(view, R.id.ivLeftIcon, "field 'ivLeftIcon'", ImageView.class);
    view2131230818 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread's next message runs,
    // so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five click targets share this handler, which has to tell them apart by p0's id.
        target.onViewClicked(p0);
      }
    });
    target.ivSettingBanner = Utils.findRequiredViewAsType(source, R.id.ivSettingBanner, "field 'ivSettingBanner'", ImageView.class);
    target.tvDistanceUtil = Utils.findRequiredViewAsType(source, R.id.tvDistanceUtil, "field 'tvDistanceUtil'", TextView.class);
    target.tvAllDistance = Utils.findRequiredViewAsType(source, R.id.tvAllDistance, "field 'tvAllDistance'", TextView.class);
    target.rgSpeedUtil = Utils.findRequiredViewAsType(source, R.id.rgSpeedUtil, "field 'rgSpeedUtil'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.rlHelp, "field 'rlHelp' and method 'onViewClicked'");
    target.rlHelp = Utils.castView(view, R.id.rlHelp, "field 'rlHelp'", RelativeLayout.class);
    view2131230911 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlElapsedTime, "field 'rlElapsedTime' and method 'onViewClicked'");
    target.rlElapsedTime = Utils.castView(view, R.id.rlElapsedTime, "field 'rlElapsedTime'", RelativeLayout.class);
    view2131230907 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rlGeneral and rlGiveMoney have no field in the activity, so their views are only kept here
    // for unbind.
    view = Utils.findRequiredView(source, R.id.rlGeneral, "method 'onViewClicked'");
    view2131230909 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlGiveMoney, "method 'onViewClicked'");
    view2131230910 = view;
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
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the eight views that have activity fields are nulled here.
    target.tvTitle = null;
    target.ivLeftIcon = null;
    target.ivSettingBanner = null;
    target.tvDistanceUtil = null;
    target.tvAllDistance = null;
    target.rgSpeedUtil = null;
    target.rlHelp = null;
    target.rlElapsedTime = null;

    // Removing the listeners drops their captured reference to the activity.
    view2131230818.setOnClickListener(null);
    view2131230818 = null;
    view2131230911.setOnClickListener(null);
    view2131230911 = null;
    view2131230907.setOnClickListener(null);
    view2131230907 = null;
    view2131230909.setOnClickListener(null);
    view2131230909 = null;
    view2131230910.setOnClickListener(null);
    view2131230910 = null;
  }
}
