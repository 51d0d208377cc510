/*
 * Lists the seven missions and opens the activity for the row that is tapped. setUpLV builds the
 * labels "Mission 1" to "Mission 7" and gives them to adapterMission. The item click listener then
 * maps the row position to one of the classes mission1 to mission7 and starts it from the host
 * activity.
 */
package go.lets.com.letsgodigital.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import go.lets.com.letsgodigital.R;
import go.lets.com.letsgodigital.adapterMission;
import go.lets.com.letsgodigital.mission1;
import go.lets.com.letsgodigital.mission2;
import go.lets.com.letsgodigital.mission3;
import go.lets.com.letsgodigital.mission4;
import go.lets.com.letsgodigital.mission5;
import go.lets.com.letsgodigital.mission6;
import go.lets.com.letsgodigital.mission7;

import java.util.ArrayList;

public class Mission extends Fragment {

    private ListView lvmissin;
    private adapterMission adapter;
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent. The list is found and filled right away in setUpLV.
        rootView = inflater.inflate(R.layout.frg_mission,null);
        lvmissin = (ListView)rootView.findViewById(R.id.lvmissin);

        setUpLV();
        return rootView;
    }

    private void setUpLV() {
        // The loop index t is one less than the shown number, so the row at position 2 reads
        // "Mission 3".
        ArrayList<String> ss = new ArrayList<String>();
        for (int t = 0; t < 7; t++) {
            ss.add("Mission " + (t + 1));
        }
        adapter = new adapterMission(getActivity(), ss);
        lvmissin.setAdapter(adapter);
        lvmissin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The class is chosen by row position, so it has to follow the same order as the
                // labels: position 0 is mission1 and position 6 is mission7.
                Intent i = new Intent();

                if (position == 0)
                    i.setClass(getActivity(), mission1.class);

                if (position == 1)
                    i.setClass(getActivity(), mission2.class);

                if (position == 2)
                    i.setClass(getActivity(), mission3.class);

                if (position == 3)
                    i.setClass(getActivity(), mission4.class);

                if (position == 4)
                    i.setClass(getActivity(), mission5.class);

                if (position == 5)
                    i.setClass(getActivity(), mission6.class);

                if (position == 6)
                    i.setClass(getActivity(), mission7.class);

                getActivity().startActivity(i);

            }
        });
    }
}
