/*
 * Copies six views from the bound layout into the activity's fields and sends clicks on five of
 * them to the activity's single onClick, which tells them apart by view id; tv_price gets a field
 * only. unbind clears the same six fields, so bind must run before any field is read, and the
 * fields are null again afterwards.
 */
package cn.melvirio.beeredenvelope.ui.fifth.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.melvirio.beeredenvelope.R;

public class AirBubblenAdActivity$$ViewBinder<T extends AirBubblenAdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so every id here
    // must exist in the layout the activity shows.
    view = finder.findRequiredView(source, R.id.tv_position, "field 'tv_position' and method 'onClick'");
    target.tv_position = finder.castView(view, R.id.tv_position, "field 'tv_position'");
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, then passes the clicked view on to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_date_start, "field 'tv_date_start' and method 'onClick'");
    target.tv_date_start = finder.castView(view, R.id.tv_date_start, "field 'tv_date_start'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_date_end, "field 'tv_date_end' and method 'onClick'");
    target.tv_date_end = finder.castView(view, R.id.tv_date_end, "field 'tv_date_end'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_image, "field 'iv_image' and method 'onClick'");
    target.iv_image = finder.castView(view, R.id.iv_image, "field 'iv_image'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_upload, "field 'tv_upload' and method 'onClick'");
    target.tv_upload = finder.castView(view, R.id.tv_upload, "field 'tv_upload'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // No listener here, matching the absence of tv_price from the activity's @OnClick id list.
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
  }

  @Override
  public void unbind(T target) {
    target.tv_position = null;
    target.tv_date_start = null;
    target.tv_date_end = null;
    target.iv_image = null;
    target.tv_upload = null;
    target.tv_price = null;
  }
}
