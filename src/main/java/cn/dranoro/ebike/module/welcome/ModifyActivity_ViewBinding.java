/*
 * Finds ModifyActivity's title, back icon and three password fields by id, and routes clicks on
 * the back icon and tvDoRegister to onViewClicked. The constructor throws if a view is missing or
 * has the wrong type. The two clicked views are kept here so that unbind can detach their
 * listeners after nulling the activity's view fields.
 */
package cn.dranoro.ebike.module.welcome;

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

public class ModifyActivity_ViewBinding implements Unbinder {
  private ModifyActivity target;

  /**
   * The back icon view, also stored in the activity's ivLeftIcon field.
   */
  private View view2131230818;

  /**
   * The tvDoRegister view, which on this screen submits the change; the activity has no field for
   * it.
   */
  private View view2131230966;

  @UiThread
  public ModifyActivity_ViewBinding(ModifyActivity target) {
    // Ids are searched across the whole window, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyActivity_ViewBinding(final ModifyActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // findRequiredView and castView are used separately because the untyped view is also needed
    // for the listener and for unbind.
    view = Utils.findRequiredView(source, R.id.ivLeftIcon, "field 'ivLeftIcon' and method 'onViewClicked'");
    target.ivLeftIcon = Utils.castView(view, R.id.ivLeftIcon, "field 'ivLeftIcon'", ImageView.class);
    view2131230818 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etOldPsw = Utils.findRequiredViewAsType(source, R.id.etOldPsw, "field 'etOldPsw'", EditText.class);
    target.etNewPsw = Utils.findRequiredViewAsType(source, R.id.etNewPsw, "field 'etNewPsw'", EditText.class);
    target.etAgainPsw = Utils.findRequiredViewAsType(source, R.id.etAgainPsw, "field 'etAgainPsw'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvDoRegister, "method 'onViewClicked'");
    view2131230966 = view;
    // Debounced, so a quick double tap reaches onViewClicked once.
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
    ModifyActivity target = this.target;
    // A second unbind throws here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivLeftIcon = null;
    target.etOldPsw = null;
    target.etNewPsw = null;
    target.etAgainPsw = null;

    // Clearing the listeners drops their captured reference to the activity.
    view2131230818.setOnClickListener(null);
    view2131230818 = null;
    view2131230966.setOnClickListener(null);
    view2131230966 = null;
  }
}
