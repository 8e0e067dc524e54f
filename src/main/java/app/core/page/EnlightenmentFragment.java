package app.core.page;

import app.home.CategoryListFragment;

/**
 * The 启蒙 tab: the list of qimeng.json.
 */
public class EnlightenmentFragment extends CategoryListFragment {

    public EnlightenmentFragment() {
        super("qimeng.json");
    }
}
