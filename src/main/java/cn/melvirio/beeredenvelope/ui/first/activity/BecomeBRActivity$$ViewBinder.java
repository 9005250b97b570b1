/*
 * Finds the WebView and the button of BecomeBRActivity by view id and assigns them to its
 * package-visible fields. findRequiredView makes a missing view fail at bind time, and unbind sets
 * both fields back to null.
 */
package cn.melvirio.beeredenvelope.ui.first.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.melvirio.beeredenvelope.R;

public class BecomeBRActivity$$ViewBinder<T extends BecomeBRActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.wev_view_become_br, "field 'wev_view_become_br'");
        target.wev_view_become_br = finder.castView(view, R.id.wev_view_become_br, "field 'wev_view_become_br'");
        view = finder.findRequiredView(source, R.id.tv_become_br, "field 'tv_become_br'");
        target.tv_become_br = finder.castView(view, R.id.tv_become_br, "field 'tv_become_br'");
    }

    @Override
    public void unbind(T target) {
        target.wev_view_become_br = null;
        target.tv_become_br = null;
    }
}
