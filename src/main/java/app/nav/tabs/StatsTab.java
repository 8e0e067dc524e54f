package app.nav.tabs;

import app.home.CategoryTabFragment;
import app.home.HomeGridFragment;

import meiz.donghua.R;

/**
 * Tab set whose index i matches the declaration order.
 */
public enum StatsTab {

	Home(0,"首页",R.drawable.selector_tab_home, HomeGridFragment.class),
	/**
	 * This tab has an empty label and a null fragment class, so callers of getCla() must handle
	 * null.
	 */
	Classify(1,"",R.mipmap.ic_launcher, null),
	ShoppingCar(2,"统计",R.drawable.selector_tab_home, CategoryTabFragment.class);

	public int i;
	public String name;
	public int icon;
	public Class<?> cla;

    StatsTab(int index, String name, int icon, Class<?> cla) {
		this.i = index;
		this.name = name;
		this.icon = icon;
		this.cla=cla;
	}
	
	public Class<?> getCla() {
		return cla;
	}

	public int getI() {
		return i;
	}

	public int getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}
	public void setCla(Class<?> cla) {
		this.cla=cla;
	}

	public void setI(int i) {
		this.i = i;
	}
	public void setIcon(int icon) {
		this.icon = icon;
	}
	public void setName(String name) {
		this.name = name;
	}
}
