/*
 * Displays a user's profile header and, below it, the paged list of items that user has published,
 * fetched from the publisher-info endpoint. The profile shown comes from the UserDetails passed
 * in, not from the list response; filterResponse keeps only the first record's envelope list.
 * initScrollView and initFixedView fill the header views from dataBean and use isMine to choose
 * first- or third-person wording and which fixed bar to show. RedEnvelopeEvent posts either reload
 * the list or change the like and comment counts of one matching row in place.
 */
package cn.melvirio.beeredenvelope.ui.first.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.bean.RedEnvelopeHistoryList;
import cn.melvirio.beeredenvelope.bean.UserDetails;
import cn.melvirio.beeredenvelope.event.RedEnvelopeEvent;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.ui.fifth.fragment.RedEnvelopeHistoryListFragment;
import cn.melvirio.wximageselector.ShowBigImageListActivity;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shows one user's profile header above the list of their published items. The two-argument
 * constructor sets id and dataBean and keeps them in the arguments, from which an instance the
 * system recreates through the no-argument constructor reads them back.
 */
@SuppressLint("ValidFragment")
public class UserDetailsFragment extends RedEnvelopeHistoryListFragment {

    private String id;
    private UserDetails dataBean;
    /**
     * True when id equals the signed-in user's id from API.getUserId(). It is worked out again in
     * onCreate, so a recreated fragment gets the same value. It picks the 我 or 他 wording and
     * decides which fixed bar is visible.
     */
    private boolean isMine;

    public UserDetailsFragment() {
    }

    public UserDetailsFragment(String id, UserDetails dataBean) {
        this.id = id;
        this.dataBean = dataBean;
        this.isMine = TextUtils.equals(id, API.getUserId());
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putSerializable("data", dataBean);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 系统重建时从参数中取回
        if (getArguments() != null) {
            id = getArguments().getString("id");
            dataBean = (UserDetails) getArguments().getSerializable("data");
            // Recomputed instead of being kept in the arguments, so it follows whatever
            // API.getUserId() returns at recreation time.
            isMine = TextUtils.equals(id, API.getUserId());
        }
    }

    @Override
    public String setUrl() {
        return "http://www.beeapp.example/BusinessService.asmx/GetPublisherInfo";
    }

    @Override
    public Map<String, String> setParams() {
        // The page index comes from the base list's pageindex, and the page size is fixed at 20.
        // id is null only when no id was ever given.
        Map<String, String> map = API.getUserTokenMap();
        map.put("pageIndex", "" + pageindex);
        map.put("pageSize", "20");
        map.put("id", id);
        return map;
    }

    @Override
    public List<RedEnvelopeHistoryList> filterResponse(String result) {
        Log.e("我的发布。。。", result);
        // The response is parsed as UserDetails records, and only the first record's envelope list
        // is returned. A failed filterJson check, a null parse result or an empty list all return
        // null.
        if (API.filterJson(result)) {
            List<UserDetails> datas = API.parseJson(result, UserDetails.class);
            if (datas != null && datas.size() > 0) {
                UserDetails data = datas.get(0);
                return data.getRedEnvelopeList();
            }
        }
        return null;
    }

    @Override
    public boolean isShowYear() {
        // Always answers true to the base list's isShowYear query.
        return true;
    }

    private ImageView iv_user_avatar;
    private TextView tv_user_name;
    private TextView tv_user_autograph;
    private TextView tv_follow_to;
    private TextView tv_follow_from;

