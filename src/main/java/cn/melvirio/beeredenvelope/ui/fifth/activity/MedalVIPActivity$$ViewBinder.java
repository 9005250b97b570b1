/*
 * Binds MedalVIPActivity's price and time labels, its open-VIP button and its explanation WebView,
 * and wires the button to the activity's onClick. Every view is required, so a layout missing one
 * of these ids fails during bind.
 */
package cn.melvirio.beeredenvelope.ui.fifth.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.melvirio.beeredenvelope.R;

public class MedalVIPActivity$$ViewBinder<T extends MedalVIPActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_open_vip_now, "field 'tv_open_vip_now' and method 'onClick'");
    target.tv_open_vip_now = finder.castView(view, R.id.tv_open_vip_now, "field 'tv_open_vip_now'");
    // DebouncingOnClickListener ignores taps that arrive before the previous one has been handled,
    // so a quick double tap reaches onClick once and opens the pay dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.web_view_vip, "field 'web_view_vip'");
    target.web_view_vip = finder.castView(view, R.id.web_view_vip, "field 'web_view_vip'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listener stays on the button view.
    target.tv_price = null;
    target.tv_time = null;
    target.tv_open_vip_now = null;
    target.web_view_vip = null;
  }
}
