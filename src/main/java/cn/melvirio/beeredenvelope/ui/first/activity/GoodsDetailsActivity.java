/*
 * Reads the required id extra and closes when it is empty. The content, view and data steps do
 * nothing, so no layout is set.
 */
package cn.melvirio.beeredenvelope.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.melvirio.beeredenvelope.base.BaseActivity;

public class GoodsDetailsActivity extends BaseActivity {
    private String id;


    @Override
    public void initIntent(Intent intent) {
        id = intent.getStringExtra("id");
        if (TextUtils.isEmpty(id)) {
            finish();
        }
    }

    @Override
    public void initContent(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }
}
