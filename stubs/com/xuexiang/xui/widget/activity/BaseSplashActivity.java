// Stand-in for XUI's BaseSplashActivity (com.xuexiang:xui is not served): shows one image for
// getSplashDurationMillis(), then calls onSplashFinished().
package com.xuexiang.xui.widget.activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseSplashActivity extends AppCompatActivity {

    private ImageView mSplashView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSplashView = new ImageView(this);
        mSplashView.setScaleType(ImageView.ScaleType.FIT_XY);
        setContentView(mSplashView);
        onCreateActivity();
    }

    protected abstract void onCreateActivity();

    protected abstract void onSplashFinished();

    protected long getSplashDurationMillis() {
        return 2000;
    }

    protected void initSplashView(int splashImgResId) {
        mSplashView.setImageResource(splashImgResId);
    }

    /**
     * @param isFadeAway whether the image fades out while it shows
     */
    protected void startSplash(boolean isFadeAway) {
        if (isFadeAway) {
            mSplashView.animate().alpha(0f).setDuration(getSplashDurationMillis());
        }
        mSplashView.postDelayed(this::onSplashFinished, getSplashDurationMillis());
    }
}
