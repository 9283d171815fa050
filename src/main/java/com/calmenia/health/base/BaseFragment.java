/*
 * Base fragment that onCreate wires to the host activity: shared HTTP clients, context and
 * application. onCreateView hands layout creation to the subclass's initView. initData runs later
 * in onActivityCreated, after the host activity exists. updateImage mirrors the activity's upload
 * helper, and setMessageHimt shows or hides a notice line.
 */
package com.calmenia.health.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bh.bhhttplib.http.BHAsyncHttpClient;
import com.bh.bhhttplib.http.BH_AsyncHttpClient;
import com.bh.bhhttplib.model.PostModel;
import com.calmenia.health.application.HealthApplication;
import com.calmenia.health.http.handle.CommenResponHandler;
import com.calmenia.health.ui.myview.LoadingView;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;

public abstract class BaseFragment extends Fragment {
	public BHAsyncHttpClient client;
	public BH_AsyncHttpClient _Client;
	public Context context;
	public HealthApplication application;
	public Activity activity;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		client = BHAsyncHttpClient.getInstance();
		_Client = BH_AsyncHttpClient.getInstance();
		context = getActivity();
		activity=getActivity();
		// The fragment is attached by onCreate, so getActivity is available; the cast assumes the
		// app's Application class is HealthApplication.
		application = (HealthApplication) getActivity().getApplication();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		// The subclass returns the inflated root; data loading waits for initData.
		return initView(inflater, container);

	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after the host activity's onCreate, so initData can use both the views from
		// initView and the fields set in onCreate.
		initData();
	}

	public abstract View initView(LayoutInflater inflater, ViewGroup group);

	public void initData() {
	}

	/**
	 * t must be non-null. Selecting it enables a marquee, and null or empty text hides it.
	 */
	protected void setMessageHimt(TextView t, String platNotice) {
		t.setSelected(true);
		if (TextUtils.isEmpty(platNotice)) {
			t.setVisibility(View.GONE);
		} else {
			t.setVisibility(View.VISIBLE);
			t.setText(platNotice);
		}
	}

	/**
	 * 上传图片
	 * 
	 * @param pitem
	 * @param jsonEntity
	 * @param url
	 * @param imgPath
	 * @param resultHandle
	 */
	public void updateImage(PostModel pitem, Map<String, String> jsonEntity,
			String url, String imgPath, CommenResponHandler.ResultHandle resultHandle) {

		LoadingView.showLoadingMessage(context, "图片上传中...");
		RequestParams requestparams = new RequestParams();
		// The file part is added only for a non-null path to an existing file; otherwise only the
		// JSON fields are posted.
		if (imgPath != null) {
			File file = new File(imgPath);
			if (file.exists()) {
				try {
					requestparams.put("", file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		_Client.bhpost(context, url, jsonEntity, pitem, requestparams,
				new CommenResponHandler(context, resultHandle));// 请求
	}

}
