/*
 * Displays the achievement stored in My.currentAchievement as a popup, so that field must be set
 * before this activity starts. If it is null, onCreate finishes at once. Otherwise it wires the
 * close button and fills in the name, description, image and title. Which description, image and
 * title appear depends on whether UserManager holds a record for the achievement's slug. Localized
 * texts are read from the achievement's data using the language code returned by Utils.myLang().
 */
package br.com.lorderen.zen;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.lorderen.zen.models.My;
import br.com.lorderen.zen.services.UserManager;

import com.facebook.appevents.AppEventsLogger;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AchievementFloaterActivity extends Activity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets the custom fonts declared in the layout
        // apply to the inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievement_floater);
        // Guard: populate dereferences the current achievement, so without one the activity ends
        // before any view is touched.
        if (My.currentAchievement==null) {
            finish();
            return;
        }
        setEvents();
        populate();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Facebook app event logging is paused here and resumed in onResume, following the
        // activity's lifecycle.
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    public void onResume() {
        AppEventsLogger.activateApp(this);
        super.onResume();
    }

    void populate() {
        TextView achievementName = (TextView) findViewById(R.id.achievementName);
        // The name is stored per language, so the localized value is picked by the current
        // language code.
        achievementName.setText(My.currentAchievement.getParseData("name").getString(Utils.myLang()));
        // Unlocked achievements show the "desc" text and the "on" image; locked ones show "about" and "off"
        if (UserManager.getInstance().getAchievement(My.currentAchievement.getString("slug"))!=null) {
            TextView achievementDesc = (TextView) findViewById(R.id.achievementDesc);
            achievementDesc.setText(My.currentAchievement.getParseData("desc").getString(Utils.myLang()));
            Image.getImage(My.currentAchievement.getString("url_on"), (ImageView) findViewById(R.id.achievementImage));
            TextView achievementTitle = (TextView) findViewById(R.id.achievementTitle);
            // The title becomes the congratulations string, a space and the user's name.
            achievementTitle.setText(getString(R.string.parabens) + " " + UserManager.getInstance().getString("name"));
        }
        else {
            TextView achievementDesc = (TextView) findViewById(R.id.achievementDesc);
            achievementDesc.setText(My.currentAchievement.getParseData("about").getString(Utils.myLang()));
            Image.getImage(My.currentAchievement.getString("url_off"), (ImageView) findViewById(R.id.achievementImage));
            TextView achievementTitle = (TextView) findViewById(R.id.achievementTitle);
            // Locked achievements get a fixed encouragement string instead of the user's name.
            achievementTitle.setText(R.string.voce_consegue);
        }
    }

    void setEvents() {
        // The close button only finishes this activity; no state is changed.
        findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
