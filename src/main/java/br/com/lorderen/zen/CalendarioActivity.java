/*
 * Shows the user's mood records as a grid, four per row. onCreate runs only when
 * Utils.verifyRestartApp returns false: it shows a spinner and, after a short delay, calls
 * populate. populate asks Service.listHumor for the records and fills each row's cells with a date
 * and a mood icon in the callback. onResume rebuilds the header menu each time, and onPause
 * notifies Menu and the app-events logger.
 */
package br.com.lorderen.zen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseFacebookUtils;
import com.parse.ParseObject;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CalendarioActivity extends Activity{

	String TAG = "CalendarioActivity";

    private SwipeRefreshLayout swipeLayout;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendario);

        if( getResources().getBoolean(R.bool.portrait_only) ){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if( !Utils.verifyRestartApp(CalendarioActivity.this) ) {

            Utils.pageview("Calendário De Humor");

            swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
            // The refresh layout is used only for its spinner. Disabling it stops the user from
            // starting a refresh by pulling down.
            swipeLayout.setEnabled(false);

            // call the pull animation as soon the page opens
            Utils.delay(50, new Runnable() {
                public void run() {
                    // The spinner is turned on before the query starts and turned off only in the
                    // callback, whatever the query returns.
                    swipeLayout.setRefreshing(true);
                    populate();
                }
            });
        }
	}
	
	/**
	 * Rows are appended to calendarContent without clearing it, so every call adds to what is
	 * already shown.
	 */
	void populate(){
		Service.listHumor(new FindCallback<ParseObject>() {

			@Override
			public void done(List<ParseObject> list, ParseException e) {

				// A null or empty result adds no rows, but control still reaches the line that
				// stops the spinner.
				if (list != null && list.size() > 0) {
					int size = 1;

					int rows = 1;

					// verify how manny dates (four per row)
					if (list.size() > 4) {
						// Ceiling division by four: 9 records give (9 + 3) / 4 = 3 rows, and the
						// last row has one filled cell.
						rows = (list.size() + 3) / 4;
					} else {
						rows = size;
					}
					int c = 0;
					LinearLayout calendarContent = (LinearLayout) findViewById(R.id.calendarContent);

					for (int i = 0; i < rows; i++) {
						LayoutInflater fragmentInflater = LayoutInflater.from(CalendarioActivity.this);
						View fragment = fragmentInflater.inflate(R.layout.fragment_perfil_diario, null);
						for (int x = 1; x <= 4; x++) {
							LinearLayout item = (LinearLayout) fragment.findViewById(Utils.getId("item" + x));
							// c runs across all rows, so each record fills exactly one cell. Cells
							// past the end are set INVISIBLE, which keeps their space so a short
							// last row stays aligned.
							if (list.size() > c && list.get(c)!= null) {
								item.setVisibility(View.VISIBLE);

								if (list.get(c).has("day")) {
									// The third dash-separated part becomes the day, and the
									// second part plus one is passed to Utils.monthName. A value
									// with fewer than three parts throws here.
									String[] date = list.get(c).getString("day").split("-");
									String strDate = date[2] + "."
											+ Utils.monthName(Integer.parseInt(date[1]) + 1, true);

									TextView date_view = (TextView) fragment.findViewById(Utils.getId("date" + x));
									date_view.setText(strDate);

								}
								if (list.get(c).has("humor")) {
									int mood = list.get(c).getInt("humor");
									ImageView image = (ImageView) fragment.findViewById(Utils.getId("image" + x));
									image.setImageResource(Utils.getDrawable("relaxe_humor_icon_" + mood));
									image.setColorFilter(Color.parseColor("#ffffff"));
									float alpha = 0;
									// Moods 1 to 6 map to rising opacity, from 0.2 to 1. Any other
									// value leaves alpha at 0, so the icon is fully transparent.
									switch (mood) {
									case 1:
										alpha = (float) 0.2;
										break;
									case 2:
										alpha = (float) 0.4;
										break;
									case 3:
										alpha = (float) 0.6;
										break;
									case 4:
										alpha = (float) 0.7;
										break;
									case 5:
										alpha = (float) 0.9;
										break;
									case 6:
										alpha = (float) 1;
										break;
									}
									image.setAlpha(alpha);

								}

								c++;
							} else {
								item.setVisibility(View.INVISIBLE);
							}

						}
						calendarContent.addView(fragment);

					}
				}

                swipeLayout.setRefreshing(false);
			}
		});
	}


    private Menu MyMenu = null;

	@Override
	public void onResume() {
		// App Event
		AppEventsLogger.activateApp(this);
		
		 // call Menu 
        MyMenu = new Menu(this,R.string.header_title_calendario, true);
		
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppEventsLogger.deactivateApp(this);
		Menu.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes results to the Parse Facebook helper so a Facebook login started from this screen
		// can complete.
		ParseFacebookUtils.onActivityResult(requestCode, resultCode, data);
	}

////fonte customizada /////
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping here, before setContentView inflates anything, lets Calligraphy apply its fonts
        // to every view in this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
