/*
 * Shows a fixed event schedule in a list. onCreateView inflates frg_rundown, finds the lvRundown
 * ListView and calls setUpListView. setUpListView takes the twenty entries built by getRunList and
 * hands them to an adapterRun bound to the hosting activity. Nothing is loaded from outside, so
 * changing the schedule means editing getRunList.
 */
package go.lets.com.letsgodigital.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import go.lets.com.letsgodigital.Model.RunModel;
import go.lets.com.letsgodigital.R;
import go.lets.com.letsgodigital.adapterRun;

import java.util.ArrayList;

public class Rundown extends Fragment {
    /**
     * Holds the list found in onCreateView; it is replaced each time the view is created again.
     */
    private ListView lvRundown;
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means layout parameters declared on the root of frg_rundown
        // are not resolved against the container, and nothing is attached here; the returned view
        // is attached by the fragment manager.
        rootView = inflater.inflate(R.layout.frg_rundown, null);
        lvRundown = (ListView)rootView.findViewById(R.id.lvRundown);

        // Must come after the lookup above, because setUpListView sets the adapter on lvRundown.
        setUpListView();

        return rootView;
    }

    private void setUpListView() {

        // A fresh list is built on each call, so each view creation gets its own entries.
        ArrayList<RunModel> RunList = getRunList();
        // getActivity is read during onCreateView, while the fragment is attached to its activity,
        // and serves as the adapter's context.
        adapterRun runAdapter = new adapterRun(getActivity(), RunList);
        lvRundown.setAdapter(runAdapter);

    }

    /**
     * Builds the schedule in display order: twenty RunModel entries with id 0 to 19 and No "1" to
     * "20", so No is always the id plus one, as text. Time holds a start and end in HH.MM form
     * with a dot, and each slot ends where the next begins, from 07.45 to 16.23. Duration is "-"
     * for every entry, so a slot's length can only be read from Time; for example 10.00 - 11.50 is
     * 110 minutes.
     */
    public ArrayList<RunModel> getRunList() {
        ArrayList<RunModel> runList = new ArrayList<>();

        //Rundown
        RunModel rundown = new RunModel();
        rundown.setId(0);
        rundown.setNo("1");
        rundown.setTime("07.45 - 09.00");
        rundown.setDuration("-");

        // Each entry gets its own activity list. This first one has three lines, and all later
        // ones have one, except entry "19", which has two.
        ArrayList<String> Activities = new ArrayList<>();
        Activities.add("Participant Arrival ");
        Activities.add("Coffe morning");
        Activities.add("Registration through Application");
        rundown.setActivities(Activities);

        // Adding order is the order the list receives the entries, and the ids match positions 0
        // to 19.
        runList.add(rundown);

        //Rundown
        RunModel rundown1 = new RunModel();
        rundown1.setId(1);
        rundown1.setNo("2");
        rundown1.setTime("09.00 - 09.15");
        rundown1.setDuration("-");

        ArrayList<String> Activities1 = new ArrayList<>();
        Activities1.add("Open Gate");
        rundown1.setActivities(Activities1);

        runList.add(rundown1);

        //Rundown
        RunModel rundown2 = new RunModel();
        rundown2.setId(2);
        rundown2.setNo("3");
        rundown2.setTime("09.15 - 09.25");
        rundown2.setDuration("-");

        ArrayList<String> Activities2 = new ArrayList<>();
        Activities2.add("All Participant Entered the Ballrooms");
        rundown2.setActivities(Activities2);

        runList.add(rundown2);

        //Rundown
        RunModel rundown3 = new RunModel();
        rundown3.setId(3);
        rundown3.setNo("4");
        rundown3.setTime("09.25 - 09.35");
        rundown3.setDuration("-");

        ArrayList<String> Activities3 = new ArrayList<>();
        Activities3.add("Opening Session");
        rundown3.setActivities(Activities3);

        runList.add(rundown3);

        //Rundown
        RunModel rundown4 = new RunModel();
        rundown4.setId(4);
        rundown4.setNo("5");
        rundown4.setTime("09.35 - 09.40");
        rundown4.setDuration("-");

        ArrayList<String> Activities4 = new ArrayList<>();
        Activities4.add("Flashmob");
        rundown4.setActivities(Activities4);

        runList.add(rundown4);

        //Rundown
        RunModel rundown5 = new RunModel();
        rundown5.setId(5);
        rundown5.setNo("6");
        rundown5.setTime("09.40 - 09.50");
        rundown5.setDuration("-");

        ArrayList<String> Activities5 = new ArrayList<>();
        Activities5.add("Opening Video");
        rundown5.setActivities(Activities5);

        runList.add(rundown5);

        //Rundown
        RunModel rundown6 = new RunModel();
        rundown6.setId(6);
        rundown6.setNo("7");
        rundown6.setTime("09.50 - 10.00");
        rundown6.setDuration("-");

        ArrayList<String> Activities6 = new ArrayList<>();
        Activities6.add("Grouping ");
        rundown6.setActivities(Activities6);

        runList.add(rundown6);

        //Rundown
        RunModel rundown7 = new RunModel();
        rundown7.setId(7);
        rundown7.setNo("8");
        rundown7.setTime("10.00 - 11.50");
        rundown7.setDuration("-");

        ArrayList<String> Activities7 = new ArrayList<>();
        Activities7.add("Practice Session");
        rundown7.setActivities(Activities7);

        runList.add(rundown7);

        //Rundown
        RunModel rundown8 = new RunModel();
        rundown8.setId(8);
        rundown8.setNo("9");
        rundown8.setTime("11.50 - 12.50");
        rundown8.setDuration("-");

        ArrayList<String> Activities8 = new ArrayList<>();
        Activities8.add("BREAK : Lunch & Dzuhur");
        rundown8.setActivities(Activities8);

        runList.add(rundown8);

        //Rundown
        RunModel rundown9 = new RunModel();
        rundown9.setId(9);
        rundown9.setNo("10");
        rundown9.setTime("12.50 - 13.00");
        rundown9.setDuration("-");

        ArrayList<String> Activities9 = new ArrayList<>();
        Activities9.add("All Participant Back to Ballroom");
        rundown9.setActivities(Activities9);

        runList.add(rundown9);

        //Rundown
        RunModel rundown10 = new RunModel();
        rundown10.setId(10);
        rundown10.setNo("11");
        rundown10.setTime("13.00 - 13.05");
        rundown10.setDuration("-");

        ArrayList<String> Activities10 = new ArrayList<>();
        Activities10.add("Opening -  THE SHOW");
        rundown10.setActivities(Activities10);

        runList.add(rundown10);

        //Rundown
        RunModel rundown11 = new RunModel();
        rundown11.setId(11);
        rundown11.setNo("12");
        rundown11.setTime("13.05 - 13.47");
        rundown11.setDuration("-");

        ArrayList<String> Activities11 = new ArrayList<>();
        // Groups 1 - 7 here and 8 - 15 in entry "14" split the show across two slots, with a
        // GIMMICK slot between them.
        Activities11.add("Group Show ( 1 - 7 )");
        rundown11.setActivities(Activities11);

        runList.add(rundown11);

        //Rundown
        RunModel rundown12 = new RunModel();
        rundown12.setId(12);
        rundown12.setNo("13");
        rundown12.setTime("13.47 - 13.52");
        rundown12.setDuration("-");

        ArrayList<String> Activities12 = new ArrayList<>();
        Activities12.add("GIMMICK");
        rundown12.setActivities(Activities12);

        runList.add(rundown12);

        //Rundown
        RunModel rundown13 = new RunModel();
        rundown13.setId(13);
        rundown13.setNo("14");
        rundown13.setTime("13.52 - 14.34");
        rundown13.setDuration("-");

        ArrayList<String> Activities13 = new ArrayList<>();
        Activities13.add("Group Show ( 8 - 15 )");
        rundown13.setActivities(Activities13);

        runList.add(rundown13);

        //Rundown
        RunModel rundown14 = new RunModel();
        rundown14.setId(14);
        rundown14.setNo("15");
        rundown14.setTime("14.34 - 14.39");
        rundown14.setDuration("-");

        ArrayList<String> Activities14 = new ArrayList<>();
        Activities14.add("GIMMICK");
        rundown14.setActivities(Activities14);

        runList.add(rundown14);

        //Rundown
        RunModel rundown15 = new RunModel();
        rundown15.setId(15);
        rundown15.setNo("16");
        rundown15.setTime("14.39 - 14.43");
        rundown15.setDuration("-");

        ArrayList<String> Activities15 = new ArrayList<>();
        Activities15.add("Video Compile ");
        rundown15.setActivities(Activities15);

        runList.add(rundown15);

        //Rundown
        RunModel rundown16 = new RunModel();
        rundown16.setId(16);
        rundown16.setNo("17");
        rundown16.setTime("14.43 - 14.53");
        rundown16.setDuration("-");

        ArrayList<String> Activities16 = new ArrayList<>();
        Activities16.add("Commander K  - On stage");
        rundown16.setActivities(Activities16);

        runList.add(rundown16);

        //Rundown
        RunModel rundown17 = new RunModel();
        rundown17.setId(17);
        rundown17.setNo("18");
        rundown17.setTime("14.53 - 15.03");
        rundown17.setDuration("-");

        ArrayList<String> Activities17 = new ArrayList<>();
        Activities17.add("Awarding & Doorprize");
        rundown17.setActivities(Activities17);

        runList.add(rundown17);

        //Rundown
        RunModel rundown18 = new RunModel();
        rundown18.setId(18);
        rundown18.setNo("19");
        rundown18.setTime("15.03 - 15.23");
        rundown18.setDuration("-");

        ArrayList<String> Activities18 = new ArrayList<>();
        // Both lines share the single 15.03 - 15.23 slot instead of getting entries of their own.
        Activities18.add("Angklung Session");
        Activities18.add("Closing");
        rundown18.setActivities(Activities18);

        runList.add(rundown18);

        //Rundown
        RunModel rundown19 = new RunModel();
        rundown19.setId(19);
        rundown19.setNo("20");
        rundown19.setTime("15.23 - 16.23");
        rundown19.setDuration("-");

        ArrayList<String> Activities19 = new ArrayList<>();
        // One activity line; the brackets and slashes are part of the displayed text, not separate
        // activities.
        Activities19.add("AFTER PARTY : [Coffee Break // ISOMA // Photo Session]");
        rundown19.setActivities(Activities19);

        runList.add(rundown19);

        // The list is not kept by the fragment; setUpListView passes it straight to the adapter.
        return runList;
    }
}
