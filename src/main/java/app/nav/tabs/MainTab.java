package app.nav.tabs;

import app.core.page.EnlightenmentFragment;
import app.core.page.MyFragment;
import app.home.CategoryTabFragment;
import app.home.HomeGridFragment;
import app.home.ShowTabFragment;

import meiz.donghua.R;

/**
 * Main tabs. Each has an index, a label, an icon drawable and the fragment class it shows. The
 * index matches the declaration order.
 */
public enum MainTab {

	Home(0,"首页",R.drawable.selector_tab_home, HomeGridFragment.class),
	Classify(1,"宝贝看",R.drawable.selector_tab_baobeikan, CategoryTabFragment.class),
	ShoppingCar(2,"宝贝听",R.drawable.selector_tab_baobeiting, ShowTabFragment.class),
	qimeng(3,"启蒙",R.drawable.selector_tab_qimeng, EnlightenmentFragment.class),
	shez(4,"我的",R.drawable.selector_tab_my, MyFragment.class);

	/**
	 * These fields are public and have setters, so any change alters the shared enum constant for
	 * every user.
	 */
	public int i;
	public String name;
	public int icon;
	public Class<?> cla;
	
	private MainTab(int index,String name, int icon,Class<?> cla) {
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
