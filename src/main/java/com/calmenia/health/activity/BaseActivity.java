/*
 * Base class for portrait-only activities that pair with a presenter. onCreate locks the
 * orientation, gets a presenter from the subclass's initPresenter and attaches this activity as
 * its view. onDestroy detaches it. A null presenter skips both calls.
 */
package com.calmenia.health.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.calmenia.health.presenter.BasePresenter;
import com.calmenia.health.ui.iview.BaseView;
import com.calmenia.health.util.LogUtil;

public abstract class BaseActivity<V extends BaseView, P extends BasePresenter<V>> extends Activity{
	public static int REFRESH = 18;
	public static int LOADMORE = 19;
	public P presenter;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		presenter= initPresenter();
		if(presenter!=null) {
		// The cast to V is unchecked, so the subclass must itself implement its V view type.
		presenter.attach((V) this);}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.log("解除绑定");
		if(presenter!=null){
			
		presenter.detach();
		}
	}
	
	public abstract P initPresenter();

	public void close(View v) {
		finish();
	}

	
	
}
