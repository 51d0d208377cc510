package go.lets.com.letsgodigital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import go.lets.com.letsgodigital.Fragments.Core;
import go.lets.com.letsgodigital.Fragments.Group;
import go.lets.com.letsgodigital.Fragments.Mission;
import go.lets.com.letsgodigital.Fragments.Rundown;
import go.lets.com.letsgodigital.Model.Misson3Model;
import go.lets.com.letsgodigital.Model.Misson7Model;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home screen's four pages. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private MainActivity home;

    @Before
    public void openHome() {
        Helpers.signIn(1);
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The page at position, shown as the user picks its tab. */
    private View page(int position, Class<? extends Fragment> type) {
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(position, false);
        shadowOf(home.getMainLooper()).idle();
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return f.getView();
        throw new AssertionError(type + " not shown");
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void fourPagesWithTheirTitles() {
        ViewPager pager = home.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("Profile", pager.getAdapter().getPageTitle(1));
        page(0, Core.class);
        page(1, Group.class);
        page(2, Mission.class);
        page(3, Rundown.class);
    }

    @Test
    public void eachCoreValueOpensItsOwnText() {
        View core = page(0, Core.class);
        int[] tiles = {R.id.integrity, R.id.cando, R.id.doit, R.id.teamwork, R.id.simpli, R.id.caring, R.id.diligence};
        String[] titles = {"Integrity", "Can Do Attitude", "Do it Right", "Teamwork", "Simplicity", "Caring", "Diligence"};
        for (int i = 0; i < tiles.length; i++) {
            core.findViewById(tiles[i]).performClick();
            Intent detail = shadowOf(home).getNextStartedActivity();
            WebView wv = Robolectric.buildActivity(CoreDetail.class, detail).setup().get().findViewById(R.id.wv);
            assertTrue(shadowOf(wv).getLastLoadData().data.contains("<h2>" + titles[i] + "</h2>"));
        }
    }

    @Test
    public void profileShowsTheUserAndTenPerMissionDone() {
        Func.saveObjectToFile("misi3", home, new Misson3Model());
        Func.saveObjectToFile("misi7", home, new Misson7Model());
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View group = page(1, Group.class);
        assertEquals("Budi Santoso", text(group, R.id.name));
        assertEquals("0811111", text(group, R.id.telp));
        assertEquals("Jakarta", text(group, R.id.cabang));
        assertEquals("10001", text(group, R.id.nik));
        assertEquals("Score 20", text(group, R.id.score));
        ImageView avatar = group.findViewById(R.id.avatar);
        assertEquals(R.drawable.male, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        avatar.performClick();
        assertEquals(mission1.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void missionRowsOpenTheirMissions() {
        ListView list = page(2, Mission.class).findViewById(R.id.lvmissin);
        Class<?>[] missions = {mission1.class, mission2.class, mission3.class, mission4.class, mission5.class, mission6.class, mission7.class};
        assertEquals(7, list.getCount());
        for (int i = 0; i < 7; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals("Mission " + (i + 1), text(row, R.id.mission_name));
            list.performItemClick(row, i, 0);
            assertEquals(missions[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void rundownShowsTwentyEntriesWithTheirActivities() {
        ListView list = page(3, Rundown.class).findViewById(R.id.lvRundown);
        assertEquals(20, list.getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("1", text(first, R.id.no));
        assertEquals("07.45 - 09.00", text(first, R.id.hour));
        assertEquals("-", text(first, R.id.duration));
        assertEquals("Registration through Application", text(first, R.id.activiti2));
        assertEquals(View.GONE, first.findViewById(R.id.activiti3).getVisibility());
        View last = list.getAdapter().getView(19, null, list);
        assertEquals("20", text(last, R.id.no));
        assertEquals(View.VISIBLE, last.findViewById(R.id.activiti0).getVisibility());
        assertEquals(View.GONE, last.findViewById(R.id.activiti1).getVisibility());
    }
}
