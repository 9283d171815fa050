/*
 * Guide screen. It pages through three bundled images by hand and shows an enter button only on
 * the last page. That button opens MainActivity and closes the guide. initData requests the
 * storage, phone-state and location permissions. A second back press within two seconds clears the
 * signed-in user and exits.
 */
package com.calmenia.health.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.calmenia.health.R;
import com.calmenia.health.ui.myview.ImageCycleView;
import com.calmenia.health.util.LogUtil;

import java.util.ArrayList;

/**
 * 引导界面
 */
public class GuideActivity extends com.calmenia.health.base.BaseActivity {


    /**
     * Passed to getPermissions in initData with a null second argument.
     */
    String perms[] ={Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION };
    private ImageCycleView cycleView;
    private Button enter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
    }

    @Override
    public void initViews() {
        cycleView = (ImageCycleView) findView(R.id.cycleView);
        enter = (Button) findView(R.id.enter);
    }

    @Override
    public void initData() {
        getPermissions(perms,null);
        // Hidden at first because the first page shown is position 0, not the last one.
        enter.setVisibility(View.GONE);
        ArrayList<String> urlList = new ArrayList<String>();
        // The cycle view takes strings, so the drawable resource IDs are passed as decimal text
        // and parsed back in displayImage.
        urlList.add(String.valueOf(R.drawable.dz_guide01));
        urlList.add(String.valueOf(R.drawable.dz_guide02));
        urlList.add(String.valueOf(R.drawable.dz_guide03));
        cycleView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Looping and auto-roll are off, so pages change only when the user swipes.
        cycleView.setLoop(false);
        cycleView.setImageResources(urlList, mAdCycleViewListener);
        cycleView.setPageChangeListener(pageChangeListener);
        cycleView.hidenDots();
        cycleView.setAutoRoll(false);

        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(context, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
    private ImageCycleView.ImageCycleViewPageChangeListener pageChangeListener = new ImageCycleView.ImageCycleViewPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            LogUtil.log("position:"+position);
            // Tied to the three-image list: positions 0, 1 and 2 give 1, 2 and 3, and only
            // position 2 gives a remainder of 0 and shows the button.
            if((position+1)%3==0){
                enter.setVisibility(View.VISIBLE);
            }else{
                enter.setVisibility(View.GONE);
            }


        }
    };
    /**
     * 图片点击与显示监听
     */
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
        @Override
        public void onImageClick(int position, View imageView) {
        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            // Integer.valueOf reverses the String.valueOf used when the list was built.
            imageView.setImageResource(Integer.valueOf(imageURL));
        }

    };
    /**
     * Time of the last back press. It starts at 0, so the first press always shows the toast.
     */
    private long mExitTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With a first press at t, a second press at t+1500 gives 1500, which is not over
            // 2000, so the app exits. A second press at t+2500 shows the toast again and resets
            // the time.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                application.user = null;
                finish();
            }
            // Returning true consumes the back key, so the first press does not close the
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
