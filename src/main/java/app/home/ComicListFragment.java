package app.home;

/**
 * The watch tab's page: the list of comic.json.
 */
public class ComicListFragment extends CategoryListFragment {

    public ComicListFragment() {
        super("comic.json");
    }
}
