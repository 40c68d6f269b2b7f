/*
 * Shows a leaderboard for one period read from the database. onCreate takes the period from the
 * launch arguments, starts the refresh spinner and calls populate. populate loads the rows once
 * and hands them to createListAdapter, which binds the list and stops the spinner.
 */
package br.com.lorderen.zen;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class RankingActivity extends Activity {

    String TAG = "RankingActivity";
    /**
     * Names the child read under Ranking/; Mensal is used until onCreate reads the argument.
     */
    String period = "Mensal";
    SwipeRefreshLayout swipeLayout;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public void createListAdapter(List<ParseData> modelIntegers) {
        ListView mListView = (ListView) findViewById(R.id.listMain);

        adapter = new RankingFragment(this, modelIntegers, getBaseContext(), mListView);

        mListView.setAdapter(adapter);
        swipeLayout.setRefreshing(false);
    }
    RankingFragment adapter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);

        // When verifyRestartApp returns true, setup stops here and no views or listeners are
        // wired.
        if(Utils.verifyRestartApp(this))return;

        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        // Pull-to-refresh is turned off, so the layout acts only as a loading spinner. The spinner
        // is switched off in createListAdapter or in onCancelled.
        swipeLayout.setEnabled(false);

        period = Menu.getArg(this, "Ranking");

        Utils.delay(25, new Runnable() {
            public void run() {
                swipeLayout.setRefreshing(true);
                populate();
            }
        });

        setEvents();
    }

    void populate(){
        String label = "";
        // Only Mensal, Semanal and Geral get a title. Any other period leaves the title blank but
        // is still queried.
        if(period.equals("Mensal")) label = getString(R.string.mensal);
        else if(period.equals("Semanal")) label = getString(R.string.semanal);
        else if(period.equals("Geral")) label = getString(R.string.geral);
        ((TextView)findViewById(R.id.ranking_title)).setText(label);

        final DatabaseReference mRef = Fir.database.getReference("Ranking/"+period);
        // keepSynced keeps this path cached locally, so the single-value read can be answered from
        // the cache.
        mRef.keepSynced(true);
        mRef.orderByChild("order").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot dataSnapshot) {
                List<ParseData> list = new ArrayList<>();
                for (final DataSnapshot data : dataSnapshot.getChildren()) {
                    ParseData row = new ParseData(data);
                    if(!row.has("name")) continue;
                    if(row.getString("name") == null) continue;
                    list.add(row);
                }
                // Children arrive in ascending "order", so reversing puts the highest order value
                // first. Rows without a non-null name were already dropped.
                Collections.reverse(list);

                Log.i(TAG, "Ranking Carregado " +list.size());
                createListAdapter(list);
            }
            @Override public void onCancelled(DatabaseError error) {
                Log.e(TAG, "Ranking cancelado: " + error.getMessage());
                swipeLayout.setRefreshing(false);
                Utils.shortMsg(R.string.errordata);
            }
        });
    }

    void setEvents() {
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
    }
}
