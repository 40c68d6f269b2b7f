/*
 * Shows the user's awards as a grid, three per row. Won awards are fully opaque and the rest are
 * faded. onCreate runs only when Utils.verifyRestartApp returns false: it shows a spinner and
 * calls populateAwards after a short delay. populateAwards asks Service.listAwards for the records
 * and inflates one row layout per three awards. Each cell gets a thumbnail, a localized name and a
 * click listener, and the listener opens Menu's floater with the award's full image and its text
 * on how to earn it. onResume rebuilds the header menu, and onPause notifies the app-events
 * logger.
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

public class MinhasConquistasActivity extends Activity {

    String TAG = "MinhasConquistasActivity";

    private SwipeRefreshLayout swipeLayout;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_minhas_conquistas);

        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if( !Utils.verifyRestartApp(MinhasConquistasActivity.this) ) {

            Utils.pageview("Conquistas");

            swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
            // The layout is kept only to show a spinner while the query runs. Disabling it blocks
            // pull-to-refresh.
            swipeLayout.setEnabled(false);

            Utils.delay(50, new Runnable() {
                public void run() {
                    swipeLayout.setRefreshing(true);
                    populateAwards();
                }
            });
        }
    }


    void populateAwards() {

        Service.listAwards(new FindCallback<ParseObject>() {

            @Override
            public void done(final List<ParseObject> list, ParseException e) {
                // A null or empty result adds nothing, but the spinner is still stopped below.
                if (list != null && list.size() > 0) {
                    int size = list.size();
                    // three awards per row
                    int rows = (size + 2) / 3;
                    int c = 0;
                    LinearLayout conquistasContent = (LinearLayout) findViewById(R.id.conquistasContent);

                    for (int i = 0; i < rows; i++) {
                        LayoutInflater fragmentInflater = LayoutInflater.from(MinhasConquistasActivity.this);
                        View fragment = fragmentInflater.inflate(R.layout.fragment_perfil_conquistas_full, null);
                        for (int x = 1; x <= 3; x++) {
                            LinearLayout item = (LinearLayout) fragment.findViewById(Utils.getId("item" + x));
                            // c moves across all rows, so each award fills one cell. Cells past
                            // the end become INVISIBLE and still keep their space, so the grid
                            // stays aligned.
                            if (list.size() > c && list.get(c) != null) {
                                item.setVisibility(View.VISIBLE);

                                ImageView image = (ImageView) fragment.findViewById(Utils.getId("image" + x));
                                // Both a present key and a non-null file are required before
                                // reading the URL, so an award without a thumbnail keeps the
                                // layout's default image.
                                if (list.get(c).has("thumbnail") && list.get(c).getParseFile("thumbnail") != null) {
                                    Image.getImage(list.get(c).getParseFile("thumbnail").getUrl(), image);
                                }

                                if (list.get(c).has("name" + Utils.lang())) {
                                    TextView name = (TextView) fragment.findViewById(Utils.getId("name" + x));
                                    name.setText(list.get(c).getString("name" + Utils.lang()));

                                }

                                // Only an explicit true in win shows the award at full opacity. A
                                // missing or false value fades it to 0.3.
                                if (list.get(c).has("win") && list.get(c).getBoolean("win") == true) {
                                    item.setAlpha(1);
                                } else {
                                    item.setAlpha((float) 0.3);
                                }

                                // The cell's tag holds its index into the final list captured by
                                // the listener, and the record is read back on click.
                                item.setTag(c);

                                item.setOnClickListener(new View.OnClickListener() {

                                    public void onClick(View v) {
                                        int pos = (Integer) v.getTag();

                                        // An award without a full-size image passes an empty URL
                                        // to the floater rather than null.
                                        String imageUrl = "";
                                        if (list.get(pos).has("image") && list.get(pos).getParseFile("image") != null) {
                                            imageUrl = list.get(pos).getParseFile("image").getUrl();
                                        }
                                        Menu.openFloater(
                                                list.get(pos).getString("name"),
                                                MinhasConquistasActivity.this.getText(R.string.como_conquistar).toString(),
                                                list.get(pos).getString("how" + Utils.lang()),
                                                imageUrl);

                                    }
                                });

                                c++;
                            } else {
                                item.setVisibility(View.INVISIBLE);
                            }

                        }
                        conquistasContent.addView(fragment);

                    }
                }
                // Reached on every callback, including failures, so the spinner is always cleared.
                swipeLayout.setRefreshing(false);
            }
        });

    }


    ////fonte customizada /////
    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy has to wrap the context before setContentView for its fonts to apply to this
        // screen's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private Menu MyMenu = null;

    @Override
    public void onResume() {
        // App Event
        AppEventsLogger.activateApp(this);

        // call Menu
        MyMenu = new Menu(this,R.string.header_title_minhasconquistas, true);

        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results to the Parse Facebook helper so a Facebook login started here can
        // complete.
        ParseFacebookUtils.onActivityResult(requestCode, resultCode, data);
    }


}
