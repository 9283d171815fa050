/*
 * Shows one image from the URL stored in the arguments by newInstance, with PhotoViewAttacher
 * adding zoom to the ImageView. The attacher is created along with the view, and in onDestroyView
 * it is cleaned up and set to null. Loading starts in onActivityCreated, and loaded() hides the
 * spinner and updates the attacher whether Picasso succeeds or fails. resetImage acts only while
 * the attacher, the view and a drawable are all present.
 */
package com.calmenia.health.ui.myview.imagebrowser;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.calmenia.health.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * 图片浏览器的一页：按 url 加载一张图，可双指缩放、双击放大（PhotoViewAttacher）。
 */
public class ImageDetailFragment extends Fragment {
	private static final String EXTRA_URL = "url";
	private String mImageUrl;
	private ImageView mImageView;
	private ProgressBar progressBar;
	private PhotoViewAttacher mAttacher;

	public static ImageDetailFragment newInstance(String imageUrl) {
		ImageDetailFragment f = new ImageDetailFragment();
		Bundle args = new Bundle();
		// The URL is kept in the arguments rather than a field, so it survives the system
		// recreating the fragment.
		args.putString(EXTRA_URL, imageUrl);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no arguments the URL is null, which is handled below as the placeholder case.
		mImageUrl = getArguments() != null ? getArguments().getString(EXTRA_URL) : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
		mImageView = (ImageView) v.findViewById(R.id.image_detail);
		progressBar = (ProgressBar) v.findViewById(R.id.image_detail_loading);
		mAttacher = new PhotoViewAttacher(mImageView);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (mImageUrl == null || mImageUrl.length() == 0) {
			// 没有地址就显示占位图（Picasso 不接受空串）
			progressBar.setVisibility(View.GONE);
			mImageView.setImageResource(R.drawable.ico_seize);
			// The attacher is updated after each drawable change, so it works from the image now
			// shown.
			mAttacher.update();
			return;
		}
		// error() swaps in the placeholder on failure, and both callbacks end in loaded(), so the
		// spinner is hidden once Picasso finishes either way.
		Picasso.with(getActivity()).load(mImageUrl).error(R.drawable.ico_seize).into(mImageView, new Callback() {
			@Override
			public void onSuccess() {
				loaded();
			}

			@Override
			public void onError() {
				loaded();
			}
		});
	}

	private void loaded() {
		progressBar.setVisibility(View.GONE);
		// Covers a callback that arrives after onDestroyView has cleared the attacher.
		if (mAttacher != null) {
			mAttacher.update();
		}
	}

	/**
	 * 翻页时把缩放还原
	 */
	public void resetImage() {
		if (mAttacher != null && mImageView != null && mImageView.getDrawable() != null) {
			mAttacher.update();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mAttacher != null) {
			mAttacher.cleanup();
			// Setting it to null lets loaded() and resetImage() tell that the view is gone.
			mAttacher = null;
		}
	}
}
