/*
 * Finds LoginActivity's title and two input fields by id, and routes clicks on the login and
 * register buttons to onViewClicked. The two button views are kept here only so that unbind can
 * remove their listeners. unbind also nulls the activity's view fields and throws if it is called
 * a second time.
 */
package cn.dranoro.ebike.module.welcome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dranoro.ebike.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Holds the tvLogin view, and the next field holds tvDoRegister; the activity has no fields for
   * either.
   */
  private View view2131230974;

  private View view2131230966;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Ids are searched across the whole window, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.etLoginPhone = Utils.findRequiredViewAsType(source, R.id.etLoginPhone, "field 'etLoginPhone'", EditText.class);
    target.etLoginPsw = Utils.findRequiredViewAsType(source, R.id.etLoginPsw, "field 'etLoginPsw'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvLogin, "method 'onViewClicked'");
    view2131230974 = view;
    // Debounced, so a quick double tap on login reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDoRegister, "method 'onViewClicked'");
    view2131230966 = view;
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
    LoginActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etLoginPhone = null;
    target.etLoginPsw = null;

    // Removing the listeners drops their captured reference to the activity.
    view2131230974.setOnClickListener(null);
    view2131230974 = null;
    view2131230966.setOnClickListener(null);
    view2131230966 = null;
  }
}
