/*
 * Shows two tabs in a ViewPager, a boost settings fragment and a boost report fragment, titled
 * from string resources. The activity registers with EventDispatcher in onCreate and unregisters
 * in onDestroy. While it is registered, each BoostSettingChangedEvent shows the clear button if
 * the event reports changes and hides it otherwise. Tapping the button calls clearChanges on
 * settingFragment and hides the button, so that field must point at the settings fragment actually
 * on screen.
 */
package mobi.caldador.booster.m.s;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gl.an.BoostSettingChangedEvent;
import com.gl.an.EventDispatcher;
import com.leritas.app.modules.scheduled.BoostReportFragment;
import com.leritas.app.modules.scheduled.BoostSettingFragment;

import mobi.caldador.booster.R;
import mobi.caldador.booster.uibase.BaseActivity;
import mobi.caldador.booster.uibase.BaseFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SBActivity extends BaseActivity {

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView clearButton;

    private BoostSettingFragment settingFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.as);
        bindViews();
        setupToolbar();

        //<editor-fold desc="FragmentAdapter">
        settingFragment = BoostSettingFragment.newInstance();
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions other than 0 and 1 would return null, but getCount limits the pager to
                // those two.
                BaseFragment frag = null;
                switch (position) {
                    case 0:
                        frag = settingFragment;
                        break;
                    case 1:
                        frag = BoostReportFragment.newInstance();
                        break;
                }
                return frag;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After a recreate the pager reuses the restored fragment without calling
                // getItem, so the clear button is pointed at the instance actually shown.
                Object item = super.instantiateItem(container, position);
                if (position == 0) {
                    settingFragment = (BoostSettingFragment) item;
                }
                return item;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                CharSequence ret = "";
                switch (position) {
                    case 0:
                        ret = getString(R.string.f4);
                        break;
                    case 1:
                        ret = getString(R.string.f2);
                        break;
                    default:
                        ret = super.getPageTitle(position);
                        break;
                }
                return ret;
            }

        });
        //</editor-fold>
        tabLayout.setupWithViewPager(viewPager);

        // The button stays hidden until a settings event reports changes.
        clearButton.setVisibility(View.GONE);
        // Registration here is paired with unregister in onDestroy, and events arrive on the main
        // thread so the button can be changed directly.
        EventDispatcher.getDefault().register(this);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingFragment.clearChanges();
                clearButton.setVisibility(View.GONE);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDone(BoostSettingChangedEvent event) {
        // The button's visibility tracks only the latest event, so a later event without changes
        // hides it again.
        if (event.hasChanges()){
            clearButton.setVisibility(View.VISIBLE);
        }else{
            clearButton.setVisibility(View.GONE);
        }
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
    }

    private void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.e0);
        tabLayout = (TabLayout) findViewById(R.id.i4);
        viewPager = (ViewPager) findViewById(R.id.i5);
        clearButton = (TextView) findViewById(R.id.i3);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus stops delivering events to this destroyed activity and its views.
        EventDispatcher.getDefault().unregister(this);
    }

}
