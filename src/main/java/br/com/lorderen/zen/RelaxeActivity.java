/*
 * Lists the content entries of the item in My.currentMeditation that match the current language,
 * sorted by their order field. A tap on a row leads to playback, the subscription screen or a
 * coming-soon message. onCreate runs the restart check and reads forceFree; then prePopulate fills
 * the header, and populate filters and sorts the entries into list and
 * My.currentMeditationsContents before createLayout inflates the rows. On a tap, the entry's index
 * and data are written into My before any check decides where to go.
 */
package br.com.lorderen.zen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.lorderen.zen.activities.SubscribeActivity;
import br.com.lorderen.zen.models.My;

import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class RelaxeActivity extends Activity {
    LayoutInflater inflater;
    String TAG = "RelaxeActivity";

    boolean layoutCreated   = false;
    boolean forceFree       = false;


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_relaxe);

        if ( Utils.verifyRestartApp(this) )
            return;


        // Any forceFree argument, whatever its value, turns forceFree on.
        String forceFree = Menu.getArg(this, "forceFree");

        this.forceFree = forceFree != null;

        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if ( My.currentMeditation == null ) {
            Utils.shortMsg(R.string.errordata);
            return;
        }

        prePopulate();
        populate();

    }

    List<ParseData> list;

    /**
     * Rebuilds every row from the filtered list; removing the old rows first keeps a second call
     * from doubling them.
     */
    void createLayout()
    {

        LinearLayout l = (LinearLayout) findViewById(R.id.content);
        l.removeAllViews();


        for (int i=0;i<list.size();i++)
        {
            // Rows are numbered from one: index 0 shows "1)".
            View v = inflater.inflate(R.layout.fragment_meditacao, null);


            ((TextView) v.findViewById(R.id.number)).setText((i+1) + ")" );


            // Titles are parsed as HTML, while excerpts are set as plain text.
            if ( list.get(i).has("title") )
            {
                ((TextView) v.findViewById(R.id.title)).setText( Html.fromHtml( list.get(i).getParseData("title").getString( Utils.myLang() ) ) );
            }

            if ( list.get(i).has("excerpt") )
                ((TextView) v.findViewById(R.id.description)).setText( list.get(i).getParseData("excerpt").getString( Utils.myLang() ) );


            // The lock is decided per entry: for non-subscribers without forceFree, an entry with
            // no isFree key or with isFree false shows the padlock.
            if ( !My.isSubscriber && !forceFree )
            {
                if ( !list.get(i).has("isFree") || !list.get(i).getBoolean("isFree") )
                {
                    ((ImageView) v.findViewById(R.id.actionbutton)).setImageResource(R.drawable.relaxe_image_circle_padlock_list);
                } else {
                    ((ImageView) v.findViewById(R.id.actionbutton)).setImageResource(R.drawable.relaxe_image_circle_play_list);
                }
            } else {
                ((ImageView) v.findViewById(R.id.actionbutton)).setImageResource(R.drawable.relaxe_image_circle_play_list);
            }

            v.findViewById(R.id.hit).setTag(i);
            v.findViewById(R.id.hit).setOnClickListener(onClickHit);

            v.setTag(i);
            v.setOnClickListener(onClickHit);

            l.addView(v);


        }



        layoutCreated = true;
    }


    PurchaseService purchaseService;

    View.OnClickListener onClickHit = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int pos = (int) view.getTag();

            // These fields are written before the block and subscription checks, so they hold the
            // tapped entry even when playback does not start.
            My.currentIndexPlaylist = pos;
            My.currentType = "relax";
            My.currentRelax = list.get(pos);

            My.currentMeditationContent = list.get(pos);

            View rootview =  Menu.MyActivity.findViewById(R.id.main);

            if ( rootview != null )
                My.printscreen = BlurBuilder.blur(rootview);


            // A blocked entry only shows the disponivel_em_breve message, and nothing is opened.
            if ( My.currentMeditationContent.has("block") &&  My.currentMeditationContent.getBoolean("block") == true )
            {
                Utils.longMsg(R.string.disponivel_em_breve);
                return;
            }


            // The subscription screen opens only when the entry carries isFree set to false; an
            // entry with no isFree key goes on to playback for non-subscribers as well.
            if ( !My.isSubscriber && !forceFree ) {
                if ( list.get(pos).has("isFree") && !list.get(pos).getBoolean("isFree") )
                {
                    My.StartCheckoutCampaign = "Blocked Content";
                    Menu.goToActivity(SubscribeActivity.class);
                    return;
                }

            }
            Menu.goToActivity(PlayMediaActivity.class);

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

        new Menu(this, R.string.header_title_meditacao, true);

        super.onResume();

    }


    /**
     * Reads the content of the current meditation; the source list is left unchanged, and a new
     * list is built from it.
     */
    void populate()
    {
        List<ParseData> list = My.currentMeditation.getList("content");

        this.list = new ArrayList<>();

        for (int i=0; i < list.size(); i++)
        {
            List<String> language = list.get(i).getListString("language");

            // Entries with no language list, or without the current language in it, are skipped.
            if ( language != null && language.contains( Utils.myLang() ) ) {
                this.list.add(list.get(i));
            }
        }



        // Sorts by order in ascending order, so orders 3, 1, 2 become 1, 2, 3. Collections.sort is
        // stable, so entries with equal orders keep their filtered order.
        Collections.sort(this.list, new Comparator<ParseData>(){
            public int compare(ParseData p1, ParseData p2) {
                return Integer.valueOf(p1.getInt("order")).compareTo(p2.getInt("order")); // Ascending
            }
        });


        // Playback shares the filtered and sorted list, so the row index saved in
        // My.currentIndexPlaylist points at the same entry there.
        My.currentMeditationsContents = this.list;


        createLayout();

    }

    void prePopulate()
    {
        // gradientA colours both the background and the free-items count text; it must be hex
        // digits without a leading '#'.
        if ( My.currentMeditation.has("gradientA") ) {
            findViewById(R.id.cor).setBackgroundColor(Color.parseColor("#" + My.currentMeditation.getString("gradientA")));
            ((TextView) findViewById(R.id.nrItemsFree)).setTextColor(Color.parseColor("#" + My.currentMeditation.getString("gradientA")));
        }

        if ( My.currentMeditation.has("bgimage") )
            Image.getImage ( My.currentMeditation.getString("bgimage"), (ImageView) findViewById(R.id.imagebg));

        if ( My.currentMeditation.has("logo") && My.currentMeditation.getParseData("logo").has( Utils.myLang() ) )
            Image.getImage ( My.currentMeditation.getParseData("logo").getString( Utils.myLang() ), (ImageView) findViewById(R.id.logo));



    }



}
