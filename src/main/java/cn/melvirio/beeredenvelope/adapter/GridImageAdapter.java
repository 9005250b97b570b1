/*
 * Fills a grid with images loaded by URL, one per item, and handles taps on them. If a callback
 * listener was given, it receives the tapped position and URL. Otherwise a full-screen viewer
 * activity opens on the tapped page with the whole image list. The two shorter constructors
 * default the layout to item_grid_image_1_1 and the listener to null.
 */
package cn.melvirio.beeredenvelope.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.aframework.adapter.ZmAdapter;
import cn.melvirio.aframework.adapter.ZmHolder;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.beeredenvelope.R;
import cn.melvirio.beeredenvelope.app.MyApplication;
import cn.melvirio.wximageselector.ShowBigImageListActivity;

import java.util.ArrayList;
import java.util.List;

public class GridImageAdapter extends ZmAdapter<String> {

    /**
     * Same list object as the base adapter's items when it is an ArrayList, else null. When it is
     * null or empty, taps with no listener do nothing.
     */
    private ArrayList<String> images;
    private OnCallbackListener listener;

    public GridImageAdapter(Context mContext, List<String> itemList) {
        this(mContext, itemList, R.layout.item_grid_image_1_1);
    }

    public GridImageAdapter(Context mContext, List<String> itemList, int layoutId) {
        this(mContext, itemList, layoutId, null);
    }

    public GridImageAdapter(Context mContext, List<String> itemList, int layoutId, OnCallbackListener listener) {
        super(mContext, itemList, layoutId);
        this.listener = listener;
        // Intent extras need an ArrayList, so the list is cast. A List of another type makes the
        // cast throw here; the exception is logged and images stays null.
        try {
            images = (ArrayList<String>) itemList;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setList(List<String> itemList) {
        // The viewer's list follows the base list, as in the constructor.
        super.setList(itemList);
        images = itemList instanceof ArrayList ? (ArrayList<String>) itemList : null;
        notifyDataSetChanged();
    }

    @Override
    public void init(ZmHolder zmHolder, final String t, final int position) {
        final ImageView iv_image = (ImageView) zmHolder.getView(R.id.iv_image);
        MyApplication.imageLoader.loadImage(t, iv_image);
        // The listener is replaced on each bind, so it captures the position and URL of the item
        // now in this recycled cell.
        iv_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // A listener takes over the tap entirely, and the viewer is not opened.
                    listener.onCallback(position, t);
                } else {
                    if (images != null && images.size() > 0) {
                        // page picks the starting image in the viewer, and images is the full
                        // list, so the viewer can page through every item.
                        mContext.startActivity(new Intent(mContext, ShowBigImageListActivity.class)
                                .putExtra("page", position).putStringArrayListExtra("images", images));
                    }
                }
            }
        });
    }
}
