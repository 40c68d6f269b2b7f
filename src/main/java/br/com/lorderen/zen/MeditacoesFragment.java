/*
 * List adapter that draws one card per item in data, for items of type "meditation" and of other
 * types alike. A tap on a card stores the item in My.currentMeditation and opens MeditacaoActivity
 * or RelaxeActivity depending on that type. getView reuses convertView when given, so each field
 * it touches is set or cleared on every call, which keeps recycled cards from showing stale
 * content. A heart button on each card toggles the item's object id in UserManager.Favorites and
 * logs a "Favorite" event.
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

import br.com.lorderen.zen.models.My;
import br.com.lorderen.zen.services.UserManager;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.List;

public class MeditacoesFragment extends BaseAdapter {

    private Activity MyActivity = null;
    private View rootView = null;
    private LayoutInflater inflater = null;
    private List<ParseData> data = null;
    private ListView listView = null;

    private static final String TAG = "MeditacoesFragment";

    public MeditacoesFragment(Activity activity, List<ParseData> lista, Context context, ListView lv, View rootView ) {

        listView = lv;
        MyActivity = activity;
        data = lista;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.rootView = rootView;
    }


    /**
     * Gives whole minutes as two digits plus " min"; leftover seconds and whole hours are dropped,
     * so 150 gives "02 min" and 3725 also gives "02 min".
     */
    public static String convertSecondsToMinutes(long seconds)
    {
        long minutes = (seconds / 60) % 60;

        return String.format("%02d", minutes) + " min";
    }


    /**
     * A null list counts as empty, so the list view shows no rows instead of failing.
     */
    public int getCount() {
        if ( data != null )
            return data.size();
        return 0;
    }

    public ParseData getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Each item is expected to carry a "type" string, because getString("type") is called on every
     * card without a has check.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        if (vi == null)
            vi = inflater.inflate(R.layout.fragment_meditacoes, null);

        String myLang = Utils.myLang();

        ImageView imageBg = (ImageView) vi.findViewById(R.id.imagebg);
        // Cleared before any new load, so a recycled card shows no earlier picture while the new
        // one loads or when the item has no bgimage.
        imageBg.setImageDrawable(null);


        if ( data.get(position).has("gradientA") )
            vi.findViewById(R.id.bcolor).setBackgroundColor(Color.parseColor("#" + data.get(position).getString("gradientA")));
        else
            vi.findViewById(R.id.bcolor).setBackgroundColor(Color.TRANSPARENT);


        if ( data.get(position).has("bgimage") ) {

            // The callback scales the loaded picture to fill the view's width. A 1080-pixel-wide
            // view with a 540-pixel-wide drawable gives a scale of 2.0 on both axes, anchored at
            // the top-left corner, so any extra height is cut off at the bottom.
            Image.getImage(data.get(position).getString("bgimage"), (ImageView) vi.findViewById(R.id.imagebg), new Image_Callback() {

                @Override
                public void done(String url, View v, Bitmap b) {
                    super.done(url, v, b);

                    // Nothing is rescaled when no bitmap or no view comes back.
                    if ( v != null && b != null ) {

                        ImageView DestinationView = (ImageView) v;

                        Matrix matrix = DestinationView.getImageMatrix();
                        float scale = DestinationView.getWidth() / ((float) DestinationView.getDrawable().getIntrinsicWidth());

                        matrix.setScale(scale, scale, 0, 0);

                        DestinationView.setImageMatrix(matrix);

                    }
                }
            });

        }


        // Text is set when the key exists and cleared otherwise, so a recycled row does not keep
        // the text of its earlier item.
        if ( data.get(position).has("excerpt") )
            ((TextView) vi.findViewById(R.id.small_description)).setText(data.get(position).getParseData("excerpt").getString(myLang));
        else
            ((TextView) vi.findViewById(R.id.small_description)).setText("");


        ImageView logo = (ImageView) vi.findViewById(R.id.logo);
        // Cleared first so a recycled card without a logo for this language shows none.
        logo.setImageDrawable(null);

        if ( data.get(position).has("logo") && data.get(position).getParseData("logo").has(myLang))
            Image.getImage(data.get(position).getParseData("logo").getString(myLang), (ImageView) vi.findViewById(R.id.logo));

        // The author line shows only for items of type "meditation" that have an author; INVISIBLE
        // keeps its space in the layout.
        if (data.get(position).has("author") && data.get(position).getString("type").equals("meditation")  ) {
            vi.findViewById(R.id.labelAuthor).setVisibility(View.VISIBLE);
            ((TextView) vi.findViewById(R.id.txtAuthor)).setText(" " + data.get(position).getParseData("author").getString(myLang));
        } else {
            vi.findViewById(R.id.labelAuthor).setVisibility(View.INVISIBLE);
        }

        // The Free label shows only to non-subscribers, and only for items flagged isFree.
        if ( !My.isSubscriber )
            if ( data.get(position).has("isFree") && data.get(position).getBoolean("isFree") )
                vi.findViewById(R.id.labelFree).setVisibility(View.VISIBLE);
            else
                vi.findViewById(R.id.labelFree).setVisibility(View.GONE);
        else
            vi.findViewById(R.id.labelFree).setVisibility(View.GONE);

        if ( data.get(position).has("isNew") && data.get(position).getBoolean("isNew") )
            vi.findViewById(R.id.labelNew).setVisibility(View.VISIBLE);
        else
            vi.findViewById(R.id.labelNew).setVisibility(View.GONE);

        // Meditations show a length taken from their first content entry; other types show the
        // localized amount text, parsed as HTML.
        if ( data.get(position).getString("type").equals("meditation") ) {

            if ( data.get(position).has("content") && !data.get(position).getList("content").isEmpty() ) {
                List<ParseData> list = data.get(position).getList("content");
                // The duration comes from the first content entry only. An empty content list
                // leaves the label blank.
                long time = list.get(0).getInt("time");

                ((TextView) vi.findViewById(R.id.text_time)).setText(convertSecondsToMinutes(time));
            } else {
                ((TextView) vi.findViewById(R.id.text_time)).setText("");
            }
        } else {
            if ( data.get(position).has("amount") && data.get(position).getParseData("amount").has(myLang) ) {
                ((TextView) vi.findViewById(R.id.text_time)).setText(Html.fromHtml(" " + data.get(position).getParseData("amount").getString(myLang)));
            } else {
                ((TextView) vi.findViewById(R.id.text_time)).setText("");
            }
        }

        // The position is stored again on every call because a recycled card keeps its view; the
        // listener reads the tag at tap time, so it always uses the current item.
        vi.findViewById(R.id.hit).setTag(position);
        vi.findViewById(R.id.hit).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                int pos = (int) view.getTag();

                // The tapped item reaches the next activity through static My state, not through
                // an intent extra.
                My.currentMeditation = data.get(pos);


                if ( data.get(pos).getString("type").equals("meditation") ) {

                    Menu.goToActivity( MeditacaoActivity.class );

                } else {
                    Menu.goToActivity( RelaxeActivity.class );
                }


            }
        });


        ImageView btnFavorite = (ImageView) vi.findViewById(R.id.btn_favorite);


        // The icon reflects the stored favourite state each time the card is drawn.
        if ( UserManager.Favorites.exists(data.get(position).getObjectId()) ) {
            btnFavorite.setImageResource(R.drawable.baseline_favorite_white);
        } else {
            btnFavorite.setImageResource(R.drawable.baseline_favorite_border_white);
        }

        btnFavorite.setTag(position);
        btnFavorite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                int pos = (int) view.getTag();

                ImageView imageView = (ImageView) view;

                String objectId = data.get(pos).getObjectId();

                // Toggles the favourite and swaps the icon right away, without redrawing the list;
                // the event is logged for both add and remove.
                if ( UserManager.Favorites.exists(objectId) ) {

                    UserManager.Favorites.remove(objectId);

                    imageView.setImageResource(R.drawable.baseline_favorite_border_white);
                } else {

                    UserManager.Favorites.add(objectId);
                    imageView.setImageResource(R.drawable.baseline_favorite_white);

                }


                Answers.getInstance().logCustom(new CustomEvent("Favorite"));

            }

        } );


        return vi;
    }
}
