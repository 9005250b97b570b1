/*
 * Shows one red envelope's details as a header above a paged comment list, and lets the hosting
 * activity push the results of praise, collect, comment, delete and adopt actions back into that
 * screen. The envelope bean comes in through the constructor and is also stored in the fragment
 * arguments, so onCreate can read it back after the system rebuilds the fragment. The base list
 * fragment loads comments using setUrl and setParams and calls initHeaderView, which inflates the
 * header, binds its views and fills them through setData before attaching it. Comment row
 * callbacks go to RedEnvelopeDetailsActivity, which later calls the matching success methods here;
 * those methods update both the bean and the list.
 */
package cn.melvirio.beeredenvelope.ui.first.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.adapter.GridImageAdapter;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.bean.RedEnvelopeDetails;
import cn.melvirio.beeredenvelope.bean.RedEnvelopeUserList;
import cn.melvirio.beeredenvelope.bean.TalkList;
import cn.melvirio.beeredenvelope.dialog.AnswerRedDialog;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.ui.first.activity.RedEnvelopeDetailsActivity;
import cn.melvirio.beeredenvelope.ui.first.activity.RedEnvelopeInfoActivity;
import cn.melvirio.beeredenvelope.ui.first.activity.RedEnvelopeVerifyActivity;
import cn.melvirio.beeredenvelope.ui.first.activity.UserDetailsActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Map;

/**
 * The talk list base supplies the comment adapter, layout and JSON parsing, and this class adds
 * the header and the result handlers. Because getActivity() is cast to RedEnvelopeDetailsActivity
 * in onCallback, the fragment must be hosted by that activity.
 */
