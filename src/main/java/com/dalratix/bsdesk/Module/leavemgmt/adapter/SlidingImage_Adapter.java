/*
 * Feeds a ViewPager one page per image attachment, each page an inflated layout whose ImageView
 * Picasso fills from the "MyPrefs" base URL plus the attachment path. instantiateItem adds the
 * page view to the container and returns that same view as the page key. That is why
 * isViewFromObject compares by equality and destroyItem casts the key back to a View to remove it.
 * The adapter saves no state of its own across pager save and restore.
 */
package com.dalratix.bsdesk.Module.leavemgmt.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.dalratix.bsdesk.Module.leavemgmt.model.ImageModel;
import com.dalratix.bsdesk.R;
import com.dalratix.bsdesk.helperUtilities.AppConstants.MyConstantVar;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SlidingImage_Adapter extends PagerAdapter
{
    private Context context;
    private ArrayList<ImageModel> imageModelArrayList;

    private LayoutInflater inflater;

    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "MyPrefs";

    public SlidingImage_Adapter(Context context, ArrayList<ImageModel> imageModelArrayList)
    {
        this.context = context;
        this.imageModelArrayList = imageModelArrayList;
        // The inflater is made once from the constructor's context and reused for every page.
        inflater = LayoutInflater.from(context);
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES,Context.MODE_PRIVATE);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return imageModelArrayList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position)
    {
        // attachToRoot is false because the page is added to the container explicitly further
        // down.
        View imageLayout = inflater.inflate(R.layout.sliding_images_layout, view, false);

        final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
        final LinearLayout linearBg = (LinearLayout) imageLayout.findViewById(R.id.linear_bg);

        // Uses the same URL building, default drawable and 400x400 resize as the list adapter's
        // thumbnails.
        Picasso.with(view.getContext())
                .load(sharedpreferences.getString(MyConstantVar.imageUrl,"") + imageModelArrayList.get(position).getAttachmentPath()) // image url
                .placeholder(R.drawable.image_default) // any placeholder to load at start
                .error(R.drawable.image_default) // any image in case of error
                .resize(400, 400).into(imageView);

        // The page view has to be in the container before it is returned, because the pager only
        // looks up pages it can find among its children.
        view.addView(imageLayout, 0);

        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so plain equality
        // identifies it.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Returning null puts nothing from this adapter into the pager's saved state, and restoreState
     * ignores whatever it is given.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

}
