package com.selravo.buyadvice.databinding;

import android.databinding.BindingAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.selravo.buyadvice.data.entity.RoundImageInfo;
import com.selravo.buyadvice.data.response.TopResponse;
import com.selravo.wjz.ui.view.AutoViewPager;
import com.shuyu.frescoutil.FrescoHelper;

import java.util.List;

import lib.lhh.fiv.library.FrescoImageView;

/**
 * Binding adapters of the buy-advice items: visibility, images and the banner pager.
 */
public class ViewBindingAdapters {

    public interface OnPagerChildClickListener {
        void onPagerChildClick(TopResponse.Banner banner);
    }

    private static OnPagerChildClickListener pagerChildClickListener;

    public static void setPagerChildClickListener(OnPagerChildClickListener listener) {
        pagerChildClickListener = listener;
    }

    @BindingAdapter("visible")
    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void visible(View view, boolean visible) {
        setVisible(view, visible);
    }

    public static void bindVisibility(View view, boolean visible) {
        setVisible(view, visible);
    }

    public static void bindVisible(View view, boolean visible) {
        setVisible(view, visible);
    }

    public static void setEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
    }

    @BindingAdapter("imageUrl")
    public static void loadImageUrl(FrescoImageView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            FrescoHelper.displayImage(view, url, 0, false);
        }
    }

    @BindingAdapter("thumbnail")
    public static void loadThumbnaill(FrescoImageView view, String url) {
        loadImageUrl(view, url);
    }

    @BindingAdapter("roundImage")
    public static void loadRoundImage(FrescoImageView view, RoundImageInfo info) {
        if (info == null || TextUtils.isEmpty(info.getImageUrl())) {
            return;
        }
        if (info.isCircle()) {
            view.asCircle();
        } else {
            view.setCornerRadius(info.getRadius());
        }
        view.setImageURI(info.getImageUrl());
    }

    /**
     * The list comes padded by BannerVM (last banner first, first banner last), so the pager
     * starts on the second page and jumps across the copies to loop.
     */
    @BindingAdapter("bannerList")
    public static void setBannerList(final AutoViewPager pager, final List<TopResponse.Banner> banners) {
        if (banners == null || banners.isEmpty()) {
            return;
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return banners.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final TopResponse.Banner banner = banners.get(position);
                FrescoImageView image = new FrescoImageView(container.getContext());
                if (banner != null && !TextUtils.isEmpty(banner.getPictUrl())) {
                    image.setImageURI(banner.getPictUrl());
                }
                image.setOnClickListener(v -> {
                    if (pagerChildClickListener != null) {
                        pagerChildClickListener.onPagerChildClick(banner);
                    }
                });
                container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        Object previous = pager.getTag();
        if (previous instanceof ViewPager.OnPageChangeListener) {
            pager.removeOnPageChangeListener((ViewPager.OnPageChangeListener) previous);
            pager.setTag(null);
        }
        if (banners.size() > 2) {
            pager.setCurrentItem(1, false);
            ViewPager.OnPageChangeListener loopListener = new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    if (state != ViewPager.SCROLL_STATE_IDLE) {
                        return;
                    }
                    int current = pager.getCurrentItem();
                    if (current == 0) {
                        pager.setCurrentItem(banners.size() - 2, false);
                    } else if (current == banners.size() - 1) {
                        pager.setCurrentItem(1, false);
                    }
                }
            };
            pager.addOnPageChangeListener(loopListener);
            pager.setTag(loopListener);
        }
        pager.startAutoScroll();
    }
}
