/*
 * Shows the content entries of the meditation held in My.currentMeditation as a vertical list of
 * rows, and sends a tap on a row either to playback or to the subscription screen. onCreate first
 * runs the restart check and reads the forceFree argument. prePopulate then fills the header, and
 * populate stores the content list in the list field and in My.currentMeditationsContents before
 * createLayout inflates one row per entry. The row listener reads the row index from the view tag
 * and puts the chosen entry into shared My state before opening the next activity.
 */
package br.com.lorderen.zen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.lorderen.zen.activities.SubscribeActivity;
import br.com.lorderen.zen.models.My;

import com.facebook.appevents.AppEventsLogger;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MeditacaoActivity extends Activity {
    LayoutInflater inflater;
    String TAG = "MeditacaoActivity";

    boolean layoutCreated   = false;
    /**
     * Set in onCreate whenever a forceFree argument is present, whatever its value; when true,
     * every row shows the play icon and taps lead to playback even for non-subscribers.
     */
    boolean forceFree       = false;

    /**
     * Gives minutes and seconds as two digits each, and the modulo drops whole hours: 125 gives
     * "02:05", and 3725 (one hour, two minutes, five seconds) also gives "02:05".
     */
    public static String convertSecondsTomSs(long seconds)
    {
        long mm = (seconds / 60) % 60;
        long ss = seconds % 60;

        return String.format("%02d:%02d", mm, ss);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_meditacao);

        // When the restart check reports true, onCreate stops here and no list is built.
        if ( Utils.verifyRestartApp(this) )
            return;


        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        String tmp = (String) Menu.getArg(this, "forceFree");
        if ( tmp != null )
            forceFree = true;


        // Without a selected meditation there is nothing to show, so a short error message is
        // shown and neither prePopulate nor populate runs.
        if ( My.currentMeditation == null ) {
            Utils.shortMsg(R.string.errordata);
            return;
        }

        prePopulate();
        populate();

    }


    List<ParseData> list;

    /**
     * Rebuilds every row from the list field; removing the old rows first keeps a second call from
     * doubling them. It needs list to be non-null and inflater to be set.
     */
    void createLayout()
    {

        LinearLayout l = (LinearLayout) findViewById(R.id.content);
        l.removeAllViews();


        for (int i=0;i<list.size();i++)
        {
            View v = inflater.inflate(R.layout.fragment_meditacao, null);

            String sTime = "";

            // Entries without a time keep a plain title; a time of 90 makes the title end in " -
            // 01:30".
            if ( list.get(i).has("time") )
            {
                int time = list.get(i).getInt("time");
                sTime = " - " + convertSecondsTomSs(time);
            }

            if ( list.get(i).has("title") )
            {
                ((TextView) v.findViewById(R.id.title)).setText( list.get(i).getParseData("title").getString( Utils.myLang() ) + sTime);
            }

            if ( list.get(i).has("excerpt") )
                ((TextView) v.findViewById(R.id.description)).setText( list.get(i).getParseData("excerpt").getString( Utils.myLang() ) );


            // The lock depends on the parent meditation's isFree flag, not on each entry, so every
            // row is locked or none is; subscribers and forced-free screens get the play icon.
            if ( !My.isSubscriber && !forceFree )
            {
                if ( !My.currentMeditation.has("isFree") || !My.currentMeditation.getBoolean("isFree") )
                {
                    ((ImageView) v.findViewById(R.id.actionbutton)).setImageResource(R.drawable.relaxe_image_circle_padlock_list);
                } else {
                    ((ImageView) v.findViewById(R.id.actionbutton)).setImageResource(R.drawable.relaxe_image_circle_play_list);
                }
            } else {
                ((ImageView) v.findViewById(R.id.actionbutton)).setImageResource(R.drawable.relaxe_image_circle_play_list);
            }

            // Both the hit area and the whole row carry the index as a tag, so a tap on either
            // reaches onClickHit with the same position.
            v.findViewById(R.id.hit).setTag(i);
            v.findViewById(R.id.hit).setOnClickListener(onClickHit);

            v.setTag(i);
            v.setOnClickListener(onClickHit);



            l.addView(v);


        }



        layoutCreated = true;
    }



    View.OnClickListener onClickHit = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int pos = (int) view.getTag();

            My.currentType = "meditate";

            // A blurred snapshot of the screen is stored in My.printscreen only when the main root
            // view is found; otherwise the earlier value stays.
            View rootview =  Menu.MyActivity.findViewById(R.id.main);
            if ( rootview != null )
                My.printscreen = BlurBuilder.blur(rootview);


            My.currentMeditationContent = list.get(pos);

            // Uses the same rule as the icons in createLayout: a free meditation, a subscriber or
            // forceFree leads to playback; any other tap records the "Blocked Content" campaign
            // and opens the subscription screen.
            if ( (My.currentMeditation.has("isFree") && My.currentMeditation.getBoolean("isFree")) || My.isSubscriber || forceFree )
            {
                My.currentMeditationContent = list.get(pos);
                Menu.goToActivity(PlayMediaActivity.class);
            } else {

                My.StartCheckoutCampaign = "Blocked Content";

                Menu.goToActivity(SubscribeActivity.class);
            }


        }
    };




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
        Menu.onPause();
    }

    @Override
    public void onResume() {

        AppEventsLogger.activateApp(this);

        // A new Menu is built on every resume with this activity and the meditation header title.
        new Menu(this, R.string.header_title_meditacao, true);

        super.onResume();

    }


    void populate()
    {
        // Entries keep their stored order with no language filter, and the same list object is
        // shared with My.currentMeditationsContents.
        List<ParseData> list = My.currentMeditation.getList("content");

        My.currentMeditationsContents = list;

        this.list = list;

        createLayout();

    }

    /**
     * Every header field is optional; gradientA must be hex digits without a leading '#', since
     * one is prepended before Color.parseColor, and the logo is used only when it has a value for
     * the current language.
     */
    void prePopulate()
    {
        if ( My.currentMeditation.has("gradientA") )
            findViewById(R.id.cor).setBackgroundColor(Color.parseColor("#" + My.currentMeditation.getString("gradientA")));

        if ( My.currentMeditation.has("bgimage") )
            Image.getImage ( My.currentMeditation.getString("bgimage"), (ImageView) findViewById(R.id.imagebg));

        if ( My.currentMeditation.has("logo") && My.currentMeditation.getParseData("logo").has( Utils.myLang() ) )
            Image.getImage ( My.currentMeditation.getParseData("logo").getString( Utils.myLang() ), (ImageView) findViewById(R.id.logo));

        if ( My.currentMeditation.has("author") )
            ((TextView) findViewById(R.id.txtAuthor)).setText( " " + My.currentMeditation.getParseData("author").getString( Utils.myLang() ) );


    }



}
