/*
 * Runs a user search: it hosts SearchUserListFragment in rl_fragment and feeds it the keyword
 * typed in et_search. Both the keyboard's search action and the tv_search button lead to the same
 * onClick, which calls the fragment's refreshByKey.
 */
package cn.melvirio.beeredenvelope.ui.fifth.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.base.BaseActivity;
import cn.melvirio.beeredenvelope.ui.fifth.fragment.SearchUserListFragment;

public class SearchUserListActivity extends BaseActivity
        implements TextView.OnEditorActionListener
        , View.OnClickListener {
    private EditText et_search;
    private TextView tv_search;
    /**
     * Created in initData; null until then, which onClick checks.
     */
    private SearchUserListFragment fragment;

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_search_user_list);
    }

    @Override
    public void initView() {
        et_search = (EditText) findViewById(R.id.et_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
        et_search.setOnEditorActionListener(this);
        tv_search.setOnClickListener(this);
    }

    @Override
    public void initData() {
        fragment = new SearchUserListFragment();
        mFragmentManager.beginTransaction().replace(R.id.rl_fragment, fragment).commit();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean isClick = false;
        switch (v.getId()) {
            case R.id.et_search:
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onClick(tv_search);
                    isClick = true;
                }
                break;
        }
        return isClick;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                // Guards against a click before initData has created the fragment.
                if (fragment != null) {
                    // Passes the raw field text, which may be empty; the fragment decides what an
                    // empty key means.
                    fragment.refreshByKey(AtyUtils.getText(et_search));
                }
                break;
        }
    }

}
