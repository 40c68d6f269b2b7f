/*
 * List adapter for items shown as cards with a background, colour, logo, subtitle, amount, a New
 * label, a media-type icon and a favourite toggle. A tap on any card stores the item in
 * My.currentMeditation and opens RelaxeActivity, whatever the item's type. getView reuses
 * convertView when given, so each text, image and label is set or cleared on every call to keep
 * recycled cards from showing stale content. The heart button toggles the item's object id in
 * UserManager.Favorites and logs a "Favorite" event.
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

public class RelaxeFragment extends BaseAdapter {

    private Activity MyActivity = null;
    private View rootView = null;
    private LayoutInflater inflater = null;
    private List<ParseData> data = null;
    private ListView listView = null;

    private static final String TAG = "MeditacoesFragment";

    public RelaxeFragment(Activity activity, List<ParseData> lista, Context context, ListView lv, View rootView ) {

        listView = lv;
        MyActivity = activity;
        data = lista;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.rootView = rootView;
    }


    /**
     * A null list counts as empty, so the list view shows no rows.
     */
    public int getCount() {
        if ( data != null )
            return data.size();
        return 0;
    }

    /**
     * Returns the raw entry; position must be inside data's range.
     */
    public ParseData getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a card only when no recycled view is passed in; otherwise it overwrites the
     * recycled one.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        if (vi == null)
            vi = inflater.inflate(R.layout.fragment_relaxe, null);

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

            // The callback scales the picture to the view's width, anchored at the top-left
            // corner: a 720-pixel-wide view with a 360-pixel-wide drawable gives a scale of 2.0,
            // and any extra height is cut off at the bottom.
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
            ((TextView) vi.findViewById(R.id.text_description)).setText(data.get(position).getParseData("excerpt").getString(myLang));
        else
            ((TextView) vi.findViewById(R.id.text_description)).setText("");


        ImageView logo = (ImageView) vi.findViewById(R.id.logo);
        // Cleared first so a recycled card without a logo for this language shows none.
        logo.setImageDrawable(null);

        if ( data.get(position).has("logo") && data.get(position).getParseData("logo").has(myLang))
            Image.getImage(data.get(position).getParseData("logo").getString(myLang), (ImageView) vi.findViewById(R.id.logo));


        // Subtitle and amount are localized and parsed as HTML with a leading space; when a text
        // is missing for the current language, it is cleared.
        if ( data.get(position).has("subtitle") && data.get(position).getParseData("subtitle").has(myLang) )
                ((TextView) vi.findViewById(R.id.text_info)).setText( Html.fromHtml(" " + data.get(position).getParseData("subtitle").getString( myLang ) ) );
        else
            ((TextView) vi.findViewById(R.id.text_info)).setText("");


        if ( data.get(position).has("amount") && data.get(position).getParseData("amount").has(myLang) )
            ((TextView) vi.findViewById(R.id.text_info_small)).setText( Html.fromHtml( " " + data.get(position).getParseData("amount").getString( myLang ) ) );
        else
            ((TextView) vi.findViewById(R.id.text_info_small)).setText("");


        if ( data.get(position).has("isNew") && data.get(position).getBoolean("isNew") )
            vi.findViewById(R.id.labelNew).setVisibility(View.VISIBLE);
        else
            vi.findViewById(R.id.labelNew).setVisibility(View.GONE);


        // Types "course" and "video" get the video icon; any other type, or no type key at all,
        // gets the audio icon.
        if ( (data.get(position).has("type") && data.get(position).getString("type").equals("course") ) || (data.get(position).has("type") && data.get(position).getString("type").equals("video") ) ) {
            ((ImageView) vi.findViewById(R.id.icon_type)).setImageResource(R.drawable.type_video);
        } else {
            ((ImageView) vi.findViewById(R.id.icon_type)).setImageResource(R.drawable.type_audio);
        }


        ImageView btnFavorite = (ImageView) vi.findViewById(R.id.btn_favorite);

        // The icon reflects the stored favourite state each time the card is drawn.
        if ( UserManager.Favorites.exists(data.get(position).getObjectId()) ) {
            btnFavorite.setImageResource(R.drawable.baseline_favorite_white);
        } else {
            btnFavorite.setImageResource(R.drawable.baseline_favorite_border_white);
        }

        // The position is stored as the tag again on every call, because recycled cards keep their
        // views and the listener reads the tag at tap time.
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



        vi.findViewById(R.id.hit).setTag(position);
        vi.findViewById(R.id.hit).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                int pos = (int) view.getTag();

                // The tapped item reaches RelaxeActivity through static My state, which that
                // activity reads in onCreate.
                My.currentMeditation = data.get(pos);

                Menu.goToActivity( RelaxeActivity.class );

            }
        });

        return vi;
    }
}
