/*
 * Binds the three WebViews of InviteForBenefitsActivity by id. findRequiredView is used for each,
 * so a layout lacking any of the three ids fails at bind time instead of leaving a null field.
 */
package cn.melvirio.beeredenvelope.ui.fifth.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import cn.melvirio.beeredenvelope.R;

public class InviteForBenefitsActivity$$ViewBinder<T extends InviteForBenefitsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.web_view1, "field 'web_view1'");
    target.web_view1 = finder.castView(view, R.id.web_view1, "field 'web_view1'");
    view = finder.findRequiredView(source, R.id.web_view2, "field 'web_view2'");
    target.web_view2 = finder.castView(view, R.id.web_view2, "field 'web_view2'");
    view = finder.findRequiredView(source, R.id.web_view3, "field 'web_view3'");
    target.web_view3 = finder.castView(view, R.id.web_view3, "field 'web_view3'");
  }

  /**
   * Only clears the three field references so the activity stops holding the views; no listeners
   * were attached, so nothing else needs undoing.
   */
  @Override
  public void unbind(T target) {
    target.web_view1 = null;
    target.web_view2 = null;
    target.web_view3 = null;
  }
}
