/*
 * Shows one rundown row per RunModel, with its number, time, duration and up to fifteen activity
 * lines. getView recycles row views through a viewHolder kept in the view's tag, and each bind
 * fills the fixed TextViews and then walks the fifteen activity slots. Row ids come from each
 * model's getId.
 */
package go.lets.com.letsgodigital;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import go.lets.com.letsgodigital.Model.RunModel;

import java.util.ArrayList;

public class adapterRun extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<RunModel> mRun;
    private Activity act;

    public adapterRun() {
    }

    public adapterRun(Activity act, ArrayList<RunModel> Run) {
        mRun = Run;
        this.act = act;
        inflater = (LayoutInflater) act.
                getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mRun.size();
    }

    @Override
    public Object getItem(int position) {
        return mRun.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Unlike the other adapters, ids follow the model, so each row's id is the value its
        // RunModel reports.
        return mRun.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RunModel item = mRun.get(position);
        viewHolder vh;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.frg_rundown_item, null);
            vh = new viewHolder(convertView);
            convertView.setTag(vh);
        }
        else{
            vh = (viewHolder)convertView.getTag();
        }

        vh.no.setText(item.getNo());
        vh.hour.setText(item.getTime());
        vh.duration.setText(item.getDuration());

        // rows activiti0..activiti14 are looked up by name; unused ones are hidden
        for (int u=0;u<15;u++){
            // The id is looked up again on every bind for every slot, fifteen lookups per row.
            int lid = Func.getIdByName("activiti"+u,act);

            TextView v = (TextView) vh.RootView.findViewById(lid);
            // With 3 activities, slots 0 to 2 get text and are shown while 3 to 14 are hidden;
            // activities past index 14 are never displayed.
            if (u<item.getActivities().size()) {
                v.setText(item.getActivities().get(u));
                // Visibility is changed only when it differs, so a recycled row that is already in
                // the right state is left alone.
                if (v.getVisibility() != View.VISIBLE)
                    v.setVisibility(View.VISIBLE);
            }
            else {
                if (v.getVisibility() != View.GONE)
                    v.setVisibility(View.GONE);
            }
        }



        return convertView;
    }

    class viewHolder{
        private final TextView hour,duration;
        private TextView no;
        /**
         * The row root is kept because the activity TextViews are not cached in the holder and
         * must be found under it on each bind.
         */
        private final View RootView;

        public viewHolder(View RootView){
            this.RootView = RootView;
            no = (TextView) RootView.findViewById(R.id.no);
            hour = (TextView) RootView.findViewById(R.id.hour);
            duration = (TextView) RootView.findViewById(R.id.duration);
        }
    }
}
