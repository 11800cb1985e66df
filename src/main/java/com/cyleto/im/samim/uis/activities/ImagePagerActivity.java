/*
 * Shows a list of image paths or URLs full screen in a swipeable ViewPager, starting at a chosen
 * page, and closes on a tap on any image. startImagePagerActivity packs the list, start position
 * and optional thumbnail size into intent extras. onCreate reads them back, builds one ImageView
 * per page on demand and keeps a "current/total" indicator in step with the selected page.
 */
package com.cyleto.im.samim.uis.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyleto.im.samim.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 大图浏览：左右滑动查看一组图片（本地路径或网址），点击图片关闭。extras：images 图片列表，
 * clickedIndex 先显示的位置，imagesize 点击处小图的大小（加载时作占位大小）
 */
public class ImagePagerActivity extends AppCompatActivity {
    /**
     * Extra keys shared by startImagePagerActivity and onCreate. A caller building its own intent
     * must use these same keys.
     */
    public static final String INTENT_IMGURLS = "images";
    public static final String INTENT_POSITION = "clickedIndex";
    public static final String INTENT_IMAGESIZE = "imagesize";

    private List<String> imgUrls;
    /**
     * Updated on every page selection by showIndicator, and hidden when there are fewer than two
     * images.
     */
    private TextView indicator;

    /**
     * 点击处小图的宽高
     */
    public static class ImageSize implements Serializable {
        /**
         * Sizes in pixels. onCreate uses them only when both are above zero.
         */
        private final int width;
        private final int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * The ImageSize argument may be null. Pages then load at full size without a thumbnail step.
     */
    public static void startImagePagerActivity(Context context, List<String> imgUrls, int position, ImageSize imageSize) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        // Copied into an ArrayList because putStringArrayListExtra takes only that type. A null
        // imgUrls would throw in the ArrayList constructor.
        intent.putStringArrayListExtra(INTENT_IMGURLS, new ArrayList<>(imgUrls));
        intent.putExtra(INTENT_POSITION, position);
        intent.putExtra(INTENT_IMAGESIZE, imageSize);
        // Starting an activity from a non-Activity context, such as an application context, needs
        // FLAG_ACTIVITY_NEW_TASK, or the platform rejects the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        imgUrls = getIntent().getStringArrayListExtra(INTENT_IMGURLS);
        // An empty list stands in for a missing extra, so getCount returns 0 and showIndicator
        // hides the indicator instead of throwing.
        if (imgUrls == null) {
            imgUrls = new ArrayList<>();
        }
        // Final so the adapter's instantiateItem can read it. It is null when the caller passed no
        // size.
        final ImageSize imageSize = (ImageSize) getIntent().getSerializableExtra(INTENT_IMAGESIZE);
        int position = getIntent().getIntExtra(INTENT_POSITION, 0);
        indicator = (TextView) findViewById(R.id.image_pager_indicator);
        ViewPager viewPager = (ViewPager) findViewById(R.id.image_pager);
        // Pages are created and removed as the pager needs them, so only the current page and its
        // neighbours hold an ImageView at a time.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imgUrls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView itself, as returned by instantiateItem.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The position parameter here shadows the start position from onCreate and is the
                // index of the page being built.
                ImageView imageView = new ImageView(ImagePagerActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // With a size such as 120x120, Glide also loads the same image scaled to 120x120
                // as a thumbnail. That smaller result can show first while the full image loads.
                // Zero or negative sizes skip this step.
                if (imageSize != null && imageSize.width > 0 && imageSize.height > 0) {
                    Glide.with(ImagePagerActivity.this).load(imgUrls.get(position))
                            .thumbnail(Glide.with(ImagePagerActivity.this).load(imgUrls.get(position))
                                    .override(imageSize.width, imageSize.height))
                            .into(imageView);
                } else {
                    Glide.with(ImagePagerActivity.this).load(imgUrls.get(position)).into(imageView);
                }
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes exactly the view that instantiateItem added for this page.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // An out-of-range start, such as 5 for three images, is ignored, and the pager stays on
        // page 0.
        if (position >= 0 && position < imgUrls.size()) {
            viewPager.setCurrentItem(position);
        }
        // Staying on page 0 raises no page-change event, so the indicator is set directly here for
        // the first page shown.
        showIndicator(viewPager.getCurrentItem());
    }

    private void showIndicator(int position) {
        indicator.setVisibility(imgUrls.size() > 1 ? View.VISIBLE : View.GONE);
        // Shows a one-based position, so index 2 of five images reads "3/5".
        indicator.setText((position + 1) + "/" + imgUrls.size());
    }
}
