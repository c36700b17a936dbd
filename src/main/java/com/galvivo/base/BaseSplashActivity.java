/*
 * Splash base: sets the subclass's layout, then calls initData, so views can be found there.
 * Nothing here calls setupStatusBar.
 */
package com.galvivo.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public abstract class BaseSplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        initData();
    }

    protected abstract int getLayoutResId();

    protected abstract void initData();

    public abstract void setupStatusBar(Context context);
}
