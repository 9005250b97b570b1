/*
 * Shows one item's detail by id and lets the user praise, collect, comment on, share or report it.
 * initIntent needs a non-empty "id" extra or the screen closes. initData then asks
 * HomeInfoDetailPresenter for the detail, which returns through setInfoDetail and installs a
 * comment list fragment built from the same HomeInfoDetail object. Each action goes to the
 * presenter, and its success callback updates dataBean, the icons and the fragment, then posts a
 * RedEnvelopeEvent carrying the item id on the BusProvider bus.
 */
package cn.melvirio.beeredenvelope.ui.second.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.base.BaseActivity;
import cn.melvirio.beeredenvelope.bean.HomeInfoDetail;
import cn.melvirio.beeredenvelope.dialog.ShareDialog;
import cn.melvirio.beeredenvelope.event.RedEnvelopeEvent;
import cn.melvirio.beeredenvelope.pop.MoreMenuPop;
import cn.melvirio.beeredenvelope.presenter.HomeInfoDetailPresenter;
import cn.melvirio.beeredenvelope.ui.first.activity.AddIllegalityActivity;
import cn.melvirio.beeredenvelope.ui.second.fragment.HomeInfoDetailCommentListFragment;
import cn.melvirio.beeredenvelope.view.HomeInfoDetailView;

import zm.bus.event.BusProvider;

public class HomeInfoDetailActivity extends BaseActivity<HomeInfoDetailPresenter> implements HomeInfoDetailView, View.OnClickListener {

    /**
     * Item id from the launching intent; every presenter request uses it.
     */
    private String id;

    /**
     * Null until setInfoDetail receives data, so praise, collect and comment clicks do nothing
     * before then.
     */
    private HomeInfoDetail dataBean;

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_comment_detail);
    }

    @Override
    public void initView() {
        ImageView iv_back=(ImageView)findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        iv_praise=(ImageView)findViewById(R.id.iv_praise);
        iv_praise.setOnClickListener(this);
        iv_collect=(ImageView)findViewById(R.id.iv_collect);
        iv_collect.setOnClickListener(this);
        et_content=(EditText)findViewById(R.id.et_content);
        TextView tv_add_talk=(TextView) findViewById(R.id.tv_add_talk);
        tv_add_talk.setOnClickListener(this);
        ImageView iv_share=(ImageView)findViewById(R.id.iv_share);
        iv_share.setOnClickListener(this);
        ImageView iv_menu=(ImageView)findViewById(R.id.iv_menu);
        iv_menu.setOnClickListener(this);


    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initIntent(Intent intent) {
        id = intent.getStringExtra("id");
        // A missing or empty id ends the activity and skips the rest of the setup here.
        if (TextUtils.isEmpty(id)) {
            finish();
            return;
        }

    }

    @Override
    public HomeInfoDetailPresenter initPresenter() {
        return new HomeInfoDetailPresenter();
    }

    @Override
    public void initData() {
        mPresenter.getFacilitateDetail(id);
    }

    private ImageView iv_praise;
    private ImageView iv_collect;
    private EditText et_content;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_collect:
                if (dataBean != null) {
                    // Requests the opposite of the current state; the flag and icon change only
                    // once addCollectSuccess runs.
                    mPresenter.addCollect(id, !dataBean.IsCollection);
                }
                break;
            case R.id.iv_menu:
                new MoreMenuPop(mActivity, new OnCallbackListener() {
                    @Override
                    public void onCallback(int type, Object... obj) {
                        switch (type) {
                            // Only menu type 1 acts: it opens the report screen for this item with
                            // type 3; other types do nothing.
                            case 1:
                                startActivity(new Intent(mActivity, AddIllegalityActivity.class).putExtra("id", id).putExtra("type", 3));
                                break;
                        }
                    }
                }).showMenuPop(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                break;
            case R.id.iv_praise:
                if (dataBean != null) {
                    mPresenter.addPraise(id, !dataBean.IsGood);
                }
                break;
            case R.id.iv_share:
                new ShareDialog(mActivity).showDialog();
                break;
            case R.id.tv_add_talk:
                if (dataBean != null) {
                    String content = AtyUtils.getText(et_content);
                    // Blank input shows a short prompt and sends nothing.
                    if (TextUtils.isEmpty(content)) {
                        AtyUtils.showShort(mActivity, "请输入内容", false);
                        return;
                    }
                    mPresenter.addTalk(id, content);
                    hideSoftKeyboard();
                    // The field is cleared and the keyboard hidden right after sending, before the
                    // presenter reports success.
                    et_content.setText(null);
                }

                break;
        }
    }

    private HomeInfoDetailCommentListFragment fragment;

    @Override
    public void setInfoDetail(HomeInfoDetail data) {
        dataBean = data;
        if (dataBean != null) {
            // The item id is stamped onto the bean before the fragment receives it.
            dataBean.Id = id;

            iv_praise.setImageResource(dataBean.IsGood ? R.drawable.praise_selected : R.drawable.praise_normal);
            iv_collect.setImageResource(dataBean.IsCollection ? R.drawable.collect_selected: R.drawable.collect_normal);

            fragment = new HomeInfoDetailCommentListFragment(dataBean);
            // commitAllowingStateLoss lets the transaction run even when the detail arrives after
            // the activity's state was saved, where commit would throw.
            mFragmentManager.beginTransaction().replace(R.id.fl_container, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void addTalkSuccess() {
        // Counts the new comment on the bean the comment fragment was built from.
        dataBean.CommentCount = dataBean.CommentCount + 1;
        if (fragment != null) {
            fragment.addTalkSuccess();
        }
        BusProvider.getInstance().post(new RedEnvelopeEvent(6, id));
    }

    @Override
    public void addCollectSuccess(boolean isCollect) {
        dataBean.IsCollection = isCollect;
        iv_collect.setImageResource(dataBean.IsCollection ? R.drawable.collect_selected : R.drawable.collect_normal);
        if (fragment != null) {
            fragment.addCollectSuccess(isCollect);
        }
        // Event code 2 follows a collect and 3 an uncollect; praise uses 4 and 5, a new comment 6
        // and a deletion 7.
        BusProvider.getInstance().post(new RedEnvelopeEvent(isCollect ? 2 : 3, id));
    }

    @Override
    public void addPraiseSuccess(boolean isPraise) {
        dataBean.IsGood = isPraise;
        iv_praise.setImageResource(dataBean.IsGood ? R.drawable.praise_selected : R.drawable.praise_normal);
        if (fragment != null) {
            fragment.addPraiseSuccess(isPraise);
        }
        BusProvider.getInstance().post(new RedEnvelopeEvent(isPraise ? 4 : 5, id));
    }

    /**
     * Forwards a comment deletion with the list position, which comes back in delTalkSuccess to
     * update the same row.
     */
    public void delTalk(int position, String talk_id) {
        if (mPresenter != null) {
            mPresenter.delTalk(id, talk_id, position);
        }
    }

    @Override
    public void delTalkSuccess(String id, String talk_id, int position) {
        if (fragment != null) {
            fragment.delTalkSuccess(position);
        }
        // The id parameter shadows the field here, so the event carries the id the presenter
        // passed back.
        BusProvider.getInstance().post(new RedEnvelopeEvent(7, id));
    }
}
