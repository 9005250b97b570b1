/*
 * Binds UploadADImageActivity's six annotated views by id into its fields and routes clicks on the
 * choose-image, result-image and upload views to the activity's onClick; unbind nulls the same
 * fields so the activity stops holding the views.
 */
package cn.melvirio.beeredenvelope.ui.first.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.melvirio.beeredenvelope.R;

public class UploadADImageActivity$$ViewBinder<T extends UploadADImageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is missing from the layout, so
    // every bound view must exist.
    view = finder.findRequiredView(source, R.id.et_title, "field 'et_title'");
    target.et_title = finder.castView(view, R.id.et_title, "field 'et_title'");
    view = finder.findRequiredView(source, R.id.iv_choose_image, "field 'iv_choose_image' and method 'onClick'");
    target.iv_choose_image = finder.castView(view, R.id.iv_choose_image, "field 'iv_choose_image'");
    // The debouncing listener drops a rapid second click, so one tap triggers one onClick; all
    // three clickable views share the activity's switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_result_image, "field 'iv_result_image' and method 'onClick'");
    target.iv_result_image = finder.castView(view, R.id.iv_result_image, "field 'iv_result_image'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_address, "field 'et_address'");
    target.et_address = finder.castView(view, R.id.et_address, "field 'et_address'");
    view = finder.findRequiredView(source, R.id.tv_upload, "field 'tv_upload' and method 'onClick'");
    target.tv_upload = finder.castView(view, R.id.tv_upload, "field 'tv_upload'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_proportion, "field 'tv_proportion'");
    target.tv_proportion = finder.castView(view, R.id.tv_proportion, "field 'tv_proportion'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the six fields set in bind; the click listeners stay attached to the views.
    target.et_title = null;
    target.iv_choose_image = null;
    target.iv_result_image = null;
    target.et_address = null;
    target.tv_upload = null;
    target.tv_proportion = null;
  }
}
