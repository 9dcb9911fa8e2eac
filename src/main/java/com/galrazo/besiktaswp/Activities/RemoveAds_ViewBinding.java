/*
 * ButterKnife binding for RemoveAds that finds the buy button in the view tree and routes its
 * clicks to removeAds, then detaches the listener on unbind. The one-argument constructor searches
 * from the activity's decor view.
 */
package com.galrazo.besiktaswp.Activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galrazo.besiktaswp.R;

public class RemoveAds_ViewBinding implements Unbinder {
  private RemoveAds target;

  private View btnBuy1;

  @UiThread
  public RemoveAds_ViewBinding(RemoveAds target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RemoveAds_ViewBinding(final RemoveAds target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnBuy1, "method 'removeAds'");
    btnBuy1 = view;
    // The debouncing listener drops a rapid second click, so one tap starts one billing flow.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeAds();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RemoveAds target = this.target;
    // A second unbind call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    btnBuy1.setOnClickListener(null);
    btnBuy1 = null;
  }
}
