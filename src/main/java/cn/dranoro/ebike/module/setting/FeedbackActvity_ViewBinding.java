/*
 * Binds FeedbackActvity's title, text field and back icon by id, and sends clicks on ivLeftIcon
 * and tvOK to the same onViewClicked, which tells them apart by view id. unbind nulls the fields
 * and removes both listeners. The one-argument constructor searches the window decor view, and a
 * missing required id fails at bind time.
 */
package cn.dranoro.ebike.module.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dranoro.ebike.R;

public class FeedbackActvity_ViewBinding implements Unbinder {
  private FeedbackActvity target;

  /**
   * Both clicked views are kept so unbind can detach their listeners after the target is cleared.
   */
  private View view2131230818;

  private View view2131230976;

  @UiThread
  public FeedbackActvity_ViewBinding(FeedbackActvity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActvity_ViewBinding(final FeedbackActvity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.etFeedback = Utils.findRequiredViewAsType(source, R.id.etFeedback, "field 'etFeedback'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivLeftIcon, "field 'ivLeftIcon' and method 'onViewClicked'");
    target.ivLeftIcon = Utils.castView(view, R.id.ivLeftIcon, "field 'ivLeftIcon'", ImageView.class);
    view2131230818 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvOK has no field in the activity. Only its listener is set, and it is debounced like the
    // back icon's.
    view = Utils.findRequiredView(source, R.id.tvOK, "method 'onViewClicked'");
    view2131230976 = view;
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
    FeedbackActvity target = this.target;
    // Calling unbind twice throws IllegalStateException, since target is set to null on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etFeedback = null;
    target.ivLeftIcon = null;

    view2131230818.setOnClickListener(null);
    view2131230818 = null;
    view2131230976.setOnClickListener(null);
    view2131230976 = null;
  }
}
