/*
 * Lists past red envelope posts, one row per RedEnvelopeHistoryList, each with a day-and-month
 * badge, an optional year header, its first image, a title, and read, comment and praise counts.
 * Every date part comes from getYearMonthDay, which parses AddTime with the shared formatter into
 * a Calendar. When isShowYear is set, a year header appears on the first row and on each row whose
 * year differs from the item before it in mData. Tapping a row raises the shown read count locally
 * and opens RedEnvelopeDetailsActivity.
 */
package cn.melvirio.beeredenvelope.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.beeredenvelope.bean.RedEnvelopeHistoryList;
import cn.melvirio.beeredenvelope.ui.first.activity.RedEnvelopeDetailsActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class RedEnvelopeHistoryListAdapter extends BaseQuickAdapter<RedEnvelopeHistoryList, BaseViewHolder> {

    /**
     * Set once by the constructor; when false, no row ever shows a year header.
     */
    private boolean isShowYear;
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public RedEnvelopeHistoryListAdapter(int layoutResId, @Nullable List<RedEnvelopeHistoryList> data, boolean isShowYear) {
        super(R.layout.item_red_envelope_history_list, data);
        this.isShowYear = isShowYear;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final RedEnvelopeHistoryList item) {
        int layoutPosition = helper.getLayoutPosition();

        TextView tv_year = helper.getView(R.id.tv_year);
        // Hidden first so that a recycled row which headed a year does not keep its header.
        tv_year.setVisibility(View.GONE);
        if (isShowYear) {
            tv_year.setText(getYearMonthDay(item.AddTime, Calendar.YEAR) + "年");
            if (layoutPosition == 0) {
                tv_year.setVisibility(View.VISIBLE);
            } else if (getYearMonthDay(item.AddTime, Calendar.YEAR) != getYearMonthDay(mData.get(layoutPosition - 1).AddTime, Calendar.YEAR)) {
                tv_year.setVisibility(View.VISIBLE);
            }
        }

        // The day is drawn at full size and the month, followed by its unit, is appended at 0.6 of
        // that size. Calendar.MONTH is zero-based, so the +1 turns a parsed field of 6 into 7.
        helper.setText(R.id.tv_day_month, SpannableStringUtils.getBuilder(AtyUtils.formatInt(getYearMonthDay(item.AddTime, Calendar.DAY_OF_MONTH))).append(AtyUtils.formatInt(getYearMonthDay(item.AddTime, Calendar.MONTH) + 1) + "月").setProportion(0.6f).create());

        // The cover is loaded only when the list has at least one image, and only the first image
        // is used; otherwise it is cleared.
        if (item.ImgUrlList != null && item.ImgUrlList.size() > 0) {
            MyApplication.imageLoader.loadImage("http://www.adserver.example" + item.ImgUrlList.get(0), (ImageView) helper.getView(R.id.iv_image_cover));
        } else {
            ((ImageView) helper.getView(R.id.iv_image_cover)).setImageDrawable(null);
        }

        helper.setText(R.id.tv_content, item.Title);
        helper.setText(R.id.tv_read_count, "" + item.LookCount);
        helper.setText(R.id.tv_talk_count, "" + item.CommentCount);
        TextView tv_praise_count = helper.getView(R.id.tv_praise_count);
        tv_praise_count.setText("" + item.GoodCount);
        // The praise icon follows IsGood: the selected drawable when true, the normal one
        // otherwise.
        tv_praise_count.setCompoundDrawablesWithIntrinsicBounds(item.IsGood ? R.drawable.ic_praise_selected : R.drawable.ic_praise_normal, 0, 0, 0);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The read count is raised on both the item and the view before the details screen
                // opens, so the row shows the new count at once without a reload.
                item.LookCount += 1;
                helper.setText(R.id.tv_read_count, "" + item.LookCount);

                String id = item.RedEnvelopesId;
                // RedEnvelopesId is preferred; a null or empty value falls back to the row's own
                // Id.
                if (TextUtils.isEmpty(id)) {
                    id = item.Id;
                }
                mContext.startActivity(new Intent(mContext, RedEnvelopeDetailsActivity.class)
                        .putExtra("id", id));
            }
        });
    }

    /**
     * Returns one Calendar field of AddTime, such as YEAR or DAY_OF_MONTH. If AddTime fails to
     * parse, the stack trace is printed and the field is read from the current time, since the
     * Calendar still holds the moment it was created.
     */
    public int getYearMonthDay(String AddTime, int field) {
        // formatter is already set at construction, so this only rebuilds it if it was cleared.
        if (formatter == null) {
            formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(formatter.parse(AddTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar.get(field);
    }
}
