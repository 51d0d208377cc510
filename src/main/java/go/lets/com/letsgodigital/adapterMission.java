/*
 * Feeds a list view with one text row per mission name string. getView inflates frg_mission_item
 * only when no view is recycled, keeps the TextView in a viewHolder stored as the view's tag, and
 * on each bind sets the row text from the list entry at that position.
 */
package go.lets.com.letsgodigital;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class adapterMission  extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<String> mMission;
    private Activity act;

    /**
     * mMission stays null here, so getCount would throw; use the constructor that takes the list.
     */
    public adapterMission() {
    }

    public adapterMission(Activity act, ArrayList<String> mission) {
        mMission = mission;
        this.act = act;
        inflater = (LayoutInflater) act.
                getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mMission.size();
    }

    @Override
    public Object getItem(int position) {
        return mMission.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String item = mMission.get(position);
        viewHolder vh;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.frg_mission_item, null);
            vh = new viewHolder(convertView);
            convertView.setTag(vh);
        }
        else{
            vh = (viewHolder)convertView.getTag();
        }

        // Each bind overwrites the text, so a recycled row never keeps an earlier mission name.
        vh.missionName.setText(item);

        return convertView;
    }

    class viewHolder{
        private final TextView missionName;

        public viewHolder(View RootView){
            missionName = (TextView) RootView.findViewById(R.id.mission_name);
        }
    }

}
