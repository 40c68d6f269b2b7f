/*
 * Runs an onboarding screen where the user picks one of eight goal buttons and then confirms.
 * Tapping a goal button resets all eight to the unselected colors, highlights the tapped one and
 * keeps its tag in selected. The start button maps that tag to a goal word, stores it through
 * UserManager, logs an analytics event and closes the screen. The locale is applied to the base
 * context before the activity attaches it, and AppManager is notified on each resume.
 */
package br.com.lorderen.zen.activities;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import br.com.lorderen.zen.models.My;
import br.com.lorderen.zen.R;
import br.com.lorderen.zen.services.UserManager;
import br.com.lorderen.zen.AppManager;
import br.com.lorderen.zen.Cache;
import br.com.lorderen.zen.utils.LocaleManager;
import br.com.lorderen.zen.utils.Nav;
import br.com.lorderen.zen.utils.Utils;

public class GoalActivity extends AppCompatActivity {

    String TAG = "GoalActivity";
    /**
     * Holds the tag of the last tapped goal button, e.g. "btn3". It stays empty until a goal is
     * tapped, and btnStart then returns without saving a goal.
     */
    String selected = "";

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(new LocaleManager().setLocale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setContentView(this, R.layout.activity_goal);

        String af_status = My.af_status;

        Utils.analyticsEvents(this, "app_screen", "OnBoarding Goals", af_status, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppManager.getInstance().onResume(this, null);
    }

    public void btnSelect(View view) {

        // Tints the start button as soon as any goal is tapped.
        findViewById(R.id.btnStart).getBackground().setTint(Color.parseColor("#24BDD1"));

        Log.i(TAG, "TAG: " + view.getTag().toString());
        // Resets btn1 through btn8, looked up by id name at runtime, so only the tapped button
        // shows as selected. Each goal button's tag must equal its own id name, because the tag is
        // resolved back to an id below.
        for (int i = 1; i <=8; i++) {
            ((Button) findViewById(getResources().getIdentifier("btn" + i, "id", getPackageName()))).getBackground().setTint(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
            ((Button) findViewById(getResources().getIdentifier("btn" + i, "id", getPackageName()))).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textColorRegular));
        }

        findViewById(getResources().getIdentifier(view.getTag().toString(),"id", getPackageName())).getBackground().setTint(Color.parseColor("#707070"));
        ((Button)findViewById(getResources().getIdentifier(view.getTag().toString(),"id", getPackageName()))).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));

        selected = view.getTag().toString();

    }

    public void btnStart(View view) {
        // Saved before the goal check, so intro_show is stored even when no goal was picked and
        // the screen stays open.
        Cache.getInstance().save("intro_show", "yes");

        String goal = "";
        // Maps the tag to a goal word, e.g. "btn2" gives "anxiety". Any other tag leaves goal
        // empty.
        switch (selected) {
            case "btn1":
                goal = "sleep";
                break;
            case "btn2":
                goal = "anxiety";
                break;
            case "btn3":
                goal = "stress";
                break;
            case "btn4":
                goal = "productivity";
                break;
            case "btn5":
                goal = "health";
                break;
            case "btn6":
                goal = "meditate";
                break;
            case "btn7":
                goal = "relationship";
                break;
            case "btn8":
                goal = "knowledge";
                break;
        }

        Log.i(TAG, "goal:" + goal);

        if (goal.equals("")) {
            return;
        } else {
            UserManager.getInstance().setGoal(this, goal);
            Utils.analyticsEvents(this, "app_action", "Set Goal", goal, null);

            // The subscription screen is disabled here; this branch never runs.
            if (!My.isSubscriber && false) {
                Nav.goToActivity(this, SubscribeActivity.class, new String[]{"activity=GoalActivity"});
            }
            finish();
        }

    }
}
