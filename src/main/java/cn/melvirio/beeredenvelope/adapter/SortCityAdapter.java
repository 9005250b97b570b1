/*
 * Builds rows for an alphabetically sectioned city list on top of SortBaseAdapter, reusing row
 * views through a ViewHolder stored as the view's tag. A row shows a letter header only when it is
 * the first row of its section. Taps on the city name go to the inherited onSortClickListener.
 */
package cn.melvirio.beeredenvelope.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.melvirio.aframework.widget.side.Sort;
import cn.melvirio.aframework.widget.side.SortBaseAdapter;
import cn.melvirio.beeredenvelope.R;

import java.util.List;

public class SortCityAdapter extends SortBaseAdapter {

    public SortCityAdapter(Context context, List<Sort> sortList) {
        super(context, sortList);
    }

    @Override
    public View initView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(context, R.layout.item_sort_city, null);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.sort_letter);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.sort_title);
            viewHolder.line = view.findViewById(R.id.line);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The very first row has no divider, and the else branch below also hides it on rows that
        // are not the first of their section.
        viewHolder.line.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        final Sort sort = sortList.get(position);
        int section = sort.getInitialLetter().charAt(0);
        // 根据position获取分类的首字母的char ascii值
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            // An initial longer than one character shows everything after its first character, so
            // "AB" displays "B"; a single character is shown as is.
            if (sort.getInitialLetter().length() > 1) {
                viewHolder.tvLetter.setText(sort.getInitialLetter().substring(1));
            } else {
                viewHolder.tvLetter.setText(sort.getInitialLetter());
            }
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
            viewHolder.line.setVisibility(View.GONE);
        }
        viewHolder.tvTitle.setText(sort.name);
        // Only the title text is clickable, and it passes the bound position and Sort when a
        // listener is set.
        viewHolder.tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSortClickListener != null) {
                    onSortClickListener.onSortClick(position, sort);
                }
            }
        });
        return view;
    }

    /**
     * Caches the row's three child views so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
        View line;
    }
}
