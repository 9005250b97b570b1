/*
 * Shows the comments of one info item below a header that renders the item itself: avatar, name
 * with gender icon, signature, optional title, image carousel, time, likes, views and distance.
 * The HomeInfoDetail is kept in a field and also in the fragment arguments, so onCreate can
 * restore it when the system recreates the fragment. initHeaderView inflates the header and binds
 * its views, and setData then fills them from dataBean. The hosting HomeInfoDetailActivity calls
 * the success methods after its own requests finish; they update dataBean's counters and the
 * header views in place. Adapter callbacks go back to that activity's delTalk.
 */
package cn.melvirio.beeredenvelope.ui.second.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.bean.BannerList;
import cn.melvirio.beeredenvelope.bean.CommentList;
import cn.melvirio.beeredenvelope.bean.HomeInfoDetail;
import cn.melvirio.beeredenvelope.net.API;
import cn.melvirio.beeredenvelope.ui.second.activity.HomeInfoDetailActivity;
import cn.melvirio.beeredenvelope.utils.BannerListImageLoader;
import cn.melvirio.wximageselector.ShowBigImageListActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Map;

/**
 * The lint check is suppressed because of the constructor that takes data; the arguments Bundle
 * still carries that data across recreation.
 */
@SuppressLint("ValidFragment")
public class HomeInfoDetailCommentListFragment extends CommentListFragment {
    /**
     * Supplies both the header content and the Id whose comments are loaded; it is null until set
     * by the constructor or restored from arguments.
     */
    private HomeInfoDetail dataBean;
    private View headerView;//评论头部
    private TextView tv_distance;
    private ImageView iv_HeadImg;
    private TextView tv_name;
    private TextView tv_autograph;
    private TextView tv_time;
    private Banner mBanner;//资讯图片轮播图
    private TextView tv_talk_count;//评论
    private TextView tv_content_1;//资讯内容
    private TextView tv_view_num;//浏览量
    private TextView tv_praise_count;//点赞量


    @Override
    public String setUrl() {
        return "http://www.app.example/QueenBeeService.asmx/GetCommentList";
    }

    @Override
    public Map<String, String> setParams() {
        // Builds on the user token map and pages comments 20 per request, using the base class's
        // pageindex. dataBean must be non-null here, and type 4 is sent as is.
        Map<String, String> map = API.getUserTokenMap();
        map.put("id", dataBean.Id);
        map.put("pageIndex", pageindex + "");
        map.put("pageSize", "20");
        map.put("type", "4");
        return map;
    }

    public HomeInfoDetailCommentListFragment() {
    }

    /**
     * Stores the data directly for immediate use and as a serializable "data" argument for later
     * restoration.
     */
    public HomeInfoDetailCommentListFragment(HomeInfoDetail data) {
        dataBean = data;
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 系统重建时资讯数据从参数中取回
        if (getArguments() != null) {
            dataBean = (HomeInfoDetail) getArguments().getSerializable("data");
        }
    }

    @Override
    public void initHeaderView(BaseQuickAdapter<CommentList, BaseViewHolder> adapter) {
        // Any earlier header is detached first, so repeated calls do not stack several headers on
        // the adapter.
        if (headerView != null) {
            adapter.removeHeaderView(headerView);
            headerView = null;
        }
        headerView = View.inflate(mActivity, R.layout.fragment_info_list_details_header, null);
        iv_HeadImg = (ImageView) headerView.findViewById(R.id.iv_HeadImg);
        tv_name = (TextView) headerView.findViewById(R.id.tv_name);
        tv_autograph = (TextView) headerView.findViewById(R.id.tv_content);
        tv_time = (TextView) headerView.findViewById(R.id.tv_time);
        tv_talk_count = (TextView) headerView.findViewById(R.id.tv_talk_count);
        mBanner = (Banner) headerView.findViewById(R.id.mBanner);
        tv_content_1 = (TextView) headerView.findViewById(R.id.tv_content_1);
        tv_view_num = (TextView) headerView.findViewById(R.id.tv_view_num);
        tv_praise_count = (TextView) headerView.findViewById(R.id.tv_praise_count);
        tv_distance = (TextView) headerView.findViewById(R.id.tv_distance);
        // setData runs before the header is attached, so the views already hold the item's values
        // when it appears.
        setData();
        adapter.addHeaderView(headerView);
    }

