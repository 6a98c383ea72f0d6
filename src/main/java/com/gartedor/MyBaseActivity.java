/*
 * onCreate installs the shared bar layout through the platform setContentView. After that, the
 * overridden setContentView puts each subclass layout into the bar's content frame. A subclass
 * must call setContentView after super.onCreate, because fl_base_content is only found there and
 * is null before.
 */
package com.gartedor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the screens with the app's title bar: a back arrow that closes the screen, the title
 * (setBiaotiText) and the "shandian" (lightning) action button on the right, hidden until a screen
 * calls setShandianVisibity(true) and gives it a click listener through getShandianButton().
 * A subclass calls setContentView(R.layout.x) as usual; its layout goes below the bar.
 */
public class MyBaseActivity extends AppCompatActivity {

    private TextView tv_base_biaoti;
    private TextView tv_base_shandian;
    private FrameLayout fl_base_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The super call is needed here: the overridden setContentView would try to inflate into
        // fl_base_content, which is still null at this point.
        super.setContentView(R.layout.activity_my_base);
        tv_base_biaoti = findViewById(R.id.tv_base_biaoti);
        tv_base_shandian = findViewById(R.id.tv_base_shandian);
        fl_base_content = findViewById(R.id.fl_base_content);
        findViewById(R.id.iv_base_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow only finishes this screen; it does not go through onBackPressed.
                finish();
            }
        });
    }

    /**
     * Puts the screen's own layout in the content area below the title bar.
     */
    @Override
    public void setContentView(int layoutResID) {
        // Clearing first means a second call replaces the earlier layout instead of stacking below
        // it.
        fl_base_content.removeAllViews();
        // With attachToRoot true, the inflated views are added straight into the frame.
        LayoutInflater.from(this).inflate(layoutResID, fl_base_content, true);
    }

    public void setBiaotiText(String biaoti) {
        tv_base_biaoti.setText(biaoti);
    }

    public void setShandianVisibity(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden button takes no room in the bar.
        tv_base_shandian.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public View getShandianButton() {
        return tv_base_shandian;
    }
}
