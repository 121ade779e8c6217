/*
 * Start-up ad screen that shows the image files from a local folder as ViewPager pages with a row
 * of dot indicators, steps through them on a timer and then finishes with result code 7. onCreate
 * inflates the layout, builds the pages and starts a message loop on the handler: message 51 steps
 * to the next page and message 52 ends the screen. If the folder is missing or empty, or the skip
 * image is tapped, setResult finishes the screen. A single listed file also finishes it once the
 * first delay passes. The content view is set only inside initPointViews, so a screen that
 * finishes early never shows the layout.
 */
package com.quaralix.axcx.start;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quaralix.axcx.BaseActivity;
import com.quaralix.axcx.R;
import com.quaralix.axcx.bean.Str;

import java.io.File;
import java.util.ArrayList;

/**
 * Custom ViewPager Activity
 *
 */
public class MyStartViewPagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener {
    private View rootView;
    private ArrayList<View> pageViews;
    /**
     * One dot per entry of adImages, indexed by page. The selected dot gets point_select, and the
     * others get point_normal.
     */
    private ImageView[] pointViews;
    private ImageView pointView;
    private ImageView skipButton;
    /**
     * Holds whatever listFiles returned, subfolders included. Its length bounds every page and dot
     * index below.
     */
    File[] adImages;
    private Button finishButton;
    private ViewGroup pointGroup;
    private ViewPager viewPager;
    /**
     * Index of the page that the timer and dots treat as current. Message 51 increments it before
     * scrolling.
     */
    private int currentPosition;
    private ViewPagerAdapter pagerAdapter;
    // default ad images
    private static final int[] DEFAULT_IMAGES = {
            R.drawable.address_company,
            R.drawable.address_home
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = getLayoutInflater().inflate(R.layout.activity_ad_viewpager, null);
        initViews();
        loadAdImages();
        // The first advance comes after 3000 ms, and each later one comes 5000 ms after the one
        // before.
        handler.sendEmptyMessageDelayed(51,3000);
    }

    /**
     * initialize all views
     */
    private void initViews() {
        pageViews = new ArrayList<>();
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        pointGroup = (ViewGroup) rootView.findViewById(R.id.pointGroup);
        pagerAdapter = new ViewPagerAdapter(pageViews);
        skipButton= (ImageView) rootView.findViewById(R.id.img_skip);
        skipButton.setOnClickListener(new View.OnClickListener( ) {
            @Override
            public void onClick(View v) {
                setResult();
            }
        });
    }

