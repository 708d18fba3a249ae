/*
 * Shows an about screen as a three-page swipeable pager of full-size pictures, with a back button
 * that closes the screen. The page views are built here and handed to AboutPagerAdapter, and a
 * page-change listener receives this activity.
 */
package com.landalia.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.landalia.R;
import com.landalia.adapter.AboutPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
	
	ImageView imageOne,imageTwo,imageThree;
	ImageView backButton;
	ViewPager aboutPager;
	int currentPage = 0;

	@Override
	public final int getPageId() {
		return 4;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Only the back button has a listener here, so this is the sole handled case.
		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_about);
		 imageOne = findViewById(R.id.img_one);
		 imageTwo = findViewById(R.id.img_two);
		 imageThree = findViewById(R.id.img_three);
		 backButton = findViewById(R.id.back_btn);
		 aboutPager = findViewById(R.id.about_pager);

		 backButton.setOnClickListener(this);
		 List<View> pagerViews = new ArrayList<View>();
		 // Each page repeats the same setup with a different picture. The picture is set as the
		 // background, which is drawn stretched to the view's bounds, while a scale type applies
		 // only to an image drawable.
		 ImageView imgPage1 = new ImageView(this);
		 imgPage1.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT));
		 imgPage1.setScaleType(ImageView.ScaleType.FIT_CENTER);
		 imgPage1.setBackgroundResource(R.drawable.about_one);
		 pagerViews.add(imgPage1);
		 ImageView imgPage2 = new ImageView(this);
		 imgPage2.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT));
		 imgPage2.setScaleType(ImageView.ScaleType.FIT_CENTER);
		 imgPage2.setBackgroundResource(R.drawable.about_two);
		 pagerViews.add(imgPage2);
		 ImageView imgPage3 = new ImageView(this);
		 imgPage3.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT));
		 imgPage3.setScaleType(ImageView.ScaleType.FIT_CENTER);
		 imgPage3.setBackgroundResource(R.drawable.about_three);
		 pagerViews.add(imgPage3);
		 // Page order follows list order: about_one, about_two, about_three.
		 AboutPagerAdapter pagerAdapter = new AboutPagerAdapter(pagerViews);
		 aboutPager.setAdapter(pagerAdapter);
		 // The listener is given this activity at construction.
		 aboutPager.setOnPageChangeListener(new AboutPageChangeListener(this));
	}
}
