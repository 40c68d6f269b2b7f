/*
 * Lists the content categories as a grid, three per row, and opens the main list filtered by the
 * category the user taps. onCreate runs only when Utils.verifyRestartApp returns false: it shows a
 * spinner and calls populate after a short delay. populate asks Service.listCategories for the
 * records and keeps them in the list field. It then builds horizontal rows of inflated cells, each
 * with an image and a name in the current language, and attaches a click listener that reads the
 * tapped record back from list by index. onResume rebuilds the header menu, and onPause notifies
 * Menu and the app-events logger.
 */
package br.com.lorderen.zen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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

public class CategoriesActivity extends Activity{
	
	String TAG = "CategoriesActivity";
	
	LayoutInflater inflater;


    SwipeRefreshLayout swipeLayout;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_categories);

        if( getResources().getBoolean(R.bool.portrait_only) ){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if( !Utils.verifyRestartApp(CategoriesActivity.this) ) {

            Utils.pageview("Categorias");

            swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
            // The refresh layout only shows a spinner. The user cannot pull it to reload.
            swipeLayout.setEnabled(false);

            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // call the pull animation as soon the page opens
            Utils.delay(50, new Runnable() {
                public void run() {
                    swipeLayout.setRefreshing(true);
                    populate();
                }
            });
        }
	}


	
	/**
	 * This field is shared by populate and every click listener. Replacing it changes which record
	 * a given cell index points to.
	 */
	List<ParseObject> list = null;
	
	void populate(){

        Service.listCategories(new FindCallback<ParseObject>() {

            @Override
            public void done(List<ParseObject> result, ParseException e) {
                list = result;

                // add categories, three per row
                int c_add = 1;

                LinearLayout categoriesContent = (LinearLayout) findViewById(R.id.content);
                LinearLayout ll = new LinearLayout(CategoriesActivity.this);
                ll.setOrientation(LinearLayout.HORIZONTAL);
                // With a weight sum of 3 and each cell given width 0 and weight 1, every cell
                // takes one third of the row. A last row with one or two cells leaves the rest
                // empty rather than stretching them.
                ll.setWeightSum(3);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ll.setLayoutParams(layoutParams);

                // The null check lets a failed query skip the loop. An empty or null result adds
                // no row at all, because the first row is attached only from inside the loop.
                for (int i = 0; list != null && i < list.size(); i++) {
                    LinearLayout fragment = (LinearLayout) LayoutInflater.from(CategoriesActivity.this)
                            .inflate(R.layout.fragment_row_categories, null);

                    LinearLayout.LayoutParams layoutParamsFragment = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                    fragment.setLayoutParams(layoutParamsFragment);

                    // image of Category
                    if (list.get(i).has("image")) {
                        Image.getImage(list.get(i).getParseFile("image").getUrl(),
                                (ImageView) fragment.findViewById(R.id.image));
                    }

                    // name Category
                    if (list.get(i).has("name" + Utils.lang())) {
                        TextView tv = (TextView) fragment.findViewById(R.id.name);
                        tv.setText(list.get(i).getString("name" + Utils.lang()));
                    }


                    // The tag stores the cell's index into list, so one listener can find its
                    // record at click time.
                    fragment.setTag(i);

                    fragment.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            int pos = (Integer) v.getTag();

                            String intentValue = list.get(pos).getObjectId();
                            String intentApd = list.get(pos).getString("name" + Utils.lang());

                            // One fixed object id is sent as a favorite filter instead of a
                            // category filter. All other categories pass their id as category, and
                            // every category passes its localized name as the title.
                            if ( intentValue.equals("L1hCc3q7J0") ){
                                Menu.goToActivity(MainActivity.class, "favorite="+intentValue, "title="+intentApd);
                            }else{
                                Menu.goToActivity(MainActivity.class, "category="+intentValue, "title="+intentApd);
                            }

                            // The analytics event reads the unsuffixed name field, while the title
                            // above uses the language-suffixed one.
                            Utils.event("Categorias", "Selecionar", list.get(pos).getString("name"));

                        }
                    });

                    ll.addView(fragment);

                    // The last item always attaches the current row, so a partial row is added
                    // too. With 5 items, the first row is attached at i = 2 and the second, with
                    // two cells, at i = 4.
                    if (i == list.size() - 1) {
                        categoriesContent.addView(ll);
                    } else {
                        // Reaching 3 means the row is full. c_add is reset to 0, and the increment
                        // below makes it 1 for the first cell of the fresh row.
                        if (c_add == 3) {
                            c_add = 0;
                            categoriesContent.addView(ll);

                            ll = new LinearLayout(CategoriesActivity.this);
                            ll.setOrientation(LinearLayout.HORIZONTAL);
                            ll.setWeightSum(3);
                            layoutParams = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            ll.setLayoutParams(layoutParams);
                        }

                    }
                    c_add++;

                }

                // Runs even when the query failed, so the spinner never stays on.
                swipeLayout.setRefreshing(false);
            }
        });
	}
	
	////fonte customizada /////
	@Override
	protected void attachBaseContext(Context newBase) {
	    // Calligraphy must wrap the base context before any inflation so its fonts reach every
	    // view in this screen.
	    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	
	private Menu MyMenu = null;

	@Override
	public void onResume() {
		// App Event
		AppEventsLogger.activateApp(this);

		 // call Menu 
        MyMenu = new Menu(this,R.string.header_title_categories, true);
		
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
		// Passes results to the Parse Facebook helper so a Facebook login started here can
		// complete.
		ParseFacebookUtils.onActivityResult(requestCode, resultCode, data);
	}


}
