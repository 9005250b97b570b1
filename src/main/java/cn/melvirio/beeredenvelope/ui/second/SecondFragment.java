/*
 * Hosts a searchable info list with two filter tabs: a nearby-distance dropdown and a two-level
 * category dropdown. The list itself is an InfoListFragment placed into fl_container by initData.
 * The search box, the keyboard search action and both popups feed it through refreshByKey,
 * refreshByType or refreshByType1. Each tab is a CheckBox whose check opens its popup, and
 * dismissing that popup unchecks the tab again, which hides the tab's underline through
 * onCheckedChanged. Opening one tab dims the other tab's text and underline.
 */
package cn.melvirio.beeredenvelope.ui.second;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.base.BaseFragment;
import cn.melvirio.beeredenvelope.pop.ShopCategoryPop;
import cn.melvirio.beeredenvelope.pop.VerticalListPop;
import cn.melvirio.beeredenvelope.ui.second.fragment.InfoListFragment;

import java.util.ArrayList;
import java.util.List;

public class SecondFragment extends BaseFragment implements TextView.OnEditorActionListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener, OnCallbackListener, PopupWindow.OnDismissListener {

    private View line_pop;
    private EditText et_search;
    private TextView tv_search;
    private CheckBox tv_nearby_message;
    private TextView line_message;
    private CheckBox cb_nearby_distance;
    private TextView line_distance;

    /**
     * Height handed to the distance popup: the real screen height less the status bar and two
     * normal-height bars.
     */
    private int height;// 高度

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_second, null);
    }

    @Override
    public void initView(View view) {
        int height_normal = (int) getResources().getDimension(R.dimen.height_normal);
        height = AtyUtils.getRealHeight(mActivity) - AtyUtils.getStatusHeight(mActivity) - height_normal * 2;

        line_pop = view.findViewById(R.id.line_pop);
        et_search = (EditText) view.findViewById(R.id.et_search);
        tv_search = (TextView) view.findViewById(R.id.tv_search);
        tv_nearby_message = (CheckBox) view.findViewById(R.id.tv_nearby_message);
        // The message tab starts out highlighted in the theme color before any tab is checked.
        tv_nearby_message.setTextColor(getResources().getColor(R.color.colorTheme));
        line_message = (TextView) view.findViewById(R.id.line_message);

        cb_nearby_distance = (CheckBox) view.findViewById(R.id.cb_nearby_distance);
        line_distance = (TextView) view.findViewById(R.id.line_distance);

        et_search.setOnEditorActionListener(this);
        tv_search.setOnClickListener(this);
        tv_nearby_message.setOnCheckedChangeListener(this);
        cb_nearby_distance.setOnCheckedChangeListener(this);

        // 距离
        popList = new VerticalListPop(mActivity, this);
        // Dismissing this popup lands in onDismiss, which unchecks the distance tab.
        popList.setOnDismissListener(this);

        // Four fixed distance entries; picking the entry at index i refreshes the list with type i
        // + 1 in onCallback.
        List<String> datas = new ArrayList<>();
        datas.add("1千米");
        datas.add("3千米");
        datas.add("5千米");
        datas.add("10千米以上");
        popList.setVerticalList(0, datas, height);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search IME action on the search box is consumed, and it reuses the button's
        // path in onClick so both refresh the same way; returning false leaves every other action
        // to default handling.
        if (v.getId() == R.id.et_search && actionId == EditorInfo.IME_ACTION_SEARCH) {
            // 点击搜索按钮
            onClick(tv_search);
            return true;
        }
        return false;
    }

    /**
     * Null until initData commits it, so the search and distance refreshes check it first.
     */
    private InfoListFragment fragment;

    @Override
    public void initData() {
        fragment = new InfoListFragment();
        mFragmentManager.beginTransaction().replace(R.id.fl_container, fragment).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                if (fragment != null) {
                    fragment.refreshByKey(AtyUtils.getText(et_search));
                }
                break;
        }
    }

    /**
     * Restyles the message tab only; the CheckBox's checked state is left as it is.
     */
    private void setChecked(boolean isChecked) {
        tv_nearby_message.setTextColor(ContextCompat.getColor(mActivity, isChecked ? R.color.colorTheme : R.color.colorTextDarkerGray));
        line_message.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Restyles the distance tab only, without touching its checked state.
     */
    private void setChecked1(boolean isChecked) {

        cb_nearby_distance.setTextColor(ContextCompat.getColor(mActivity, isChecked ? R.color.colorTheme : R.color.colorTextDarkerGray));
        line_distance.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
    }
    /**
     * Last picked category ids, kept as the strings the category popup delivers; both start at
     * "0".
     */
    private String category_id1 = "0";
    private String category_id2 = "0";
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.cb_nearby_distance) {
            line_distance.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);

            if (isChecked) {
                // Opening the distance popup dims the message tab so only one tab looks active.
                popList.showAsDown(line_pop);
                cb_nearby_distance.setTextColor(getResources().getColor(R.color.colorTheme));

                setChecked(false);
            }
        }
        if (buttonView.getId() == R.id.tv_nearby_message) {
            line_message.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);

            if (isChecked) {

                tv_nearby_message.setTextColor(getResources().getColor(R.color.colorTheme));

                // The category popup is built on the first check and reused afterwards, so its
                // callback and dismiss listener are attached once.
                if (popCategory == null) {
                    popCategory = new ShopCategoryPop(mActivity, new OnCallbackListener() {
                        @Override
                        public void onCallback(int type, Object... obj) {
                            category_id1 = (String) obj[0];//类别一Id
                            category_id2 = (String) obj[1];//类别二Id
                            Log.e("type1",category_id1);
                            Log.e("type2",category_id2);
                            // The popup delivers four values: both category ids, a category id and
                            // the second-level name shown on the tab.
                            String category_id = (String) obj[2];
                            String category_name2 = (String) obj[3];

                            tv_nearby_message.setText(category_name2);
                            // Integer.valueOf needs both ids to be decimal integer strings; for
                            // example "3" and "12" refresh with 3 and 12.
                            fragment.refreshByType1(Integer.valueOf(category_id1),Integer.valueOf(category_id2));

                        }
                    });

                    popCategory.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // Unchecking fires onCheckedChanged with false, which hides the
                            // message underline.
                            tv_nearby_message.setChecked(false);
                        }
                    });

                }

                popCategory.showAsDown(line_pop);

                // Showing the category popup dims the distance tab.
                setChecked1(false);
            }
        }
    }

    @Override
    public void onDismiss() {
        // Unchecking hides the distance underline through onCheckedChanged.
        cb_nearby_distance.setChecked(false);
    }

    private VerticalListPop popList;
    private ShopCategoryPop popCategory;

    @Override
    public void onCallback(int type, Object... obj) {
        // The distance popup delivers the picked index and its label: picking "5千米" at index 2
        // refreshes with type 3 and writes that label on the tab.
        int index = (int) obj[0];
        String name = (String) obj[1];

        if (fragment != null) {
            fragment.refreshByType(index + 1);
        }

        cb_nearby_distance.setText(name);
    }
}