    /**
     * load ad images to viewpager
     */
    @SuppressWarnings("deprecation")
    private void loadAdImages() {
        // Full-size params shared by every page image, which FIT_XY stretches to fill the page.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        //本地有广告图片文件夹
        File file=new File(Str.ADIMAGEPATH_START);
        if(file.exists()){
            adImages=file.listFiles();
            if(adImages!=null&&adImages.length!=0){
                for(File f:adImages){
                    if(!f.isDirectory()){
                        // Decodes at full size with sample size 1. A file that fails to decode
                        // still gets a page, which shows the built-in start image instead.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = false;
                        options.inSampleSize = 1;

                        Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath(), options);
                        ImageView imageView = new ImageView(this);
                        imageView.setLayoutParams(params);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        if(bitmap!=null){
                            imageView.setImageBitmap(bitmap);
                        }else{
                            imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                                    R.mipmap.img_start_client,options));
                        }
                        pageViews.add(imageView);
                    }
                }
            }else{
                //本地无广告图片
                setResult();
                return;
            }
        }else{
            setResult();
            return;
        }

        initPointViews();
    }

    private void initPointViews() {
        /** init point views */
        pointViews = new ImageView[adImages.length];
        for (int i = 0; i < adImages.length; i++) {
            pointView = new ImageView(this);
            // Each dot is 20 by 20 pixels with 20-pixel side margins, and dot 0 starts selected.
            LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(20, 20);
            pointParams.setMargins(20, 0, 20, 0);
            pointView.setLayoutParams(pointParams);
            pointViews[i] = pointView;
            if (i == 0) {
                pointViews[i].setBackgroundResource(R.drawable.point_select);
            } else {
                pointViews[i].setBackgroundResource(R.drawable.point_normal);
            }
            // add point view into group
            pointGroup.addView(pointViews[i]);

        /* set separate content view */
            setContentView(rootView);

        /* set adapter and listener */
            viewPager.setAdapter(pagerAdapter);
            // The adapter and PointIndicatorListener are set on every pass of the loop, and the
            // last call wins. So the page listener in effect is PointIndicatorListener, not the
            // activity's own onPageSelected.
            viewPager.setOnPageChangeListener(new PointIndicatorListener());

            pointViews[i].setEnabled(true);
            pointViews[i].setOnClickListener(this);
            // The tag holds the dot's index, so onClick can read back which page to show.
            pointViews[i].setTag(i);
        }
        currentPosition = 0;
        // The current dot is disabled, so selection is marked both by background and by enabled
        // state.
        pointViews[currentPosition].setEnabled(false);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        if (position == adImages.length - 1) {
            finishButton.setVisibility(View.VISIBLE);
        } else {
            finishButton.setVisibility(View.GONE);
        }
        selectPoint(position);
    }

    @Override
    public void onClick(View v) {
        // A tapped dot scrolls to its page and moves the selection there.
        int position = (Integer) v.getTag();
        scrollToPage(position);
        selectPoint(position);
    }

    /**
     * point indicator
     */
    class PointIndicatorListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Marks the new page's dot selected and resets all the others. Reaching the last page
            // queues message 52, which finishes the screen 5000 ms later.
            pointViews[position].setBackgroundResource(R.drawable.point_select);
            for (int i = 0; i < pointViews.length; i++) {
                if (position != i) {
                    pointViews[i].setBackgroundResource(R.drawable.point_normal);
                }
            }
            if(position == pointViews.length-1){
                handler.sendEmptyMessageDelayed(52,5000);
            }
        }
    }

    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Example with three pages: after 3 s the position goes from 0 to 1, and after 8 s
                // it goes to 2. Reaching the last page also queues 52 through the page listener.
                // Indexes past the end are ignored by scrollToPage and selectPoint. With a null
                // listing or only one file, the screen finishes here instead.
                case 51:
                    currentPosition++;
                    scrollToPage(currentPosition);
                    selectPoint(currentPosition);
                    if(adImages!=null){
                        if(adImages.length>1){
                            if(currentPosition == adImages.length -1){
                                handler.sendEmptyMessageDelayed(51,5000);
                            }else{
                                handler.sendEmptyMessageDelayed(51,5000);
                            }
                        }else{
                            setResult();
                        }
                    }else{
                        setResult();
                    }
                    break;
                case 52:
                    setResult();
                    break;
                default:break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(handler!=null){
            // Dropping all queued messages stops pending 51 and 52 messages from scrolling or
            // finishing after the activity is destroyed.
            handler.removeCallbacksAndMessages(null);
            handler=null;
        }
    }

    /**
     * jump to the target page
     */
    private void scrollToPage(int position) {
        // Indexes outside 0 to adImages.length-1 are ignored, so the timer can run past the last
        // page without error.
        if (position < 0 || position >= adImages.length) {
            return;
        }
        viewPager.setCurrentItem(position);
    }

    /**
     * select the specified point
     */
    private void selectPoint(int position) {
        // Returns early when the index is out of range or already current. Otherwise it swaps the
        // enabled state of the old and new dots and records the new position.
        if (position < 0 || position > adImages.length - 1 || currentPosition == position) {
            return;
        }
        pointViews[position].setEnabled(false);
        pointViews[currentPosition].setEnabled(true);
        currentPosition = position;
    }

    /**
     * Finishes with result code 7 whether the ads ran to the end, were skipped or were absent, so
     * the caller sees one outcome for all three.
     */
    public void setResult(){
        setResult(7);
        finish();
    }
}
