/*
 * Builds a search screen that shows browse categories while the query is empty and replaces them
 * with matching content rows once the user types. On an empty query it lists an Offline entry when
 * any content has an offline cache entry, then the meditation and wisdom categories. Typed text is
 * searched after a one-second pause. Both modes share the single container R.id.list, which is
 * cleared before each refill, and one Handler whose pending search is dropped on every new
 * keystroke or when the field is emptied. Tapping a category opens SearchResultActivity with a
 * category=<tag> argument, and tapping a result makes that content current and opens it. On
 * creation the screen also fetches podcast tracks from Firestore and hands them to Content.
 */
package br.com.lorderen.zen.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.lorderen.zen.R;
import br.com.lorderen.zen.models.Content;
import br.com.lorderen.zen.models.ContentData;
import br.com.lorderen.zen.services.MomentoZenManager;
import br.com.lorderen.zen.AppManager;
import br.com.lorderen.zen.Cache;
import br.com.lorderen.zen.utils.LocaleManager;
import br.com.lorderen.zen.utils.Nav;
import br.com.lorderen.zen.utils.Utils;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;

public class SearchActivity extends AppCompatActivity {
    String TAG = "SearchActivity";
    /**
     * Kept so the anonymous listeners and Firestore callbacks can pass this screen where an
     * Activity is needed.
     */
    Activity activity;
    /**
     * Holds the debounced search Runnable; each removeCallbacksAndMessages(null) call drops
     * everything queued on it, which is how both a new keystroke and an emptied field cancel an
     * earlier search.
     */
    Handler handler;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setContentView(this, R.layout.activity_search);

        // Created on the main thread in onCreate, so its posted work runs on the main looper,
        // which the search Runnable needs because it edits views.
        handler = new Handler();

        activity = this;

