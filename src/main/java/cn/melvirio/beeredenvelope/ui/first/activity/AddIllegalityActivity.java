/*
 * Lets the user report an item by choosing one reason and submitting it. The item id is required
 * and type defaults to 1. initData asks the presenter for the reasons, and setIllegalityReason
 * turns them into radio buttons whose listeners store the chosen reasonId. addIllegality sends
 * type, id and reasonId. On success a dialog is shown, and closing it returns RESULT_OK to the
 * caller.
 */
package cn.melvirio.beeredenvelope.ui.first.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.base.BaseActivity;
import cn.melvirio.beeredenvelope.bean.IllegalityList;
import cn.melvirio.beeredenvelope.dialog.AddIllegalitySuccessDialog;
import cn.melvirio.beeredenvelope.presenter.AddIllegalityPresenter;
import cn.melvirio.beeredenvelope.view.AddIllegalityView;

import java.util.List;

public class AddIllegalityActivity extends BaseActivity<AddIllegalityPresenter> implements AddIllegalityView {

    private int type;
    private String id;

    @Override
    public void initIntent(Intent intent) {
        type = intent.getIntExtra("type", 1);
        id = intent.getStringExtra("id");
        // An empty or missing id makes the screen close, since the report request needs it.
        if (TextUtils.isEmpty(id)) {
            finish();
        }
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity)
                .setTitle("举报")
                .setBackImage(R.drawable.back_black)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_add_illegality);
    }

    private RadioGroup group_reason;//举报原因列表
    private TextView tv_add_illegality;//提交按钮

    @Override
    public void initView() {
        group_reason = (RadioGroup) findViewById(R.id.group_reason);
        tv_add_illegality = (TextView) findViewById(R.id.tv_add_illegality);
        tv_add_illegality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addIllegality();
            }
        });
    }

    @Override
    public AddIllegalityPresenter initPresenter() {
        return new AddIllegalityPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        mPresenter.getIllegalityReason();
    }

    @Override
    public void setIllegalityReason(List<IllegalityList> datas) {
        // A null or empty list leaves any buttons already in the group untouched.
        if(datas != null && datas.size() > 0){
            // Clears buttons from an earlier call so a repeated load does not duplicate the
            // reasons. reasonId is not cleared and can still hold the earlier choice.
            group_reason.removeAllViews();
            for (int i = 0; i < datas.size(); i++) {
                final IllegalityList data = datas.get(i);
                RadioButton radio = (RadioButton) View.inflate(mActivity,R.layout.item_illegality_reason_list,null);
                radio.setText(data.DataContent);
                // Each listener keeps its own item, so the checked button alone decides
                // reasonId.
                radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(isChecked){
                            reasonId = data.Id;
                        }
                    }
                });
                // Each row fills the group width and is 48dp high, converted to pixels for the
                // current screen.
                group_reason.addView(radio,new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,AtyUtils.dip2px(mActivity,48)));
            }
        }
    }

    /**
     * Null until a radio button is checked, and submission is refused while it stays empty.
     */
    private String reasonId;//举报原因Id

    private void addIllegality() {
        // With no reason checked, only a toast is shown and no request is made.
        if (TextUtils.isEmpty(reasonId)) {
            AtyUtils.showShort(mActivity, "请选择举报原因", false);
        }else{
            mPresenter.addIllegality(type,id,reasonId);
        }
    }

    @Override
    public void addIllegalitySuccess() {
        AddIllegalitySuccessDialog dialog = new AddIllegalitySuccessDialog(mActivity);
        // The result and finish wait for the dialog to be dismissed, so the caller sees RESULT_OK
        // only after the user has closed it.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setResult(Activity.RESULT_OK, new Intent());
                finish();
            }
        });
        dialog.showDialog();
    }
}
