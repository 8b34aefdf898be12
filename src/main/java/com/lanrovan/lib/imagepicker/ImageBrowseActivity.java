/*
 * Builds a full-screen black ViewPager in code. The image list and start index come from the
 * intent extras that ImagePicker.browse sets. Each page is a new ImageView that Glide fills from
 * the path or url at that position, and the adapter adds and removes these views itself.
 */
package com.lanrovan.lib.imagepicker;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Pages through the images ImagePicker.browse was given; a tap closes it.
 */
public class ImageBrowseActivity extends Activity {

    /**
     * Extra keys shared with ImagePicker.browse; both sides must use the same names.
     */
    static final String EXTRA_IMAGES = "images";
    static final String EXTRA_CURRENT = "current";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> images = getIntent().getStringArrayListExtra(EXTRA_IMAGES);
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(0xff000000);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A missing extra gives an empty pager instead of a null dereference.
                return images == null ? 0 : images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself as the page key, so comparing identity
                // matches a page to its view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(ImageBrowseActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(v -> finish());
                // Glide is bound to this activity, so loads stop with its lifecycle.
                Glide.with(ImageBrowseActivity.this).load(images.get(position)).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages the pager lets go of are removed, so the container only holds the pages
                // the pager keeps.
                container.removeView((View) object);
            }
        });
        // Set after the adapter so that the page count is known; ViewPager clamps an index past
        // the last page to the last page.
        pager.setCurrentItem(getIntent().getIntExtra(EXTRA_CURRENT, 0));
        setContentView(pager);
    }
}
