/*
 * Shows a swipeable full-screen gallery of the image URLs passed in the launching Intent, with one
 * ImageDetailFragment per URL and a position indicator above the pager. The start page comes from
 * EXTRA_IMAGE_INDEX, unless saved state holds the last viewed page stored by onSaveInstanceState.
 * Each page change updates the indicator and calls resetImage on every fragment.
 */
package com.calmenia.health.ui.myview.imagebrowser;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.calmenia.health.R;
import com.calmenia.health.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览器
 */
public class ImageBrowserActivity extends FragmentActivity {
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";

    private ViewPager mPager;
    private TextView indicator;
    private int pagerPosition;
    private List<ImageDetailFragment> frgs;
    private static final String STATE_POSITION = "STATE_POSITION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.imagebrowser_activity);
        // 获取当前图片所在位置
        pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        // A missing URL list leaves the fragment list empty, so the pager has no pages and the
        // indicator gets 1 and 0 as its arguments.
        List<String> urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        // 获取fragment集合
        getFragment(urls);
        mPager = (ViewPager) findViewById(R.id.imagebrowser_viewpage);
        ImageBrowserAdapter ab = new ImageBrowserAdapter(getSupportFragmentManager(), frgs);
        mPager.setAdapter(ab);

        indicator = (TextView) findViewById(R.id.imagebrowser_indicator);
        // The indicator's arguments are a 1-based page number and the page count.
        CharSequence text = getString(R.string.imagebrowser_viewpager_indicator, 1, mPager.getAdapter().getCount());
        indicator.setText(text);
        // 更新下标
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Page indexes are 0-based, so selecting the third of five images gives the
                // arguments 3 and 5.
                CharSequence text = getString(R.string.imagebrowser_viewpager_indicator, arg0 + 1,
                        mPager.getAdapter().getCount());
                indicator.setText(text);
                mPager.getChildAt(arg0);
                // 重置图片
                if (frgs != null)
                    for (int i = 0; i < frgs.size(); i++)
                        frgs.get(i).resetImage();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) { }

            @Override
            public void onPageScrollStateChanged(int arg0) { }
        });

        // A restored position overrides the Intent's index, so recreation, such as rotation, keeps
        // the current page.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }

        mPager.setCurrentItem(pagerPosition);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }

    /**
     * 返回fragment集合
     *
     * @param urls
     *            图片路径集合
     */
    private void getFragment(List<String> urls) {
        frgs = new ArrayList<ImageDetailFragment>();
        if (urls != null)
            for (int i = 0; i < urls.size(); i++) {
                String url = urls.get(i);
                frgs.add(ImageDetailFragment.newInstance(url));
            }
    }

    /**
     * FragmentPager适配器
     */
    private class ImageBrowserAdapter extends FragmentStatePagerAdapter {
        /**
         * This field is set only by the String[] constructor, which leaves frgList null, so that
         * adapter reports zero pages.
         */
        public String[] fileList;
        private List<ImageDetailFragment> frgList;

        public ImageBrowserAdapter(FragmentManager fm, String[] fileList) {
            super(fm);
            this.fileList = fileList;
        }

        public ImageBrowserAdapter(FragmentManager fm, List<ImageDetailFragment> frgList) {
            super(fm);
            this.frgList = frgList;
        }

        @Override
        public int getCount() {
            return frgList == null ? 0 : frgList.size();
        }

        @Override
        public Fragment getItem(int position) {
            LogUtil.log(position);
            // Returns the prebuilt fragment instance from the list rather than creating a new one.
            return frgList.get(position);
        }
    }
}
