// Stand-in for the NGA ad SDK (an ad service that can't be had here).
// The banner is a placeholder in the given container: a click on it is a click on the ad,
// and its Close button closes the ad.
package cn.alletia.nga.properties;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NGABannerController implements NGAdController {
	private final NGABannerProperties properties;

	NGABannerController(NGABannerProperties properties) {
		this.properties = properties;
	}

	@Override
	public void showAd() {
		final NGAdListener listener = properties.getListener();
		LinearLayout banner = new LinearLayout(properties.activity);
		banner.addView(placeholder(properties.activity, listener));
		Button close = new Button(properties.activity);
		close.setText("Close");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCloseAd();
			}
		});
		banner.addView(close);
		properties.container.addView(banner);
		listener.onShowAd();
	}

	/** The ad itself: white text on blue; a click on it is reported. */
	static TextView placeholder(Context context, final NGAdListener listener) {
		TextView ad = new TextView(context);
		ad.setText("AD");
		ad.setTextColor(Color.WHITE);
		ad.setBackgroundColor(Color.BLUE);
		ad.setGravity(Gravity.CENTER);
		ad.setMinimumWidth(320);
		ad.setMinimumHeight(50);
		ad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClickAd();
			}
		});
		return ad;
	}
}
