/*
 * Uses an ImageView built in code as the whole screen and finishes from a main-thread post 2000 ms
 * later.
 */
package com.gardevia.food_places_near_me;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

/**
 * Shows the app's icon for about two seconds, then closes, so the map that opened it comes back.
 */
public class Splash extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ImageView icon = new ImageView(this);
		icon.setImageResource(R.drawable.icon);
		setContentView(icon);
		// Handler() binds to this thread's looper, which is the main one, so finish runs on the UI
		// thread.
		new Handler().postDelayed(new Runnable()
		{
			public void run()
			{
				finish();
			}
		}, 2000);
	}
}
