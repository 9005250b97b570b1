/*
 * Shows the user's followed list in one UserFollowListFragment, which initData places into the
 * fl_fragment container. A follow toggle is forwarded through addFollow to UserFollowPresenter,
 * and on success the whole list is reloaded rather than one row being updated.
 */
package cn.melvirio.beeredenvelope.ui.fifth.activity;

import android.os.Bundle;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.base.BaseActivity;
import cn.melvirio.beeredenvelope.presenter.UserFollowPresenter;
import cn.melvirio.beeredenvelope.ui.fifth.fragment.UserFollowListFragment;
import cn.melvirio.beeredenvelope.view.UserFollowView;

// 我的关注
public class UserFollowActivity extends BaseActivity<UserFollowPresenter> implements UserFollowView {

    /**
     * Kept so that addFollowSuccess can reach the fragment it added.
     */
    private UserFollowListFragment fragment;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_black)
                .setTitle("我的关注")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // The field is assigned before the transaction so that a later success callback finds the
        // same instance that is placed in the container.
        fragment = new UserFollowListFragment(0);
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
    }

    @Override
    public UserFollowPresenter initPresenter() {
        return new UserFollowPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    public void addFollow(String id, boolean isFollow) {
        mPresenter.addFollow(id, isFollow);
    }

    @Override
    public void addFollowSuccess(String id, boolean isFollow) {
        // The null check covers a success callback that arrives before initData has created the
        // fragment. The id and flag are not applied locally; the fragment reloads everything.
        if (fragment != null) {
            fragment.refresh();
        }
    }
}
