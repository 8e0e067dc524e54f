package app.nav.tabs;

import app.home.CategoryTabFragment;
import app.home.HomeGridFragment;

import meiz.donghua.R;

/**
 * Tab set whose index matches the declaration order.
 */
public enum StatsTab {

	Home(0,"首页",R.drawable.selector_tab_home, HomeGridFragment.class),
	/**
	 * This tab has an empty label and a null fragment class, so callers of getFragmentClass() must handle
	 * null.
	 */
	Classify(1,"",R.mipmap.ic_launcher, null),
	ShoppingCar(2,"统计",R.drawable.selector_tab_home, CategoryTabFragment.class);

	public int index;
	public String name;
	public int icon;
	public Class<?> fragmentClass;

    StatsTab(int index, String name, int icon, Class<?> fragmentClass) {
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
