package app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;

import app.core.ComicLauncher;
import app.core.model.AudioTrackInfo;
import app.util.JsonAssetLoader;
import meiz.donghua.R;

/**
 * A numbered list of the fenlei-0 entries of one JSON file. A tap plays the row: a video entry
 * (indexid 1) in the video player, any other in the audio player with the whole list.
 */
public class CategoryListFragment extends Fragment {

    public String file;

    public ArrayList<AudioTrackInfo> playlist = new ArrayList<AudioTrackInfo>();

    /** Used when Android re-creates the page; its file then comes back with the arguments. */
    public CategoryListFragment() {
    }

    public CategoryListFragment(String file) {
        this.file = file;
        Bundle args = new Bundle();
        args.putString("file", file);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list, container, false);
        // A tab host replaces the arguments with its own (none), so the field keeps the file too.
        if (getArguments() != null) {
            file = getArguments().getString("file");
        }
        ArrayList<HashMap> rows = new ArrayList<HashMap>();
        playlist.clear();
        for (HomeItem item : new JsonAssetLoader().loadByFenlei(file, 0)) {
            playlist.add(AudioTrackInfo.fromItem(item));
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("images", item.getImages());
            map.put("titles", item.getName());
            rows.add(map);
        }
        ListView listView = rootView.findViewById(R.id.list_view);
        listView.setAdapter(new NumberedListAdapter(getActivity(), rows, 0));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                AudioTrackInfo track = playlist.get(position);
                if (track.getIndexid() == 1) {
                    ArrayList<AudioTrackInfo> video = new ArrayList<AudioTrackInfo>();
                    video.add(track);
                    ComicLauncher.launchVideo(getActivity(), track.getUrl(), track.getTitle(), video);
                } else {
                    ComicLauncher.launchList(getActivity(), position, playlist);
                }
            }
        });
        return rootView;
    }
}
