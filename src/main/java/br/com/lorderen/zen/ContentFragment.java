/*
 * Adapter that turns a list of ParseData items into list rows for the content screen. Each row
 * shows a color and image backdrop, texts in the language from Utils.myLang(), a status label, a
 * duration and a favorite button. getView reuses a recycled row when one is given, so each field
 * is either written or cleared on every branch. That way nothing from the previously shown item
 * stays. Row positions travel in view tags, so the click handlers look up their item at click
 * time. A row tap opens ContentActivity through My.currentMeditation, and the heart toggles
 * UserManager.Favorites.
 */
package br.com.lorderen.zen;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.lorderen.zen.activities.ContentActivity;
import br.com.lorderen.zen.models.My;
import br.com.lorderen.zen.services.UserManager;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.List;

public class ContentFragment extends BaseAdapter {

    private static final String TAG = "ContentFragment";

    private Activity MyActivity;
    private LayoutInflater inflater = null;
    private List<ParseData> data;
    private ListView listView;
    private View rootView;


    /**
     * Keeps only the minutes part, zero-padded: 125 s gives 2, "02 min"; 3700 s gives 61 % 60 = 1,
     * "01 min".
     */
    public static String convertSecondsToMinutes(long time_in_seconds) {

        String minutes = String.format("%02d", (time_in_seconds / 60) % 60);
        return minutes + " min";
    }


    public ContentFragment(Activity activity, List<ParseData> data, Context context, ListView listview, View root) {
        super();
        listView = listview;
        MyActivity = activity;
        this.data = data;
        inflater = (LayoutInflater) MyActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = root;
    }

    public int getCount() {
        // A null list shows as an empty list rather than failing.
        return data != null ? data.size() : 0;
    }

