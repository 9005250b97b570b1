/*
 * Copies the pay button and the fragment container from the layout into the activity's fields
 * without adding listeners, and unbind nulls both. findRequiredView fails with the quoted
 * description if either id is missing from the layout.
 */
package cn.melvirio.beeredenvelope.ui.fifth.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.melvirio.beeredenvelope.R;

public class BecomeBRBingPriceActivity$$ViewBinder<T extends BecomeBRBingPriceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_begin_pay, "field 'tv_begin_pay'");
    target.tv_begin_pay = finder.castView(view, R.id.tv_begin_pay, "field 'tv_begin_pay'");
    view = finder.findRequiredView(source, R.id.rl_fragments, "field 'rl_fragments'");
    target.rl_fragments = finder.castView(view, R.id.rl_fragments, "field 'rl_fragments'");
  }

  @Override
  public void unbind(T target) {
    target.tv_begin_pay = null;
    target.rl_fragments = null;
  }
}