public class RedEnvelopeDetailsFragment extends TalkListFragment
        implements View.OnClickListener {
    /**
     * Shared by header rendering, click handling and the request parameters. setParams reads
     * dataBean.Id, so the bean must be set before the first page is requested.
     */
    private RedEnvelopeDetails dataBean;
    private AnswerRedDialog answerRedDialog;
    private ImageView iv_user_avatar, iv_user_sex, iv_ad_cover, iv_more_user;
    private TextView tv_user_name, tv_user_wallet, tv_user_money, tv_renew_red_envelope;
    private TextView tv_content, tv_link, tv_add_time, tv_praise_count;
    private TextView tv_talk_count, tv_red_info;
    private TextView tv_redtext, tv_reward_money;
    private LinearLayout reward_ll, red_list_ll;
    private GridView gv_images;
    private RecyclerView rv_user;
    private RelativeLayout ad_cover_rl;
    private LinearLayout web_ll;

    /**
     * Used when the system re-creates the fragment; in that case dataBean is filled only by
     * onCreate from the arguments.
     */
    public RedEnvelopeDetailsFragment() {
    }

    /**
     * Putting the bean in the arguments under "data" is what lets onCreate restore it later,
     * because a plain field assignment is lost on re-creation.
     */
    @SuppressLint("ValidFragment")
    public RedEnvelopeDetailsFragment(RedEnvelopeDetails dataBean) {
        this.dataBean = dataBean;
        Bundle args = new Bundle();
        args.putSerializable("data", dataBean);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 系统重建时红包数据从参数中取回
        if (getArguments() != null) {
            dataBean = (RedEnvelopeDetails) getArguments().getSerializable("data");
        }
    }

    @Override
    public String setUrl() {
        return "http://www.redenvelope-service.example/BusinessService.asmx/GetCommentList";
    }

    @Override
    public Map<String, String> setParams() {
        // Starts from the token map built by API, then adds the envelope id and the base class's
        // current page number, with a fixed page size of 10.
        Map<String, String> map = API.getUserTokenMap();
        map.put("id", dataBean.Id);
        map.put("pageIndex", pageindex + "");
        map.put("pageSize", "10");
        return map;
    }

    /**
     * The header is kept so that a repeated initHeaderView call can remove the previous one first;
     * otherwise each call would stack another header above the list.
     */
    private View headerView;

    @Override
    public void initHeaderView(BaseQuickAdapter<TalkList, BaseViewHolder> adapter) {
        if (headerView != null) {
            adapter.removeHeaderView(headerView);
            headerView = null;
        }
        headerView = View.inflate(mActivity, R.layout.fragment_red_envelope_details_header, null);
        iv_user_avatar = headerView.findViewById(R.id.iv_user_avatar);
        tv_user_name = headerView.findViewById(R.id.tv_user_name);
        tv_user_money = headerView.findViewById(R.id.tv_user_money);
        iv_user_sex = headerView.findViewById(R.id.iv_user_sex);
        tv_user_wallet = headerView.findViewById(R.id.tv_user_wallet);
        tv_renew_red_envelope = headerView.findViewById(R.id.tv_renew_red_envelope);
        tv_content = headerView.findViewById(R.id.tv_content);
        gv_images = headerView.findViewById(R.id.gv_images);
        tv_link = headerView.findViewById(R.id.tv_link);
        tv_add_time = headerView.findViewById(R.id.tv_add_time);
        tv_praise_count = headerView.findViewById(R.id.tv_praise_count);
        iv_ad_cover = headerView.findViewById(R.id.iv_ad_cover);
        rv_user = headerView.findViewById(R.id.rv_user);
        // Horizontal row of avatars for the users who claimed this envelope.
        rv_user.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        iv_more_user = headerView.findViewById(R.id.iv_more_user);
        tv_talk_count = headerView.findViewById(R.id.tv_talk_count);
        tv_red_info = headerView.findViewById(R.id.tv_red_info);
        web_ll = headerView.findViewById(R.id.web_ll);
        tv_redtext = headerView.findViewById(R.id.tv_redtext);
        reward_ll = headerView.findViewById(R.id.reward_ll);
        tv_reward_money = headerView.findViewById(R.id.tv_reward_money);
        ad_cover_rl = headerView.findViewById(R.id.ad_cover_rl);
        red_list_ll = headerView.findViewById(R.id.red_list_ll);

        iv_user_avatar.setOnClickListener(this);
        tv_renew_red_envelope.setOnClickListener(this);
        iv_ad_cover.setOnClickListener(this);
        iv_more_user.setOnClickListener(this);
        tv_talk_count.setOnClickListener(this);
        tv_red_info.setOnClickListener(this);
        reward_ll.setOnClickListener(this);
        // setData writes to every field bound above, so it must run after all the findViewById
        // calls. The header is filled before it is added to the adapter.
        setData();
        adapter.addHeaderView(headerView);
    }

    /**
     * Only the more-users arrow and the avatar have cases here. The other views that register this
     * listener fall through the switch without any action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_more_user:
                if (dataBean != null) {
                    // For redType 2, the poster (UserId equal to the current user id) goes to the
                    // verify screen with the envelope id. Anyone else, and every other red type,
                    // goes to the info screen with the whole bean as a serializable extra.
                    if (dataBean.redType == 2) {
                        if (TextUtils.equals(dataBean.UserId, API.getUserId())) {
                            startActivity(new Intent(mActivity, RedEnvelopeVerifyActivity.class).putExtra("id", dataBean.Id));
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("dataBean", dataBean);
                            startActivity(new Intent(mActivity, RedEnvelopeInfoActivity.class).putExtras(bundle));
                        }
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("dataBean", dataBean);
                        startActivity(new Intent(mActivity, RedEnvelopeInfoActivity.class).putExtras(bundle));

                    }
                }
                break;
            case R.id.iv_user_avatar:
                // Opens the poster's profile by UserId. Unlike the case above, this line has no
                // null check on dataBean.
                startActivity(new Intent(mActivity, UserDetailsActivity.class).putExtra("id", dataBean.UserId));
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 666 && resultCode == Activity.RESULT_OK && data != null) {
            String code = data.getStringExtra("code");
            if (!TextUtils.isEmpty(code)) {
            }
        }
    }

    /**
     * 红包详情
     */
    private void setData() {
        // Content, images and link start hidden so that only the parts with data are turned on
        // below, and a fresh header always starts from the same state.
        tv_content.setVisibility(View.GONE);
        gv_images.setVisibility(View.GONE);
        tv_link.setVisibility(View.GONE);
        if (dataBean != null) {
            // 根据redType显示不同区域
            switch (dataBean.redType) {
                // Types 1 and 2 show the ad cover and the claimer row and hide the reward row, and
                // type 3 does the reverse. Any other value leaves these three areas as the layout
                // defines them.
                case 1:
                    reward_ll.setVisibility(View.GONE);
                    ad_cover_rl.setVisibility(View.VISIBLE);
                    red_list_ll.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    reward_ll.setVisibility(View.GONE);
                    ad_cover_rl.setVisibility(View.VISIBLE);
                    red_list_ll.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    reward_ll.setVisibility(View.VISIBLE);
                    ad_cover_rl.setVisibility(View.GONE);
                    red_list_ll.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }
            // 用户头像
            MyApplication.imageLoader.loadImage("http://www.redenvelope-service.example" + dataBean.HeadImg, iv_user_avatar, R.drawable.default_avatar);
            // 用户名字
            tv_user_name.setText(dataBean.UserName);
            // 我的资产
            tv_user_money.setText(SpannableStringUtils.getBuilder(AtyUtils.get2Point(dataBean.MyRedMoney)).append(" 元").setProportion(0.8f).setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorText)).create());
           //任务提示
            tv_redtext.setText(dataBean.TaskSummary);
            // Reward amount with its unit suffix, shown in the reward row that is visible only for
            // type 3.
            tv_reward_money.setText(dataBean.Money+"蜂蜜");
            tv_renew_red_envelope.setVisibility(View.GONE);
            tv_user_wallet.setText("已存入钱包");

            // Sex 1 and 2 pick the male and female icons. Any other value clears the image by
            // passing resource 0.
            switch (dataBean.Sex) {
                case 1:
                    iv_user_sex.setImageResource(R.drawable.icon_man_color);
                    break;
                case 2:
                    iv_user_sex.setImageResource(R.drawable.icon_woman_color);
                    break;
                default:
                    iv_user_sex.setImageResource(0);
                    break;
            }
            //内容
            if (dataBean.redType == 2) {
                if (!TextUtils.isEmpty(dataBean.TaskExplain)) {
                    tv_content.setText(dataBean.TaskExplain);
                    tv_content.setVisibility(View.VISIBLE);
                }
            } else if (dataBean.redType == 1) {
                if (!TextUtils.isEmpty(dataBean.Title)) {
                    tv_content.setText(dataBean.Title);
                    tv_content.setVisibility(View.VISIBLE);
                }
            } else if (dataBean.redType == 3) {
                if (!TextUtils.isEmpty(dataBean.Title)) {
                    tv_content.setText(dataBean.Title);
                    tv_content.setVisibility(View.VISIBLE);
                }
            }
            // 图片
            if (dataBean.ImgList != null && dataBean.ImgList.size() != 0) {
                ArrayList<String> list = new ArrayList<String>();
                for (int i = 0; i < dataBean.ImgList.size(); i++) {
                    list.add("http://www.redenvelope-service.example" + dataBean.ImgList.get(i));
                }
                GridImageAdapter gridImageAdapter = new GridImageAdapter(mActivity, list);
                gv_images.setAdapter(gridImageAdapter);
                gv_images.setVisibility(View.VISIBLE);
            }
            // 发布时间
            tv_add_time.setText(dataBean.AddTime);
            // 点赞数
            tv_praise_count.setText(dataBean.GoodCount + "");
            // 是否已点赞
            tv_praise_count.setCompoundDrawablesWithIntrinsicBounds(dataBean.IsGood ? R.drawable.ic_praise_selected : R.drawable.ic_praise_normal, 0, 0, 0);
            // 广告
            MyApplication.imageLoader.loadImage("http://www.redenvelope-service.example" + dataBean.AdvertImg, iv_ad_cover);
            // 领取红包的用户
            if (dataBean.RedList != null && dataBean.RedList.size() > 0) {
                // The avatar adapter is set only when RedList has entries. A freshly inflated
                // header otherwise has no adapter on rv_user.
                rv_user.setAdapter(new BaseQuickAdapter<RedEnvelopeUserList, BaseViewHolder>(R.layout.item_user_avatar, dataBean.RedList) {
                    @Override
                    protected void convert(BaseViewHolder helper, RedEnvelopeUserList item) {
                        // Each claimer's relative avatar path is prefixed with the host, and the
                        // default avatar is the placeholder.
                        MyApplication.imageLoader.loadImage("http://www.redenvelope-service.example" + item.HeadImg, (ImageView) helper.getView(R.id.iv_user_avatar), R.drawable.default_avatar);
                        helper.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                });
            }
            // 评论数
            tv_talk_count.setText(SpannableStringUtils.getBuilder("评论 ").append("(" + dataBean.CommentCount + ")").setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorTextLighterGray)).create());


        }
    }

    /**
     * Updates the bean even when the header is not built yet, so the next setData shows the new
     * state. Example: GoodCount 5 with isAdd true becomes 6 with the selected icon; with false it
     * becomes 4 with the normal icon.
     */
    public void addPraiseSuccess(boolean isAdd) {
        dataBean.IsGood = isAdd;
        if (isAdd) {
            dataBean.GoodCount += 1;
        } else {
            dataBean.GoodCount -= 1;
        }
        if (tv_praise_count != null) {
            tv_praise_count.setText(dataBean.GoodCount + "");
            tv_praise_count.setCompoundDrawablesWithIntrinsicBounds(dataBean.IsGood ? R.drawable.ic_praise_selected : R.drawable.ic_praise_normal, 0, 0, 0);
        }
    }

    /**
     * Only records the flag on the bean; nothing on this screen is redrawn.
     */
    public void addCollectSuccess(boolean isAdd) {
        dataBean.IsCollection = isAdd;
    }

    /**
     * Redraws the comment label from whatever CommentCount the bean already holds, then calls
     * refresh to reload the comment pages.
     */
    public void addTalkSuccess() {
        if (tv_talk_count != null) {
            tv_talk_count.setText(SpannableStringUtils.getBuilder("评论 ").append("(" + dataBean.CommentCount + ")").setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorTextLighterGray)).create());
        }
        refresh();
    }

    @Override
    public void onCallback(int type, Object... obj) {
        // obj[0] must be a TalkList. Rows with DataType 3 go to adoptAnswer and all others go to
        // delTalk, and the callback type is passed through unchanged.
        TalkList item = (TalkList) obj[0];
        if (item.DataType == 3) {//采纳
            ((RedEnvelopeDetailsActivity) getActivity()).adoptAnswer(type, item.Id);
        } else {//删除评论
            ((RedEnvelopeDetailsActivity) getActivity()).delTalk(type, item.Id);
        }
    }

    /**
     * position is an adapter position that counts the single header row, hence the minus one. For
     * example, position 3 removes dataList index 2. The count label changes only when the bean is
     * present.
     */
    public void delTalkSuccess(int position) {
        if (dataBean != null) {
            dataBean.CommentCount -= 1;
            if (tv_talk_count != null) {
                tv_talk_count.setText(SpannableStringUtils.getBuilder("评论 ").append("(" + dataBean.CommentCount + ")").setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorTextLighterGray)).create());
            }
        }
        dataList.remove(position - 1);
        adapter.setNewData(dataList);
    }

    /**
     * Uses the same header offset as delTalkSuccess, marks that comment as the chosen answer and
     * hands the list back to the adapter so the row re-renders.
     */
    public void adoptAnswerSuccess(int position) {
        dataList.get(position - 1).IsOptimum = true;
        adapter.setNewData(dataList);
    }

}
