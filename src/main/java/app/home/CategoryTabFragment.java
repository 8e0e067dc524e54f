/*
 * Builds a strip of four text tabs over a ViewPager whose pages come from a fragment list that the
 * pager adapter also uses. onCreateView reads the mode from PrefUtils, then initViews binds the
 * views, hides tabs and fills the list for that mode, and only then is the pager adapter created
 * over the same list. A tab tap and a swipe end in the same recolouring: every label is reset,
 * then the label for the current page gets the highlight colour. In mode 1 the pager holds one
 * ComicListFragment page; in any other mode it holds no pages and all four labels are hidden.
 */
package app.home;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import app.util.PrefUtils;
import meiz.donghua.R;

/**
 * Hosts up to four text tabs over a ViewPager. Which pages exist depends on the mode read from
 * PrefUtils when the view is created.
 */
public class CategoryTabFragment extends Fragment implements View.OnClickListener{

	public TextView tabFirst;
	public TextView tabSecond;
	public TextView tabThird;
	public TextView tabFourth;

	public ViewPager viewPager;

	/**
	 * The adapter's getCount and getItem read this list on every call, so its size is the page
	 * count. It belongs to the fragment instance and outlives the view, which is why initViews
	 * clears it before adding.
	 */
	public List<Fragment> fragments = new ArrayList<Fragment>();

	public FragmentPagerAdapter pagerAdapter;

	public View rootView;

	/**
	 * Status string from PrefUtils; initViews parses it with Integer.parseInt, so a non-numeric
	 * value throws NumberFormatException there.
	 */
	public String mode;

	/**
	 * Needs rootView inflated and mode set first, which is the order onCreateView uses.
	 */
	public void initViews(){

		tabFirst = rootView.findViewById(R.id.first_txt);
		tabSecond = rootView.findViewById(R.id.second_txt);
		tabThird = rootView.findViewById(R.id.third_txt);
		tabFourth = rootView.findViewById(R.id.fourth_txt);

		viewPager = rootView.findViewById(R.id.viewPager);

		tabFirst.setOnClickListener(this);
		tabSecond.setOnClickListener(this);
		tabThird.setOnClickListener(this);
		tabFourth.setOnClickListener(this);

		ComicListFragment fragmentOne = new ComicListFragment();

		// Without clearing, a second onCreateView on the same instance would add a second page to
		// the list it keeps.
		fragments.clear();

		// The first three tabs are hidden in every mode; only the fourth can stay visible, and
		// only when mode is 1.
		tabFirst.setVisibility(View.GONE);
		tabSecond.setVisibility(View.GONE);
		tabThird.setVisibility(View.GONE);
		if (Integer.parseInt(mode)==1){
			fragments.add(fragmentOne);
		}else {
			tabFourth.setVisibility(View.GONE);
		}

	}

	/**
	 * Called before every highlight so that only one label carries the highlight colour.
	 */
	public void resetTabColors(){

		tabFirst.setTextColor(Color.rgb(56,56,56));
		tabSecond.setTextColor(Color.rgb(56,56,56));
		tabThird.setTextColor(Color.rgb(56,56,56));
		tabFourth.setTextColor(Color.rgb(56,56,56));

	} 

	/**
	 * Colours the label directly as well as moving the pager, because the pager does not call
	 * onPageSelected when the tapped page is already current.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.first_txt:
			resetTabColors();
			tabFirst.setTextColor(Color.rgb(87, 153, 8));
			viewPager.setCurrentItem(0);
			break;
		case R.id.second_txt:
			resetTabColors();
			tabSecond.setTextColor(Color.rgb(87, 153, 8));
			viewPager.setCurrentItem(1);
			break;
		case R.id.third_txt:
			resetTabColors();
			tabThird.setTextColor(Color.rgb(87, 153, 8));
			viewPager.setCurrentItem(2);
			break;
		case R.id.fourth_txt:
			resetTabColors();
			tabFourth.setTextColor(Color.rgb(87, 153, 8));
			viewPager.setCurrentItem(3);
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_category_tab, container, false);


		// The mode must be read before initViews, which parses it.
		mode = PrefUtils.getStatus();
		initViews();

		// Built after initViews has filled fragments; each call reads the live list rather than a
		// copy.
		pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {

			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}
		};

		viewPager.setAdapter(pagerAdapter);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrollStateChanged(int position) {}

			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			// Runs for swipes and for tab taps that change the page; any position outside 0 to 3
			// highlights the first tab.
			public void onPageSelected(int position) {
				resetTabColors();
				switch(position){
				case 0:
					tabFirst.setTextColor(Color.rgb(87, 153, 8));
					break;
				case 1:
					tabSecond.setTextColor(Color.rgb(87, 153, 8));
					break;
				case 2:
					tabThird.setTextColor(Color.rgb(87, 153, 8));
					break;
				case 3:
					tabFourth.setTextColor(Color.rgb(87, 153, 8));
					break;
				default:
					tabFirst.setTextColor(Color.rgb(87, 153, 8));
					break;
				}

			}
		});

		return rootView;

	}
}
