package go.lets.com.letsgodigital;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import go.lets.com.letsgodigital.Fragments.Core;
import go.lets.com.letsgodigital.Fragments.Group;
import go.lets.com.letsgodigital.Fragments.Mission;
import go.lets.com.letsgodigital.Fragments.Rundown;

/**
 * Home screen: the four pages Core, Group, Mission and Rundown, swiped or picked by their titles.
 */
public class MainActivity extends AppCompatActivity {

    private final String[] titles = {"Core Values", "Profile", "Mission", "Rundown"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) return new Core();
                if (position == 1) return new Group();
                if (position == 2) return new Mission();
                return new Rundown();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
    }
}
