/*
 * List adapter that turns each ranking row into a ranking_fragment view with position, name,
 * country, streak and a rounded profile picture found by the row's fid. The header is shown only
 * above the first row.
 */
package br.com.lorderen.zen;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

class RankingFragment extends BaseAdapter {
    private static final String TAG = "RankingFragment";
    private LayoutInflater inflater = null;
    private Activity MyActivity;
    private List<ParseData> data;

    private ListView listView;
    private View rootView;

    public RankingFragment(RankingActivity MyActivity, List<ParseData> data, Context context, ListView listView) {
        this.listView = listView;
        this.MyActivity = MyActivity;
        this.data = data;
        inflater = (LayoutInflater) MyActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A null list counts as empty.
     */
    @Override public int getCount() {if (this.data != null) return this.data.size();return 0;}
    @Override public ParseData getItem(int position) {return this.data.get(position);}
    @Override public long getItemId(int position) {return position;}

    @Override
    public View getView(int position, View convertView, ViewGroup vg) {
        if (convertView == null) convertView = inflater.inflate(R.layout.ranking_fragment, null);
        // A recycled view may come from the first row, so every other position hides the header
        // explicitly.
        if(position==0)convertView.findViewById(R.id.fragment_header).setVisibility(View.VISIBLE);
        else convertView.findViewById(R.id.fragment_header).setVisibility(View.GONE);

        ParseData data = getItem(position);
        ((TextView)convertView.findViewById(R.id.rankingItemPos)).setText(data.getInt("pos")+"");
        ((TextView)convertView.findViewById(R.id.rankingItemName)).setText(data.getString("name"));
        ((TextView)convertView.findViewById(R.id.rankingItemCountry)).setText(data.getString("country"));
        ((TextView)convertView.findViewById(R.id.rankingItemStreak)).setText(data.getInt("streak")+"");
        // The picture address is built from the row's fid, and loading and rounding are left to
        // Image.getImageRounded.
        Image.getImageRounded("http://graph.facebook.com/" + data.getString("fid") + "/picture?type=square" ,(ImageView)convertView.findViewById(R.id.rankingItemImage));

        return convertView;
    }
}
