/*
 * Banner carousel: a ViewPager shows one image per URL while a row of dots marks the current one.
 * setImageResources builds the dots and a new adapter, and the caller's listener loads each image
 * and handles clicks. With looping on, the adapter reports Integer.MAX_VALUE pages and maps every
 * position onto the URLs by modulo. Auto-advance is a Handler runnable posted 3 s after
 * startImageCycle or after scrolling settles to idle. It does not repost itself, and a drag or
 * pauseImageCycle removes it.
 */
package com.calmenia.health.ui.myview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calmenia.health.R;
import com.calmenia.health.util.CommonUtil;

import java.util.ArrayList;

/**
 * <p>
 * 图片轮播控件
 * 
 */
@SuppressLint("HandlerLeak")
public class ImageCycleView extends LinearLayout {

	/** 上下文 */
	private Context mContext;
	/** 图片轮播视图 */
	private ViewPager mAdvPager = null;
	/**
	 * Replaced by a fresh adapter on every non-empty setImageResources call.
	 */
	private ImageCycleAdapter mAdvAdapter;
	/** 滚动图片视图 */
	private ImageView mImageView = null;
	/** 轮播点视图的父组件 */
	private ViewGroup mGroup;
	/** 轮播点 */
	private ImageView[] dots = null;
	
	/** 是否自动轮播 */
	private boolean isAutoRoll = true;
	/** 是否停止轮播 */
	private boolean isStop;
	/** 是否循环图片 */
	private boolean isLoop = true;
	/**
	 * Optional; it receives the raw pager index, which with looping can run far past the image
	 * count.
	 */
	private ImageCycleViewPageChangeListener pageChangeListener;
	/**
	 * Used only for image views the adapter creates; cached views keep the type they were made
	 * with, and the dots use CENTER_CROP.
	 */
	private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
	
	/**
	 * 图片轮播视图点击回掉接口
	 *
	 */
	public interface ImageCycleViewListener {

		public void onImageClick(int position, View imageView);

		// 加载图片资源
		public void displayImage(String imageURL, final ImageView imageView);
	}
	

	
	public ImageCycleView(Context context) {
		super(context);
		init(context);
	}

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * 初始化视图
	 * 
	 * @param context
	 */
	private void init(Context context) {
		
		// 上下文
		mContext = context;
		// Passing this as root attaches the inflated views as children of this layout.
		LayoutInflater.from(context).inflate(R.layout.ad_cycle_view, this);
		// 图片轮播视图
		mAdvPager = (ViewPager) findViewById(R.id.adv_pager);
		mAdvPager.setOnPageChangeListener(new GuidePageChangeListener());
		// 滚动图片右下指示器视图
		mGroup = (ViewGroup) findViewById(R.id.circles);
		
	}

	/**
	 * 装载图片路径组
	 * <p>
	 * 注：外部传入
	 * 
	 * @param imageUrlList
	 * @param imageCycleViewListener
	 */
	public void setImageResources(ArrayList<String> imageUrlList,
			ImageCycleViewListener imageCycleViewListener) {
		
		// Returns before clearing anything, so the previous dots and adapter stay in place while
		// the view is hidden.
		if(imageUrlList == null || imageUrlList.size() <= 0){
			setVisibility(View.GONE);
			return;
		}
		setVisibility(View.VISIBLE);
		mGroup.removeAllViews();
		// 图片广告数量
		final int imageCount = imageUrlList.size();
		
		// Exactly one dot per image; onPageSelected divides by this length.
		dots = new ImageView[imageCount];
		for (int i = 0; i < imageCount; i++) {

			mImageView = new ImageView(mContext);
			mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			dots[i] = mImageView;
			
			int dp5 = CommonUtil.dip2px(mContext, 5);
			int dp_5 = CommonUtil.dip2px(mContext, 5);
			LayoutParams lp = new LayoutParams(dp5, dp5);
			// The first dot starts highlighted with no margin; each later one gets a 5 dp left
			// gap.
			if (i == 0) {
				dots[i].setBackgroundResource(R.drawable.dot_enable);
			} else {
				dots[i].setBackgroundResource(R.drawable.dot_normal);
				lp.setMargins(dp_5, 0, 0, 0);
			}
			dots[i].setLayoutParams(lp);
			
			mGroup.addView(dots[i]);

		}
		// 设置图片轮播适配器
		mAdvAdapter = new ImageCycleAdapter(mContext, imageUrlList, imageCycleViewListener);
		mAdvPager.setAdapter(mAdvAdapter);

	}

	/**
	 * 开始轮播(手动控制自动轮播与否，便于资源控制)
	 */
	public void startImageCycle() {
		// Each call queues another delayed run without removing one already pending.
		isAutoRoll = true;
		startImageTimerTask();
	}

	/**
	 * 暂停轮播(手动控制自动轮播与否，便于资源控制)
	 */
	public void pauseImageCycle() {
		isAutoRoll = false;
		stopImageTimerTask();
	}