    @Override
    public View initScrollView() {
        View scrollView = View.inflate(mActivity, R.layout.fragment_user_details_scroll, null);
        iv_user_avatar = (ImageView) scrollView.findViewById(R.id.iv_user_avatar);
        iv_user_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when a profile is present. HeadImg is appended to the site host and
                // sent to ShowBigImageListActivity as a one-item image list that opens at index 0.
                if (dataBean != null) {
                    ArrayList<String> images = new ArrayList<>();
                    images.add("http://www.beeapp.example" + dataBean.HeadImg);
                    startActivity(new Intent(mActivity, ShowBigImageListActivity.class).putExtra("page", 0).putStringArrayListExtra("images", images));
                }
            }
        });
        tv_user_name = (TextView) scrollView.findViewById(R.id.tv_user_name);
        tv_user_autograph = (TextView) scrollView.findViewById(R.id.tv_user_autograph);
        tv_follow_to = (TextView) scrollView.findViewById(R.id.tv_follow_to);
        tv_follow_from = (TextView) scrollView.findViewById(R.id.tv_follow_from);
        // Without a dataBean, the header views keep their layout defaults and only the avatar
        // click handler is set.
        if (dataBean != null) {
            // Loads the avatar from the host plus HeadImg, passing default_avatar to the loader as
            // well.
            MyApplication.imageLoader.loadImage("http://www.beeapp.example" + dataBean.HeadImg, iv_user_avatar, R.drawable.default_avatar);
            tv_user_name.setText(dataBean.UserName);
            // Sex 1 puts the male icon to the right of the name and 2 puts the female icon there.
            // Any other value clears the right-hand drawable, which also removes an icon left from
            // an earlier binding.
            switch (dataBean.Sex) {
                case 1:
                    tv_user_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_man_color, 0);
                    break;
                case 2:
                    tv_user_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_woman_color, 0);
                    break;
                default:
                    tv_user_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    break;
            }
            tv_user_autograph.setText(dataBean.Autograph);
            // The user's own profile reads 我关注的 and 关注我的; another user's reads 他关注的 and 关注他的. Each
            // label is the prefix followed by the count, so FollowCount 5 gives "我关注的 5".
            if (isMine) {
                tv_follow_to.setText(SpannableStringUtils.getBuilder("我关注的 ").append("" + dataBean.FollowCount).setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorTheme)).create());
                tv_follow_from.setText(SpannableStringUtils.getBuilder("关注我的 ").append("" + dataBean.BeFollowCount).setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorTheme)).create());
            } else {
                tv_follow_to.setText(SpannableStringUtils.getBuilder("他关注的 ").append("" + dataBean.FollowCount).setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorTheme)).create());
                tv_follow_from.setText(SpannableStringUtils.getBuilder("关注他的 ").append("" + dataBean.BeFollowCount).setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorTheme)).create());
            }
        }
        return scrollView;
    }

    private LinearLayout ll_mine;
    private TextView tv_user_release;
    private TextView tv_user_album;

    private LinearLayout ll_him;
    private TextView tv_release_count;

    @Override
    public View initFixedView() {
        View fixedView = View.inflate(mActivity, R.layout.fragment_user_details_fixed, null);
        ll_mine = (LinearLayout) fixedView.findViewById(R.id.ll_mine);
        tv_user_release = (TextView) fixedView.findViewById(R.id.tv_user_release);
        tv_user_album = (TextView) fixedView.findViewById(R.id.tv_user_album);
        ll_him = (LinearLayout) fixedView.findViewById(R.id.ll_him);
        tv_release_count = (TextView) fixedView.findViewById(R.id.tv_release_count);
        // Exactly one of the two bars is visible: ll_mine on the signed-in user's own page and
        // ll_him otherwise. This is set even when dataBean is null.
        ll_mine.setVisibility(isMine ? View.VISIBLE : View.GONE);
        ll_him.setVisibility(isMine ? View.GONE : View.VISIBLE);
        if (dataBean != null) {
            // With ReleaseCount 12 and MyImgCount 3, the texts read 发布(12), 相册(3) and (共12条).
            tv_user_release.setText("发布(" + dataBean.ReleaseCount + ")");
            tv_user_album.setText("相册(" + dataBean.MyImgCount + ")");
            tv_release_count.setText("(共" + dataBean.ReleaseCount + "条)");
        }
        tv_user_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return fixedView;
    }

    /**
     * Stores the new follow state in dataBean and rewrites the follower label from
     * dataBean.BeFollowCount, using the same own/other wording as initScrollView. The label is
     * changed only after initScrollView has created tv_follow_from, and nothing happens without a
     * dataBean.
     */
    public void addFollowSuccess(String userId, boolean isFollow) {
        if (dataBean != null) {
            dataBean.IsFollow = isFollow;
            if (tv_follow_from != null) {
                if (isMine) {
                    tv_follow_from.setText(SpannableStringUtils.getBuilder("关注我的 ").append("" + dataBean.BeFollowCount).setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorTheme)).create());
                } else {
                    tv_follow_from.setText(SpannableStringUtils.getBuilder("关注他的 ").append("" + dataBean.BeFollowCount).setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorTheme)).create());
                }
            }
        }
    }

    /**
     * Otto delivers RedEnvelopeEvent posts to this method.
     */
    @Subscribe
    public void updateRedEnvelopeEvent(RedEnvelopeEvent event) {
        // Type 1 reloads the whole list, types 2 and 3 are ignored, and types above 3 change one
        // row found by its Id.
        if (event.type == 1) {
            refresh();
        } else if (event.type > 3) {
            if (dataList != null && dataList.size() > 0) {
                RedEnvelopeHistoryList data = null;
                // Linear search that stops at the first row whose Id equals event.id, so later
                // rows with the same Id are not changed.
                for (int i = 0; i < dataList.size(); i++) {
                    if (TextUtils.equals(dataList.get(i).Id, event.id)) {
                        data = dataList.get(i);
                        break;
                    }
                }
                if (data != null) {
                    // For example, type 4 on a row with GoodCount 7 makes it 8, and a later type 5
                    // brings it back to 7. Types above 7 match no case and change nothing.
                    switch (event.type) {
                        case 4:
                            data.GoodCount++;// 点赞成功
                            break;
                        case 5:
                            data.GoodCount--;// 取消点赞成功
                            break;
                        case 6:
                            data.CommentCount++;// 评论成功
                            break;
                        case 7:
                            data.CommentCount--;// 删除评论成功
                            break;
                    }
                }
                // The list is handed to the adapter again whether or not a row matched, which
                // redraws any changed count.
                adapter.setNewData(dataList);
            }
        }
    }
}
