/*
 * Shows a grid of six fixed money amounts, each labeled with its honey equivalent at 100 per unit,
 * and lets the user pick one. The adapter draws highlighted colors and border only for the cell
 * whose position equals index. A click on a different cell updates index, selectMoney and
 * selectBee, redraws the grid, and reports type, money and bee to the listener registered through
 * setOnCallbackListener.
 */
package cn.melvirio.beeredenvelope.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.adapter.ZmAdapter;
import cn.melvirio.aframework.adapter.ZmHolder;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.beeredenvelope.R;

import java.util.ArrayList;
import java.util.List;

public class BeeToMoneyView extends FrameLayout {

    private TextView tv_money_title;
    private GridView gv_money;

    private List<String> moneyList;
    /**
     * Selected grid position; -1 matches no cell, so every cell draws unhighlighted until the
     * first click.
     */
    private int index = -1;
    /**
     * Stays -1 until the first selection, then holds the clicked cell's money amount.
     */
    private int selectMoney = -1;
    /**
     * Stays -1 until the first selection, then holds the clicked cell's honey count (money times
     * 100).
     */
    private int selectBee = -1;
    /**
     * Returned unchanged as the first callback argument, so one listener can tell several
     * instances of this view apart.
     */
    private int type;
    private OnCallbackListener onCallbackListener;

    public BeeToMoneyView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public BeeToMoneyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BeeToMoneyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        View view = View.inflate(context, R.layout.view_bee_to_money, this);
        tv_money_title = (TextView) view.findViewById(R.id.tv_money_title);
        gv_money = (GridView) view.findViewById(R.id.gv_money);

        // Amounts are kept as strings and parsed when each cell binds, so every entry must parse
        // as an int or Integer.parseInt throws.
        moneyList = new ArrayList<String>();
        moneyList.add("10");
        moneyList.add("20");
        moneyList.add("50");
        moneyList.add("100");
        moneyList.add("200");
        moneyList.add("500");

        gv_money.setAdapter(new ZmAdapter<String>(context, moneyList, R.layout.item_view_bee_to_money) {
            @Override
            public void init(ZmHolder zmHolder, String item, final int position) {
                LinearLayout ll_money = zmHolder.getView(R.id.ll_money);
                TextView tv_money = zmHolder.getView(R.id.tv_money);

                final int money = Integer.parseInt(item);
                String moneyStr = money + "元";
                // Honey count is money times 100; for example, "50" gives 5000 and "5000蜂蜜".
                final int bee = money * 100;
                String beeStr = bee + "蜂蜜";
                // Counts of 10000 or more are shown in units of ten thousand using integer
                // division; for example, 100 gives 10000, shown as "1万蜂蜜", and 500 gives 50000,
                // shown as "5万蜂蜜".
                if (bee >= 10000) {
                    beeStr = bee / 10000 + "万蜂蜜";
                }
                // Builds two lines: the honey text, then the money text at 0.8 size. Both use the
                // theme color when this cell is selected; otherwise they use the normal and darker
                // gray text colors.
                tv_money.setText(SpannableStringUtils.getBuilder(beeStr)
                        .setForegroundColor(ContextCompat.getColor(mContext, index == position ? R.color.colorTheme : R.color.colorText))
                        .append("\n").append(moneyStr).setProportion(0.8f)
                        .setForegroundColor(ContextCompat.getColor(mContext, index == position ? R.color.colorTheme : R.color.colorTextDarkerGray))
                        .create());
                ll_money.setBackgroundResource(index == position ? R.drawable.shape_solid_white_2dp_stroke_theme : R.drawable.shape_solid_white_2dp_stroke_divider);
                ll_money.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the already-selected cell does nothing, so the listener fires
                        // only when the selection changes.
                        if (index != position) {
                            index = position;
                            selectMoney = money;
                            selectBee = bee;
                            // Rebinding every cell is what moves the highlight, because colors and
                            // background are picked inside init from index.
                            notifyDataSetChanged();
                            if (onCallbackListener != null) {
                                onCallbackListener.onCallback(type, selectMoney, selectBee);
                            }
                        }
                    }
                });
            }
        });

    }

    /**
     * Sets the title, the type tag and the listener together; only clicks made after this call
     * reach the listener.
     */
    public void setOnCallbackListener(CharSequence title, int type, OnCallbackListener onCallbackListener) {
        if (tv_money_title != null) {
            tv_money_title.setText(title);
        }
        this.type = type;
        this.onCallbackListener = onCallbackListener;
    }
}
