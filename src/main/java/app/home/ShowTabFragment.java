/*
 * Builds a strip of five text tabs over a ViewPager whose pages are CategoryListFragments, each
 * given its own JSON asset name. onCreateView inflates the layout, then initViews binds the labels
 * and fills the fragment list, and only then is the pager adapter built over that list. Tab i maps
 * to page i in the order the fragments are added, from erge.json at 0 to wuqu.json at 4. A tap on
 * a label and a swipe end in the same recolouring: all labels reset, then the current page's label
 * gets the highlight colour.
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

import meiz.donghua.R;

public class ShowTabFragment extends Fragment implements View.OnClickListener{

	public TextView tabFirst;
	public TextView tabSecond;
	public TextView tabThird;
	public TextView tabFourth;
	public TextView tabFifth;

	public ViewPager viewPager;

	/**
	 * Backs the pager adapter, and stays with the fragment instance when its view is rebuilt.
	 */
	public List<Fragment> fragments = new ArrayList<Fragment>();

	public FragmentPagerAdapter pagerAdapter;

	public View rootView;

	/**
	 * Needs rootView set first; onCreateView calls it right after inflating.
	 */
	public void initViews(){

		tabFirst = rootView.findViewById(R.id.first_txt);
		tabSecond = rootView.findViewById(R.id.second_txt);
		tabThird = rootView.findViewById(R.id.third_txt);
		tabFourth = rootView.findViewById(R.id.fourth_txt);
		tabFifth = rootView.findViewById(R.id.fifth_txt);

		viewPager = rootView.findViewById(R.id.viewPager);

		tabFirst.setOnClickListener(this);
		tabSecond.setOnClickListener(this);
		tabThird.setOnClickListener(this);
		tabFourth.setOnClickListener(this);
		tabFifth.setOnClickListener(this);

		// The order of adding sets each fragment's page index, which the tab switches in onClick
		// rely on.
		CategoryListFragment fragmentOne = new CategoryListFragment("erge.json");
		CategoryListFragment fragmentTwo = new CategoryListFragment("gushi.json");
		CategoryListFragment fragmentThree = new CategoryListFragment("donghua.json");
		CategoryListFragment fragmentFour = new CategoryListFragment("taijiao.json");
		CategoryListFragment fragmentFifth = new CategoryListFragment("wuqu.json");

		// Clearing stops a rebuilt view from adding another five pages to the ones still in the
		// list.
		fragments.clear();

		fragments.add(fragmentOne);
		fragments.add(fragmentTwo);
		fragments.add(fragmentThree);
		fragments.add(fragmentFour);
		fragments.add(fragmentFifth);

	}

	/**
	 * Called before each highlight so that only one label carries the highlight colour.
	 */
	public void resetTabColors(){

		tabFirst.setTextColor(Color.rgb(56,56,56));
		tabSecond.setTextColor(Color.rgb(56,56,56));
		tabThird.setTextColor(Color.rgb(56,56,56));
		tabFourth.setTextColor(Color.rgb(56,56,56));
		tabFifth.setTextColor(Color.rgb(56,56,56));

	} 

	/**
	 * Colours the label itself as well, because the pager does not call onPageSelected when the
	 * tapped page is already current.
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
		case R.id.fifth_txt:
			resetTabColors();
			tabFifth.setTextColor(Color.rgb(87, 153, 8));
			viewPager.setCurrentItem(4);
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_show_tab, container, false);

		initViews();

		// getCount and getItem read the list on each call, so the page count equals
		// fragments.size(), which is five after initViews.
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

			// Fires for swipes and for tab taps that change the page; any position other than 0 to
			// 4 highlights the first tab.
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
				case 4:
					tabFifth.setTextColor(Color.rgb(87, 153, 8));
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
