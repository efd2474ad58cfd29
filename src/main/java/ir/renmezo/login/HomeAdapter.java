/*
 * Pager adapter for an image slider that works in one of two modes. If setData has supplied
 * ready-made views, those views are the pages and their count is the page count. Otherwise each
 * page is inflated from a layout and its banner image is loaded by SetImg from the string array
 * given to addList. Returning POSITION_NONE makes every data change rebuild all pages.
 */
package ir.renmezo.login;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import ir.renmezo.R;
import ir.renmezo.library.SetImg;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends PagerAdapter {

    private Activity activity;
    private Context context;
    private String[] array;
    private List<View> viewList;

    public HomeAdapter(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        viewList = new ArrayList<>();
    }

    /**
     * Only takes effect while the view list is empty, since the prebuilt views win in both
     * instantiateItem and getCount.
     */
    public void addList(String[] array) {
        this.array = array;
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        View view;

        // Prebuilt mode reuses the same View object for a position each time, which works because
        // destroyItem detaches it from the container before it is added again.
        if (viewList.size() > 0) {
            view = viewList.get(position);
        } else {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.layout_items_adapter_view_pager_slider, collection, false);
            ImageView imgBanner = view.findViewById(R.id.iv_banner_listView_recycler_item);

            SetImg setImg = new SetImg(context);
            // Each inflated page loads array[position], so the array must hold at least getCount()
            // entries.
            setImg.setImg(imgBanner, array[position], null, null);
        }
        collection.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        // The count follows the same mode choice as instantiateItem, so both read from the same
        // source.
        if (viewList.size() > 0) {
            return viewList.size();
        } else {
            return array.length;
        }
    }

    /**
     * Copies the caller's views into the adapter's own list; a null or empty list clears it and
     * switches back to array mode.
     */
    public void setData(List<View> list) {
        viewList.clear();
        if (list != null && !list.isEmpty()) {
            viewList.addAll(list);
        }
        notifyDataSetChanged();
    }

    List<View> getData() {
        if (viewList == null) {
            viewList = new ArrayList<>();
        }
        return viewList;
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as changed, so notifyDataSetChanged from setData or addList drops and
        // recreates all pages, not just the changed ones.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }
}
