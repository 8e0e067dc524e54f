/*
 * Sets up a FragmentTabHost in the activity_first_implementions layout and adds one tab per
 * StatsTab value, in enum order, skipping values that have no fragment class. Each indicator is an
 * inflated tab_indicator view with the value's icon above its name. FragmentTabHost creates the
 * tab's fragment class when that tab is shown.
 */
package meiz.donghua;

import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTabHost;

import app.nav.tabs.StatsTab;

/**
 * The second tab screen: one tab for each StatsTab that has a fragment class.
 */
public class SecondImplementionsActivity extends AppCompatActivity {

    public FragmentTabHost tabHost;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_implementions);
        tabHost = findViewById(R.id.tabHost);
        // setup must come before addTab. The tab fragments go into fl_content under this
        // activity's support FragmentManager.
        tabHost.setup(getApplicationContext(), getSupportFragmentManager(), R.id.fl_content);
        for (StatsTab tab : StatsTab.values()) {
            // A tab without a fragment class has nothing to show.
            if (tab.getFragmentClass() == null) {
                continue;
            }
            View view = View.inflate(getApplicationContext(), R.layout.tab_indicator, null);
            TextView tvIndicator = view.findViewById(R.id.tv_indicator);
            tvIndicator.setCompoundDrawablesWithIntrinsicBounds(null,
                    getApplicationContext().getResources().getDrawable(tab.getIcon()), null, null);
            tvIndicator.setText(tab.getName());
            // The name doubles as the tab's tag, which FragmentTabHost uses to find the tab's
            // fragment.
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tab.getName()).setIndicator(view);
            // With null args the fragment gets no arguments bundle from the tab host.
            tabHost.addTab(tabSpec, tab.getFragmentClass(), null);
        }
    }
}
