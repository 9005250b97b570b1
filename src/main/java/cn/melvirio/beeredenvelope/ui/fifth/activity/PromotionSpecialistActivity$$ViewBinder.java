/*
 * Binds the seven views PromotionSpecialistActivity uses to show the promotion explanation and the
 * application state: the WebView, the apply button, the refusal text, two info labels, the
 * explanation label and the reason row. Each is required, so a layout missing any of these ids
 * fails during bind instead of leaving a null field. No click listener is attached here; the
 * activity registers its own on the apply button.
 */
package cn.melvirio.beeredenvelope.ui.fifth.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.melvirio.beeredenvelope.R;

public class PromotionSpecialistActivity$$ViewBinder<T extends PromotionSpecialistActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.web_view_pro_spe, "field 'web_view_pro_spe'");
    target.web_view_pro_spe = finder.castView(view, R.id.web_view_pro_spe, "field 'web_view_pro_spe'");
    view = finder.findRequiredView(source, R.id.tv_apply_now, "field 'tv_apply_now'");
    target.tv_apply_now = finder.castView(view, R.id.tv_apply_now, "field 'tv_apply_now'");
    view = finder.findRequiredView(source, R.id.tv_refusal_for_reason, "field 'tv_refusal_for_reason'");
    target.tv_refusal_for_reason = finder.castView(view, R.id.tv_refusal_for_reason, "field 'tv_refusal_for_reason'");
    view = finder.findRequiredView(source, R.id.tv_info, "field 'tv_info'");
    target.tv_info = finder.castView(view, R.id.tv_info, "field 'tv_info'");
    view = finder.findRequiredView(source, R.id.tv_info2, "field 'tv_info2'");
    target.tv_info2 = finder.castView(view, R.id.tv_info2, "field 'tv_info2'");
    view = finder.findRequiredView(source, R.id.tv_explain, "field 'tv_explain'");
    target.tv_explain = finder.castView(view, R.id.tv_explain, "field 'tv_explain'");
    view = finder.findRequiredView(source, R.id.rl_reason, "field 'rl_reason'");
    target.rl_reason = finder.castView(view, R.id.rl_reason, "field 'rl_reason'");
  }

  /**
   * Clears only the field references; the listener the activity put on tv_apply_now stays on that
   * view.
   */
  @Override
  public void unbind(T target) {
    target.web_view_pro_spe = null;
    target.tv_apply_now = null;
    target.tv_refusal_for_reason = null;
    target.tv_info = null;
    target.tv_info2 = null;
    target.tv_explain = null;
    target.rl_reason = null;
  }
}