	/**
	 * Created with no looper argument, so it runs tasks on the thread that built this view.
	 */
	private Handler mHandler = new Handler();
	private Runnable mImageTimerTask = new Runnable() {

		@Override
		public void run() {
			// Lets a run that is still queued do nothing after a stop.
			if (!isStop) {
				// 下一个图片
				mAdvPager.setCurrentItem(mAdvPager.getCurrentItem() + 1);
			}
		}
	};

	/**
	 * 开始图片滚动任务
	 */
	private void startImageTimerTask() {
		// Ties isStop to isAutoRoll: after setAutoRoll(false), a drag that ends still posts a run,
		// but that run finds isStop true and does nothing.
		isStop = !isAutoRoll;
		mHandler.postDelayed(mImageTimerTask, 3000);
	}

	/**
	 * 停止图片滚动任务
	 */
	private void stopImageTimerTask() {
		isStop = true;
		// Removes every pending post of the task.
		mHandler.removeCallbacks(mImageTimerTask);
	}

	public void hidenDots(){
		if(dots != null && dots.length > 0){
			for (int i = 0; i < dots.length; i++) {
				dots[i].setVisibility(View.GONE);
			}
		}
	}
	
	private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			// Example: a drag removes the pending run; once the page settles to idle, a fresh 3 s
			// delay starts.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				//滚动已经停止
				startImageTimerTask();
			} else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
				//正在滚动
				stopImageTimerTask();	
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			if(pageChangeListener != null){
				pageChangeListener.onPageSelected(index);
			}
			
			// E.g. index 7 with 3 images selects dot 1; this needs setImageResources to have built
			// a non-empty dots array.
			int currentItem = index % dots.length;
			dots[currentItem].setBackgroundResource(R.drawable.dot_enable);
			for(int i=0;i<dots.length;i++){
				if(currentItem != i)
				dots[i].setBackgroundResource(R.drawable.dot_normal);
			}
			
		}

	}

	/**
	 * 轮播图适配器
	 * 
	 * 图片适配器
	 * 
	 */
	private class ImageCycleAdapter extends PagerAdapter {

		/** 图片视图缓存列表 */
		private ArrayList<ImageView> mImageViewCacheList;

		/** 图片资源列表 */
		private ArrayList<String> mAdURL;

		/** 广告图片点击监听器 */
		private ImageCycleViewListener mImageCycleViewListener;

		private Context mContext;

		public ImageCycleAdapter(Context context, ArrayList<String> adURL,
				ImageCycleViewListener imageCycleViewListener) {
			mContext = context;
			mAdURL = adURL;
			mImageCycleViewListener = imageCycleViewListener;
			mImageViewCacheList = new ArrayList<ImageView>();
		}

		@Override
		public int getCount() {
			// When looping, Integer.MAX_VALUE pages; otherwise one per URL.
			return (isLoop ? Integer.MAX_VALUE : mAdURL.size());
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// E.g. position 5 with 3 URLs loads the URL at index 2.
			final String imageUrl = mAdURL.get(position % mAdURL.size());
			ImageView imageView = null;
			// Reuses a view returned by destroyItem when one is waiting, otherwise creates one.
			if (mImageViewCacheList.isEmpty()) {
				imageView = new ImageView(mContext);
				imageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				imageView.setScaleType(scaleType);
			} else {
				imageView = mImageViewCacheList.remove(0);
			}
			
			// 设置图片点击监听
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Reports the image index, not the pager position.
					mImageCycleViewListener.onImageClick(position % mAdURL.size(), v);
				}
			});
			imageView.setTag(imageUrl);
			container.addView(imageView);
			// The listener is required here; a null one throws when the first page is built.
			mImageCycleViewListener.displayImage(imageUrl, imageView);
			
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			ImageView view = (ImageView) object;
			mAdvPager.removeView(view);
			mImageViewCacheList.add(view);
		}

	}

	/**
	 * @return the isAutoRoll
	 */
	public boolean isAutoRoll() {
		return isAutoRoll;
	}

	/**
	 * @param isAutoRoll
	 *            the isAutoRoll to set
	 */
	public void setAutoRoll(boolean isAutoRoll) {
		this.isAutoRoll = isAutoRoll;
	}

	public boolean isLoop() {
		return isLoop;
	}

	public void setLoop(boolean isLoop) {
		this.isLoop = isLoop;
	}

	public ImageView.ScaleType getScaleType() {
		return scaleType;
	}

	public void setScaleType(ImageView.ScaleType scaleType) {
		this.scaleType = scaleType;
	}
	
	
	public void setPageChangeListener(ImageCycleViewPageChangeListener listener){
		this.pageChangeListener = listener;
	}
	
	public interface ImageCycleViewPageChangeListener{
		public void onPageSelected(int position);
	}

}
