/*
 * ButterKnife binder for RentADActivity. bind looks up each bound view by id in source, casts it
 * and stores it in the activity's package-private field. It also routes clicks on iv_jian, iv_add
 * and tv_pay to the activity's onClick. unbind clears the same eight fields.
 */
package cn.melvirio.beeredenvelope.ui.first.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.melvirio.beeredenvelope.R;

public class RentADActivity$$ViewBinder<T extends RentADActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the layout; the quoted description goes
    // into that error message.
    view = finder.findRequiredView(source, R.id.tv_everyday_price, "field 'tv_everyday_price'");
    target.tv_everyday_price = finder.castView(view, R.id.tv_everyday_price, "field 'tv_everyday_price'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.iv_jian, "field 'iv_jian' and method 'onClick'");
    target.iv_jian = finder.castView(view, R.id.iv_jian, "field 'iv_jian'");
    // DebouncingOnClickListener ignores a click that comes too soon after the one it just handled,
    // so a double tap does not count twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_count, "field 'et_count'");
    target.et_count = finder.castView(view, R.id.et_count, "field 'et_count'");
    // Same pattern as iv_jian: bind the field, then forward its clicks to onClick.
    view = finder.findRequiredView(source, R.id.iv_add, "field 'iv_add' and method 'onClick'");
    target.iv_add = finder.castView(view, R.id.iv_add, "field 'iv_add'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_the_more_day, "field 'tv_the_more_day'");
    target.tv_the_more_day = finder.castView(view, R.id.tv_the_more_day, "field 'tv_the_more_day'");
    // The pay button is wired the same way.
    view = finder.findRequiredView(source, R.id.tv_pay, "field 'tv_pay' and method 'onClick'");
    target.tv_pay = finder.castView(view, R.id.tv_pay, "field 'tv_pay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_explain, "field 'tv_explain'");
    target.tv_explain = finder.castView(view, R.id.tv_explain, "field 'tv_explain'");
  }

  @Override
  public void unbind(T target) {
    target.tv_everyday_price = null;
    target.tv_price = null;
    target.iv_jian = null;
    target.et_count = null;
    target.iv_add = null;
    target.tv_the_more_day = null;
    target.tv_pay = null;
    target.tv_explain = null;
  }
}
