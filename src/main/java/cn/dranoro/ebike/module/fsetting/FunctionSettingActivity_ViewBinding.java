/*
 * Binds the views of a FunctionSettingActivity layout into the activity's fields and sends clicks
 * on four views to the activity's onViewClicked, passing along the clicked view. The constructor
 * looks up each required view in a source view. It keeps every view that gets a click listener so
 * that unbind can detach the listeners later. unbind may be called only once: it clears the
 * activity's bound fields and the stored listeners, and a second call throws
 * IllegalStateException.
 */
package cn.dranoro.ebike.module.fsetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dranoro.ebike.R;

public class FunctionSettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; unbind sets it to null, which marks the bindings as
   * cleared.
   */
  private FunctionSettingActivity target;

  private View view7f080062;

  private View view7f0800c3;

  private View view7f0800c1;

  private View view7f0800c0;

  @UiThread
  public FunctionSettingActivity_ViewBinding(FunctionSettingActivity target) {
    // With no explicit source, the window's decor view is used, so the lookups search the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FunctionSettingActivity_ViewBinding(final FunctionSettingActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvElectricity = Utils.findRequiredViewAsType(source, R.id.tvElectricity, "field 'tvElectricity'", TextView.class);
    target.tvAllDistance = Utils.findRequiredViewAsType(source, R.id.tvAllDistance, "field 'tvAllDistance'", TextView.class);
    target.tvUtil = Utils.findRequiredViewAsType(source, R.id.tvDistanceUtil, "field 'tvUtil'", TextView.class);
    target.rgSpeedUtil = Utils.findRequiredViewAsType(source, R.id.rgSpeedUtil, "field 'rgSpeedUtil'", RadioGroup.class);
    target.rgsLight = Utils.findRequiredViewAsType(source, R.id.rgsLight, "field 'rgsLight'", RadioGroup.class);
    target.rgsCruise = Utils.findRequiredViewAsType(source, R.id.rgsCruise, "field 'rgsCruise'", RadioGroup.class);
    target.rgsZeroStart = Utils.findRequiredViewAsType(source, R.id.rgsZeroStart, "field 'rgsZeroStart'", RadioGroup.class);
    // ivLeftIcon is both a field and a click target, so it is found once as a plain View, then
    // cast for the field and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.ivLeftIcon, "field 'ivLeftIcon' and method 'onViewClicked'");
    target.ivLeftIcon = Utils.castView(view, R.id.ivLeftIcon, "field 'ivLeftIcon'", ImageView.class);
    view7f080062 = view;
    // The clicked view is passed through, so the single onViewClicked method can tell the four
    // clickable views apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvWheelDiameter = Utils.findRequiredViewAsType(source, R.id.tvWheelDiameter, "field 'tvWheelDiameter'", TextView.class);
    target.tvPoleNumber = Utils.findRequiredViewAsType(source, R.id.tvPoleNumber, "field 'tvPoleNumber'", TextView.class);
    // The row views from here on only receive click handling; the activity gets no field for them,
    // but the binding keeps each one so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.rlWheelRadius, "method 'onViewClicked'");
    view7f0800c3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlPoleNumber, "method 'onViewClicked'");
    view7f0800c1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlMap, "method 'onViewClicked'");
    view7f0800c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FunctionSettingActivity target = this.target;
    // A second unbind fails here rather than silently clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later unbind call hits the guard above.
    this.target = null;

    target.tvTitle = null;
    target.tvElectricity = null;
    target.tvAllDistance = null;
    target.tvUtil = null;
    target.rgSpeedUtil = null;
    target.rgsLight = null;
    target.rgsCruise = null;
    target.rgsZeroStart = null;
    target.ivLeftIcon = null;
    target.tvWheelDiameter = null;
    target.tvPoleNumber = null;

    // Detaching each listener removes the anonymous listener's reference to the activity from the
    // view.
    view7f080062.setOnClickListener(null);
    view7f080062 = null;
    view7f0800c3.setOnClickListener(null);
    view7f0800c3 = null;
    view7f0800c1.setOnClickListener(null);
    view7f0800c1 = null;
    view7f0800c0.setOnClickListener(null);
    view7f0800c0 = null;
  }
}
