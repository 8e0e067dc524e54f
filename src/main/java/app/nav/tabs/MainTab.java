/*
 * Describes the five bottom navigation tabs. Each tab has a position, a text label, an icon
 * drawable and the fragment class shown for it. The constants are singletons with public, settable
 * fields, so a change made through a setter is seen by every user of that tab for the rest of the
 * process.
 */
package app.nav.tabs;

import app.core.page.EnlightenmentFragment;
import app.core.page.MyFragment;
import app.home.CategoryTabFragment;
import app.home.HomeGridFragment;
import app.home.ShowTabFragment;

import meiz.donghua.R;

public enum MainTab {

	/**
	 * Indexes run from 0 to 4 in declaration order, so getIndex() equals ordinal() unless setIndex
	 * changes it.
	 */
	Home(0,"首页",R.drawable.selector_tab_home, HomeGridFragment.class),
	Classify(1,"宝贝看",R.drawable.selector_tab_baobeikan, CategoryTabFragment.class),
	ShoppingCar(2,"宝贝听",R.drawable.selector_tab_baobeiting, ShowTabFragment.class),
	qimeng(3,"启蒙",R.drawable.selector_tab_qimeng, EnlightenmentFragment.class),
	shez(4,"我的",R.drawable.selector_tab_my, MyFragment.class);

	public int index;
	public String name;
	public int icon;
	public Class<?> fragmentClass;
	
	private MainTab(int index,String name, int icon,Class<?> fragmentClass) {
		this.index = index;
		this.name = name;
		this.icon = icon;
		this.fragmentClass=fragmentClass;
	}
	
	public Class<?> getFragmentClass() {
		return fragmentClass;
	}

	public int getIndex() {
		return index;
	}

	public int getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}
	public void setFragmentClass(Class<?> fragmentClass) {
		this.fragmentClass=fragmentClass;
	}

	public void setIndex(int index) {
		this.index = index;
	}
	public void setIcon(int icon) {
		this.icon = icon;
	}
	public void setName(String name) {
		this.name = name;
	}
}
