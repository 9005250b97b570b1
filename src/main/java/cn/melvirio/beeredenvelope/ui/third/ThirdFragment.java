/*
 * Supplies a fragment whose entire view is one TextView built in code from mActivity; no layout is
 * inflated.
 */
package cn.melvirio.beeredenvelope.ui.third;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.melvirio.beeredenvelope.base.BaseFragment;

public class ThirdFragment extends BaseFragment {


    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView tv = new TextView(mActivity);
        // The label is fixed, and initView and initData are empty, so nothing here loads data.
        tv.setText("发布");
        return tv;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void initData() {

    }
}
