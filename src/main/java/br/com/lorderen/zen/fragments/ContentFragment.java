/*
 * Binds a list of content items to the rows of a ListView. The constructor picks a language and
 * reads the cached free-content IDs for that language and the current user. getView fills a
 * recycled row: it picks a plain or header variant, sizes the first and last rows apart from the
 * rest, and chooses the label text. It also wires a tap that makes the item current before opening
 * it.
 */
package br.com.lorderen.zen.fragments;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.lorderen.zen.R;
import br.com.lorderen.zen.activities.ContentActivity;
import br.com.lorderen.zen.models.Content;
import br.com.lorderen.zen.models.ContentData;
import br.com.lorderen.zen.services.MomentoZenManager;
import br.com.lorderen.zen.services.UserManager;
import br.com.lorderen.zen.Cache;
import br.com.lorderen.zen.utils.LocaleManager;
import br.com.lorderen.zen.utils.Nav;
import br.com.lorderen.zen.utils.Utils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContentFragment extends BaseAdapter {

    private static final String TAG = "ContentFragment";
    private final Activity activity;
    private final List<ContentData> data;
    private LayoutInflater inflater = null;
    /**
     * Content IDs that are free for the current user. Stays null when the cache has no entry, and
     * then no row is marked free.
     */
    private ArrayList<String> cachedFreeContents;

    public ContentFragment(Activity a, List<ContentData> d, ArrayList<String> currentsfreeContentList) {
        activity = a;
        data = d;

        // The stored language is used unless the user never chose one and the system language is
        // pt, en or es. For example, a device set to es with no user choice reads the es cache
        // entry.
        LocaleManager localeManager = new LocaleManager();
        String defaultLang = localeManager.getLanguage(activity);

        String systemLanguage = Utils.getSystemLanguage();
        if((systemLanguage.equals("pt") || systemLanguage.equals("en") || systemLanguage.equals("es")) && !localeManager.isUserSet(activity)){
            defaultLang = systemLanguage;
        }

        String uid = UserManager.getInstance().getUid();
        // The key joins the language, a fixed infix and the user id, so each language and user
        // pair has its own free-content list.
        Map<String, Object> freeContentsMap = Cache.getInstance().getMap(defaultLang+"-offline_free_contents_uid_"+uid);
        if(freeContentsMap != null){
            // The "data" entry is taken as a list of IDs, matched in getView against each row's
            // getId.
            cachedFreeContents = (ArrayList<String>)(ArrayList<?>)freeContentsMap.get("data");
        }

        if(cachedFreeContents == null){
            Log.i(TAG, "ERROR cachedFreeContents == null");
        }

        Log.i(TAG, "Free Contents:" + cachedFreeContents);

        inflater = (LayoutInflater)a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Turns seconds into whole minutes, zero-padded to two digits: 330 seconds gives 5, shown as
     * "05 min". The remainder by 60 keeps only the minutes within the hour, so 3900 seconds also
     * shows as "05 min".
     */
    public static String convertSecondsToMinutes(long l) {
        l = l / 60;
        return String.format("%02d", l%60) + " min";
    }

    public int getCount() {
        if(data != null){
            return data.size();
        }

        return 0;
    }

    public ContentData getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * The passed-in view is reused when given, so every visibility, padding, text and listener set
     * here must be set on each call, or it carries over from the row that view last showed.
     */
    public View getView(final int position, View vi, ViewGroup parent) {
        View view = vi;

        if (view == null) {
            view = inflater.inflate(R.layout.includes_fragment_content, null);
        }

        // Both variants are hidden first because a recycled view may still show the other one.
        // Only the chosen variant is made visible below.
        view.findViewById(R.id.fragment_content).setVisibility(View.GONE);
        view.findViewById(R.id.fragment_content_with_header).setVisibility(View.GONE);

        // Row height in dp: 380 for plain rows, raised to 500 when the item has a header image.
        int height = 380;

        View view_row = view.findViewById(R.id.fragment_content);

        if (data.get(position).has("header")) {

            view_row = view.findViewById(R.id.fragment_content_with_header);

            Glide
                    .with(view_row)
                    .load(data.get(position).getString("header"))
                    .into((ImageView)view_row.findViewById(R.id.header));

            height = 500;

        }

        view_row.setVisibility(View.VISIBLE);
        view_row.setContentDescription(Utils.stripHtml(data.get(position).getString("title")));
        view_row.setFocusable(true);

        // The first row gets 90dp extra and its brand pushed down 115dp; a plain first row is
        // 380+90=470dp. The last row gets 56dp extra, taken up by footer padding. With a single
        // row, position 0 matches first, so only the first-row sizing applies. Middle rows reset
        // both paddings because the view may come from an end row.
        if (position == 0) {
            view_row.findViewById(R.id.row).getLayoutParams().height = Utils.dpToPx(height) + Utils.dpToPx(90);
            view_row.findViewById(R.id.brand).setPadding(0, Utils.dpToPx(115), 0, 0);
            view_row.findViewById(R.id.footer).setPadding(0, 0, 0, 0);
        } else if (position == (getCount() - 1)) {
            view_row.findViewById(R.id.row).getLayoutParams().height = Utils.dpToPx(height) + Utils.dpToPx(56);
            view_row.findViewById(R.id.brand).setPadding(0, 0, 0, 0);
            view_row.findViewById(R.id.footer).setPadding(0, 0, 0, Utils.dpToPx(56));
        } else {
            view_row.findViewById(R.id.row).getLayoutParams().height = Utils.dpToPx(height);
            view_row.findViewById(R.id.brand).setPadding(0, 0, 0, 0);
            view_row.findViewById(R.id.footer).setPadding(0, 0, 0, 0);
        }

        // Meditations show their "time" value as minutes. Other tabs look up a string resource
        // named label_ plus the category and set it only when an id above zero comes back;
        // otherwise the text is left as it is.
        if (data.get(position).getString("tab").equals("meditation")) {
            ((TextView) view_row.findViewById(R.id.txtCategory)).setText(convertSecondsToMinutes(data.get(position).getInt("time")));
        } else {

            int category_label = Utils.getString(activity,"label_" + data.get(position).getString("category"));

            if (category_label > 0) {
                ((TextView) view_row.findViewById(R.id.txtCategory)).setText(category_label);
            }

        }

        if (data.get(position).getBoolean("new")) {
            view_row.findViewById(R.id.lblNew).setVisibility(View.VISIBLE);
            ((TextView) view_row.findViewById(R.id.txtNew)).setText(activity.getString(R.string.novidade));
        } else {
            view_row.findViewById(R.id.lblNew).setVisibility(View.GONE);
        }

        // This block runs after the "new" check and decides lblNew: free rows show "Gratis" and
        // rows that are neither free nor marked new end with the label hidden.
        if (cachedFreeContents != null && cachedFreeContents.contains(data.get(position).getId())) {
            view_row.findViewById(R.id.lblNew).setVisibility(View.VISIBLE);
            ((TextView) view_row.findViewById(R.id.txtNew)).setText(activity.getString(R.string.Gratis));
        } else if (!data.get(position).getBoolean("new")) {
            view_row.findViewById(R.id.lblNew).setVisibility(View.GONE);
        }

        view_row.findViewById(R.id.row).setBackgroundColor(data.get(position).getColor("colorA"));

        Glide
                .with(view_row)
                .load(data.get(position).getString("bg"))
                .into((ImageView)view_row.findViewById(R.id.bgimage));

        ((TextView) view_row.findViewById(R.id.description)).setText(data.get(position).getString("description"));

        Glide
                .with(view_row)
                .load(data.get(position).getString("brand"))
                .into((ImageView)view_row.findViewById(R.id.logo));

        // The author label is made visible first and hidden again when the item has no author, so
        // a recycled row always gets a fresh state.
        view_row.findViewById(R.id.lblAuthor).setVisibility(View.VISIBLE);

        String author = data.get(position).getString("author");

        ((TextView) view_row.findViewById(R.id.txtAuthor)).setText(" " + author);

        if(author == null){
            view_row.findViewById(R.id.lblAuthor).setVisibility(View.GONE);
        }

        ImageView favorite = (ImageView) view_row.findViewById(R.id.btn_favorite);
        // The favorite icon is only an indicator here, shown when the item's object id is among
        // the user's favorites.
        if (UserManager.Favorites.exists(data.get(position).getObjectId())) {
            favorite.setVisibility(View.VISIBLE);
        } else {
            favorite.setVisibility(View.GONE);
        }

        ((TextView) view_row.findViewById(R.id.txtNew)).setTextColor(data.get(position).getColor("colorB"));

        if (UserManager.getInstance().isDid(data.get(position).getList("tracks"))) {
            view_row.findViewById(R.id.check).setVisibility(View.VISIBLE);
        } else {
            view_row.findViewById(R.id.check).setVisibility(View.GONE);
        }

        // The position is stored in the tag and read back on click. The listener is replaced on
        // every bind, so a recycled row opens the item it currently shows.
        view_row.findViewById(R.id.hit).setTag(position);
        view_row.findViewById(R.id.hit).setOnClickListener((v) -> {
            int p = (Integer) v.getTag();
            // The tapped item becomes the current content before either path runs. The Momento Zen
            // manager handles the tap when momentoZenTapped returns true; otherwise
            // ContentActivity opens.
            Content.current(data.get(p));

            if (MomentoZenManager.Companion.getInstance().momentoZenTapped()) {
                MomentoZenManager.Companion.getInstance().handleMomentMomentoZenContent(activity);
            } else {
                Nav.goToActivity(activity, ContentActivity.class, false);
            }
        });

        return view;
    }

}