    // 设置资讯头部数据
    private void setData() {
        // The title view starts hidden and shows only for a non-empty Title; with a null dataBean
        // every view keeps its layout defaults.
        tv_content_1.setVisibility(View.GONE);
        if (dataBean != null) {
            // HeadImg is a path relative to the host, and default_avatar is used while loading or
            // on failure.
            MyApplication.imageLoader.loadImage("http://www.app.example" + dataBean.HeadImg, iv_HeadImg, R.drawable.default_avatar);
            tv_name.setText(dataBean.UserName);
            tv_autograph.setText(dataBean.Autograph);
            //1 男  2 女
            switch (dataBean.Sex) {
                case 1:
                    tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_man_white, 0);
                    break;
                case 2:
                    tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_woman_white, 0);
                    break;
                // Any other Sex value clears the right-hand drawable, so no gender icon appears.
                default:
                    tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    break;
            }
            if (!TextUtils.isEmpty(dataBean.Title)) {
                tv_content_1.setText(dataBean.Title);
                tv_content_1.setVisibility(View.VISIBLE);
            }
            if (dataBean.ImgList != null) {
                // Two parallel lists are built: banners holds relative paths for the carousel
                // loader and liststring holds full URLs for the big-image viewer. A carousel
                // position therefore indexes the same image in both.
                final ArrayList<BannerList> banners = new ArrayList<>();
                final ArrayList<String> liststring = new ArrayList<>();
                for (int i = 0; i < dataBean.ImgList.size(); i++) {
                    liststring.add("http://www.app.example" + dataBean.ImgList.get(i));
                    BannerList bannerBean = new BannerList();
                    bannerBean.ImageSrc = dataBean.ImgList.get(i);
                    banners.add(bannerBean);
                }
                // An empty ImgList leaves the banner unconfigured and not started.
                if (banners != null && banners.size() > 0) {
                    mBanner.setImages(banners)
                            //设置图片加载器
                            .setImageLoader(new BannerListImageLoader())
                            .setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(int position) {
                                    // Opens the viewer at the tapped image; for example, tapping
                                    // the second of three images passes page 1 with all three
                                    // URLs.
                                    startActivity(new Intent(mActivity, ShowBigImageListActivity.class)
                                            .putExtra("page", position)
                                            .putStringArrayListExtra("images", liststring));
                                }
                            }).start();
                }
            }
            tv_time.setText(dataBean.AddTime);
            tv_praise_count.setText(dataBean.GoodCount + "");
            tv_praise_count.setCompoundDrawablesWithIntrinsicBounds(dataBean.IsGood ? R.drawable.ic_praise_selected : R.drawable.ic_praise_normal, 0, 0, 0);
            tv_view_num.setText(dataBean.LookCount + "");
            tv_distance.setText(dataBean.formatDistance());
        }
    }

    // 评论成功
    public void addTalkSuccess() {
        // The view is null until the header has been inflated. The count is shown as dataBean
        // already holds it, in a lighter gray, and the comment list is then reloaded from the
        // first page.
        if (tv_talk_count != null) {
            tv_talk_count.setText(SpannableStringUtils.getBuilder("评论 ").append("(" + dataBean.CommentCount + ")")
                    .setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorTextLighterGray)).create());
        }
        refresh();
    }

    // 点赞成功
    public void addPraiseSuccess(boolean isPraise) {
        // Sets the liked state and moves GoodCount by one; for example, 7 becomes 8 on a like and
        // 6 on an unlike. The views are updated only if the header exists.
        dataBean.IsGood = isPraise;
        if (isPraise) {
            dataBean.GoodCount += 1;
        } else {
            dataBean.GoodCount -= 1;
        }
        if (tv_praise_count != null) {
            tv_praise_count.setText(dataBean.GoodCount + "");
            tv_praise_count.setCompoundDrawablesWithIntrinsicBounds(dataBean.IsGood ? R.drawable.ic_praise_selected : R.drawable.ic_praise_normal, 0, 0, 0);
        }
    }

    // 收藏成功
    public void addCollectSuccess(boolean isCollect) {
        // Only the model flag changes, because no header view shows the collection state.
        dataBean.IsCollection = isCollect;
    }

    // 删除评论成功
    public void delTalkSuccess(int position) {
        if (dataBean != null) {
            // Decrements the local count first, so the header shows, for example, 4 after deleting
            // one of 5 comments without a reload.
            dataBean.CommentCount -= 1;
            if (tv_talk_count != null) {
                tv_talk_count.setText(SpannableStringUtils.getBuilder("评论 ").append("(" + dataBean.CommentCount + ")")
                        .setForegroundColor(ContextCompat.getColor(mActivity, R.color.colorTextLighterGray)).create());
            }
        }
        // The position counts the header row, so position 3 removes dataList index 2, and position
        // must be at least 1.
        dataList.remove(position - 1);
        // The same list is handed back, so the adapter redraws without the removed comment.
        adapter.setNewData(dataList);
    }

    @Override
    public void onCallback(int type, Object... values) {
        // The first value is taken as the CommentList item, and the callback type and its Id are
        // passed on. The cast requires the fragment to be attached to a HomeInfoDetailActivity.
        CommentList item = (CommentList) values[0];
        ((HomeInfoDetailActivity) getActivity()).delTalk(type, item.Id);
    }
}
