/*
 * Sets up a screen with the activity_set_top layout, an immersive status bar with dark icons and
 * padding for the toolbar, and reads a MucaiFabuInfo object from the launching intent.
 */
package com.gartedor.user.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.gartedor.R;
import com.gartedor.model.bean.MucaiFabuInfo;
import com.gartedor.util.ChangLiang;
import com.gartedor.util.StatusBarUtil;
import com.gartedor.util.StatusBarUtil_new;

public class SetTopActivity extends AppCompatActivity {
    MucaiFabuInfo mucaiFabuInfo;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order has to stay.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_set_top);
        // The cast is to android.widget.Toolbar, so the view in the layout must be that class, not
        // the AndroidX one.
        toolbar = (Toolbar) findViewById(R.id.toolbar_usershuye_biaotilan);
        StatusBarUtil_new.immersive(this);//设置状态栏沉浸
        StatusBarUtil_new.setPaddingSmart(this, toolbar);
        //状态栏使用深色文字图标
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        // Null if the intent carries no ChangLiang.MUCAIFABU_INFO extra.
        mucaiFabuInfo =
                (MucaiFabuInfo) getIntent().getSerializableExtra(ChangLiang.MUCAIFABU_INFO);
    }
}