        //eventos
        findViewById(R.id.labelSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the label simply closes this screen and returns to the previous one.
                finish();
            }
        });


        //carrega as categorias
        categories();

        //carrega os podcasts faixas
        getTracksPodcastTracks();

        //add listener de pesquisa
        ((EditText)findViewById(R.id.input_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Only a completely empty field returns to the category view; any other text, even
                // a single space, goes through performSearch.
                if (s.toString().equals("")) {
                    //cancela uma pesquisa pendente para não sobrescrever as categorias
                    handler.removeCallbacksAndMessages(null);
                    categories();
                }
                else performSearch(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });


        //analytics
        Utils.analyticsEvents(this, "app_screen", "Search", null, null);
    }

    /**
     * Queries Content-Track for documents whose package field equals either listed id, ordered by
     * their order field. On success it passes the documents to Content.podcastTracks; on failure
     * it shows an alert with the error message.
     */
    void getTracksPodcastTracks() {
        ArrayList<String> packages = new ArrayList<>();
        packages.add("BNsauUwlJtjqbKPz207D");
        packages.add("ZPtXKhMruumkI5mrmQV9");

        //obtém a lista de conteúdos
        FirebaseFirestore.getInstance().collection("Content-Track")
                .whereIn("package", packages)
                .orderBy("order")
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        // This callback fires asynchronously, possibly after categories have been
                        // drawn or a search has already run, so nothing in this screen waits for
                        // it.
                        if (task.isSuccessful()) {
                            Content.podcastTracks(task.getResult().getDocuments());
                        }
                        else Utils.alert(activity, "Error 328",
                                task.getException().getLocalizedMessage());
                    }
                });
    }

    /**
     * Debounces typing: each call cancels whatever is queued on handler and schedules a new run
     * 1000 ms later. Typing "calm" quickly queues four runs, but only the one for "calm" executes,
     * one second after the last key.
     */
    void performSearch(final String term) {

        Log.i(TAG,"performSearch " + term);

        //add delay em caso de digitação
        handler.removeCallbacksAndMessages(null);

        // The delayed run clears the list and inflates one fragment_search row per Content.search
        // result, filling the cover, the HTML-rendered title, the author (falling back to Zen when
        // it is null) and the description.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                Log.i(TAG,"performSearch run " + term);

                //limpa a lista de resultados
                ((ViewGroup) findViewById(R.id.list)).removeAllViews();

                //busca
                for (final ContentData i : Content.search(term)) {

                    //inflate o layout de item
                    View view = getLayoutInflater().inflate(R.layout.fragment_search, null);

                    //configura
                    Glide.with(getApplicationContext())
                            .load(i.getString("cover"))
                            .into(((ImageView) view.findViewById(R.id.cover)));
                    ((TextView)view.findViewById(R.id.txtTitle))
                            .setText(Html.fromHtml(i.getString("title")));
                    ((TextView)view.findViewById(R.id.txtAuthor))
                            .setText(i.getString("author") == null ? "Zen" : i.getString("author"));
                    ((TextView)view.findViewById(R.id.txtDescription))
                            .setText(i.getString("description"));

                    //adiciona a lista
                    ((ViewGroup)findViewById(R.id.list)).addView(view);

                    // A row's tag is the content's package when it has one, otherwise its own key.
                    // The click handler looks that string up with Content.get, so an item that
                    // belongs to a package opens the package entry rather than the single item.
                    if (i.has("package")) {
                        view.findViewById(R.id.hit).setTag(i.getString("package"));
                    }
                    else {
                        view.findViewById(R.id.hit).setTag(i.getKey());
                    }
                    view.findViewById(R.id.hit).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // If the tag resolves to no content, current becomes null and the tap
                            // does nothing.
                            Content.current(Content.get(v.getTag().toString()));
                            if (Content.current() == null) return;
                            // When MomentoZenManager reports momentoZenTapped, that manager
                            // handles the selected content itself instead of this screen opening
                            // ContentActivity.
                            if (MomentoZenManager.Companion.getInstance().momentoZenTapped()) {
                                MomentoZenManager.Companion.getInstance().handleMomentMomentoZenContent(activity);
                            } else {
                                Nav.goToActivity(activity, ContentActivity.class, false);
                            }
                        }
                    });
                }
            }
        }, 1000);
    }

    /**
     * Rebuilds the list with category rows only. Every row reuses the fragment_search layout with
     * the title, author, description and cover hidden and txtCategory shown. The offline row comes
     * first, then meditation categories without recentes and populares, then every wisdom
     * category.
     */
    void categories() {

        //limpa a lista de resultados
        ((ViewGroup) findViewById(R.id.list)).removeAllViews();

        //categoria offline se houver conteúdos salvos
        int countOffline = 0;
        // Counts the contents that have a cache entry under offline_<objectId>; for example, three
        // such contents give a row labelled Offline with a count of 3, and zero skips the row.
        for (ContentData content : Content.listAll()) {
            if (Cache.getInstance().get("offline_" + content.getObjectId()) != null) {
                countOffline++;
            }
        }
        Log.i(TAG,"countOffline: " + countOffline);
        if (countOffline > 0) {

            //inflate o layout de item
            View view = getLayoutInflater().inflate(R.layout.fragment_search, null);

            //configura
            view.findViewById(R.id.txtCategory).setVisibility(View.VISIBLE);
            view.findViewById(R.id.txtCount).setVisibility(View.VISIBLE);
            ((TextView)view.findViewById(R.id.txtCategory)).setText("Offline");
            ((TextView)view.findViewById(R.id.txtCount)).setText(countOffline + "");

            // Hiding these views turns the search-result layout into a plain category row.
            view.findViewById(R.id.txtTitle).setVisibility(View.GONE);
            view.findViewById(R.id.txtAuthor).setVisibility(View.GONE);
            view.findViewById(R.id.txtDescription).setVisibility(View.GONE);
            view.findViewById(R.id.cardCover).setVisibility(View.GONE);

            //tags
            view.findViewById(R.id.hit).setTag("offline");

            //evento de click
            view.findViewById(R.id.hit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The tag becomes a single navigation argument, so this row opens
                    // SearchResultActivity with category=offline.
                    String tag = "category=" + v.getTag().toString();
                    Log.i(TAG,"tag = " + tag);
                    Nav.goToActivity(activity, SearchResultActivity.class, new String[]{tag});
                }
            });

            //adiciona a lista
            ((ViewGroup)findViewById(R.id.list)).addView(view);
        }



        //carrega as categorias de meditação
        for (String category : Content.categories("meditation")) {
            //evita as que estão em outros campos
            if (category.equals("recentes") || category.equals("populares")) {
                continue;
            }

            //inflate o layout de item
            View view = getLayoutInflater().inflate(R.layout.fragment_search, null);

            //configura
            view.findViewById(R.id.txtCategory).setVisibility(View.VISIBLE);
            // Unlike the offline row, category rows show no count; the label text comes from the
            // category_<name> string.
            view.findViewById(R.id.txtCount).setVisibility(View.GONE);
            ((TextView)view.findViewById(R.id.txtCategory)).setText(Utils.getString(this, "category_" + category));


            view.findViewById(R.id.txtTitle).setVisibility(View.GONE);
            view.findViewById(R.id.txtAuthor).setVisibility(View.GONE);
            view.findViewById(R.id.txtDescription).setVisibility(View.GONE);
            view.findViewById(R.id.cardCover).setVisibility(View.GONE);

            //tags
            view.findViewById(R.id.hit).setTag(category);

            //evento de click
            view.findViewById(R.id.hit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Meditation rows pass their category name unchanged, for example
                    // category=<name>, and SearchResultActivity reads it back with Nav.getArg.
                    String tag = "category=" + v.getTag().toString();
                    Log.i(TAG,"tag = " + tag);
                    Nav.goToActivity(activity, SearchResultActivity.class, new String[]{tag});
                }
            });

            //adiciona a lista
            ((ViewGroup)findViewById(R.id.list)).addView(view);
        }

        //carrega as categorias
        for (String category : Content.categories("wisdom")) {

            //inflate o layout de item
            View view = getLayoutInflater().inflate(R.layout.fragment_search, null);

            //configura
            view.findViewById(R.id.txtCategory).setVisibility(View.VISIBLE);
            // Wisdom categories are not filtered, so a wisdom category named recentes or populares
            // would still get a row here.
            view.findViewById(R.id.txtCount).setVisibility(View.GONE);
            ((TextView)view.findViewById(R.id.txtCategory)).setText(Utils.getString(this, "category_" + category));

            view.findViewById(R.id.txtTitle).setVisibility(View.GONE);
            view.findViewById(R.id.txtAuthor).setVisibility(View.GONE);
            view.findViewById(R.id.txtDescription).setVisibility(View.GONE);
            view.findViewById(R.id.cardCover).setVisibility(View.GONE);

            //tags
            view.findViewById(R.id.hit).setTag(category);

            //evento de click
            view.findViewById(R.id.hit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String tag = "category=" + v.getTag().toString();
                    Log.i(TAG,"tag = " + tag);
                    Nav.goToActivity(activity, SearchResultActivity.class, new String[]{tag});
                }
            });

            //adiciona a lista
            ((ViewGroup)findViewById(R.id.list)).addView(view);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports every resume of this screen to AppManager, with null as the second argument.
        AppManager.getInstance().onResume(this, null);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Swaps in the context returned by LocaleManager.setLocale before the activity reads any
        // resources, so lookups such as the category_ labels use that context.
        LocaleManager localeManager = new LocaleManager();
        super.attachBaseContext(localeManager.setLocale(newBase));
    }

}
