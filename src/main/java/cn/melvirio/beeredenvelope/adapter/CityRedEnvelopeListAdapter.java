/*
 * Backs a seemingly endless RecyclerView over a fixed list of red-envelope entries. It reports a
 * huge item count and maps each position back into the list. Holders are plain BaseViewHolders on
 * item_fu_city_list.
 */
package cn.melvirio.beeredenvelope.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.bean.RedEnvelopeList;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CityRedEnvelopeListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private final Context mContext;
    /**
     * The reference is kept, not copied, so later changes to the caller's list show up once the
     * adapter is notified.
     */
    private final List<RedEnvelopeList> mData;

    public CityRedEnvelopeListAdapter(Context context, List<RedEnvelopeList> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_fu_city_list, parent, false);
        return new BaseViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Wraps the position into the list, so with 3 entries position 7 reads index 1.
        RedEnvelopeList bean = mData.get(position % mData.size());
        ImageView ivFu = holder.getView(R.id.iv_fu);
        TextView tvCityName = holder.getView(R.id.tv_city_name);
    }

    // endless list: items repeat cyclically
    @Override
    public int getItemCount() {
        // Returning 0 for null or empty data means onBindViewHolder never runs, so the modulo
        // there never divides by zero.
        return mData == null || mData.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

}