    public ParseData getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, final ViewGroup parent) {

        View vi = convertView;
        // Inflates only when the ListView hands over no recycled row.
        if (convertView == null) vi = inflater.inflate(R.layout.fragment_content, null);
        final String myLang = Utils.myLang();
        final ImageView bgImage = (ImageView) vi.findViewById(R.id.imagebg);

        // Cleared first so a recycled row doesn't show the previous item's picture while the new
        // one loads.
        bgImage.setImageDrawable(null);

        if (data.get(position).has("gradientA") ) {

            View colorView = vi.findViewById(R.id.bcolor);
            // The stored hex has no "#"; for example "1A2B3C" becomes "#1A2B3C". Color.parseColor
            // throws IllegalArgumentException on a string it can't parse.
            colorView.setBackgroundColor(Color.parseColor("#" + data.get(position).getString("gradientA")));
        } else {
            vi.findViewById(R.id.bcolor).setBackgroundColor(Color.TRANSPARENT);
        }

            if( data.get(position).has("bgimage")){

                Image.getImage(data.get(position).getString("bgimage"), (ImageView) vi.findViewById(R.id.imagebg), new Image_Callback() {
                    @Override
                    public void done(String success, final View view, final Bitmap imgBitmap) {
                        super.done(success, view, imgBitmap);

                        // Runs only when the load produced a bitmap and the target view still
                        // exists.
                        if( view != null && imgBitmap != null){

                            // Scale the background so it fills the view width, anchored at the top left
                            ImageView imageView = (ImageView) view;
                            Matrix matrix = imageView.getImageMatrix();
                            float imageWidth = imageView.getDrawable().getIntrinsicWidth();
                            float screenWidth = imageView.getWidth();
                            // Fit to width: a 1080-pixel-wide view and a 540-pixel image give 2.0.
                            // The pivot at 0,0 keeps the top left corner in place.
                            float scaleRatio = screenWidth / imageWidth;
                            matrix.setScale(scaleRatio, scaleRatio, 0, 0);
                            imageView.setImageMatrix(matrix);

                        }
                    }
                });

            }


        // Only non-meditation items show a subtitle, in the current language, or an empty one;
        // meditations hide the view.
        if (!data.get(position).getString("type").equals("meditation")) {
            View root = vi.findViewById(R.id.subtitle);
            root.setVisibility(View.VISIBLE);
            if( data.get(position).has("subtitle")) {
                TextView textView = (TextView) vi.findViewById(R.id.subtitle);
                textView.setText(Html.fromHtml(data.get(position).getParseData("subtitle").getString(myLang)));
            } else {
                ((TextView) root).setText("");
            }
        }else{
            View root = vi.findViewById(R.id.subtitle);
            root.setVisibility(View.GONE);
        }

        if( data.get(position).has("excerpt")) {
            TextView textView = (TextView) vi.findViewById(R.id.small_description);
            textView.setText(data.get(position).getParseData("excerpt").getString(myLang));
        } else {
            ((TextView) vi.findViewById(R.id.small_description)).setText("");
        }


        ImageView logoView = (ImageView) vi.findViewById(R.id.logo);
        logoView.setImageDrawable(null);

        // The logo is loaded only if a URL exists for the current language; otherwise it stays
        // cleared.
        if( data.get(position).has("logo") && data.get(position).getParseData("logo").has(myLang)){
            Image.getImage(data.get(position).getParseData("logo").getString(myLang), (ImageView) vi.findViewById(R.id.logo) );
        }

        if (data.get(position).has("author") && data.get(position).getParseData("author").has(myLang)) {
            TextView textAuthor = (TextView) vi.findViewById(R.id.txtAuthor);
            // The leading space separates the name from the text before it; items with no author
            // for this language show " Zen".
            textAuthor.setText(" " + data.get(position).getParseData("author").getString(myLang));

        } else {

            TextView t = (TextView) vi.findViewById(R.id.txtAuthor);
            t.setText(" " + "Zen");

        }

        // Exactly one of the three labels ends up visible. Free is shown only to non-subscribers;
        // otherwise New wins over Info.
        if (!My.isSubscriber && data.get(position).has("isFree") && data.get(position).getBoolean("isFree")) {

            vi.findViewById(R.id.labelFree).setVisibility(View.VISIBLE);
            vi.findViewById(R.id.labelInfo).setVisibility(View.GONE);
            vi.findViewById(R.id.labelNew).setVisibility(View.GONE);

        }else{

            vi.findViewById(R.id.labelFree).setVisibility(View.GONE);

            if( data.get(position).has("isNew") && data.get(position).getBoolean("isNew")) {

                vi.findViewById(R.id.labelNew).setVisibility(View.VISIBLE);
                vi.findViewById(R.id.labelInfo).setVisibility(View.GONE);

            }else {

                vi.findViewById(R.id.labelInfo).setVisibility(View.VISIBLE);
                vi.findViewById(R.id.labelNew).setVisibility(View.GONE);
            }
        }



        ((TextView) vi.findViewById(R.id.text_time)).setText("");
        // text_time was just cleared, so items without content or amount show no duration.
        if( data.get(position).getString("type").equals("meditation")) {

            if( data.get(position).has("content") && !data.get(position).getList("content").isEmpty() ) {
                TextView textView = (TextView) vi.findViewById(R.id.text_time);
                // Duration is the "time" of the first content entry in seconds; for example 600
                // gives "10 min".
                textView.setText(convertSecondsToMinutes(data.get(position).getList("content").get(0).getInt("time")));
            }

        }else{

            if (data.get(position).has("amount") && data.get(position).getParseData("amount").has(myLang)) {
                TextView textView = (TextView) vi.findViewById(R.id.text_time);
                textView.setText(Html.fromHtml(" " + data.get(position).getParseData("amount").getString(myLang)));
            }

        }

        // The position is stored on the view so that the shared click logic reads the row's
        // current item, not the one bound when the listener was made.
        vi.findViewById(R.id.hit).setTag(position);
        vi.findViewById(R.id.hit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (Integer) view.getTag();
                // Passes the item to the next screen through the static My.currentMeditation
                // before Menu.goToActivity opens ContentActivity.
                My.currentMeditation = data.get(position);
                Menu.goToActivity(ContentActivity.class);
            }
        });

        ImageView favButton = (ImageView) vi.findViewById(R.id.btn_favorite);
        // The icon reflects the stored favorite state each time the row is bound.
        if (UserManager.Favorites.exists(data.get(position).getObjectId()))
            favButton.setImageResource(R.drawable.baseline_favorite_white);
        else
            favButton.setImageResource(R.drawable.baseline_favorite_border_white);

        favButton.setTag(position);
        favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int position = (Integer) view.getTag();
                ImageView btn = (ImageView) view;
                String id = data.get(position).getObjectId();
                // Toggles the id in UserManager.Favorites and switches the icon to match.
                if (UserManager.Favorites.exists(id)) {
                    UserManager.Favorites.remove(id);
                    btn.setImageResource(R.drawable.baseline_favorite_border_white);
                } else {
                    UserManager.Favorites.add(id);
                    btn.setImageResource(R.drawable.baseline_favorite_white);
                }

                // Logged on every toggle, both when adding and when removing a favorite.
                Answers.getInstance().logCustom(new CustomEvent("Favorite"));
            }
        });

        return vi;

    }
}
