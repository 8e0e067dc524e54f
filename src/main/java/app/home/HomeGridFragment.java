/*
 * Shows four image grids, each filled from its own JSON asset through JsonAssetLoader, and turns a
 * tap on a cell into a launch through ComicLauncher. loadCells turns the loaded HomeItem list into
 * maps with "images" and "titles" keys for ImageListAdapter. On a tap, loadVideos reloads the same
 * file and keeps, as AudioTrackInfo tracks, the entries whose wcategory equals the tapped
 * position. The first track's indexid picks the launch: 1 opens the video screen, and any other
 * value opens the series screen for the first grid or the list screen for the others. Both loaders
 * overwrite the items and repository fields, so items holds whatever was loaded last.
 */
package app.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.core.ComicLauncher;
import app.core.model.AudioTrackInfo;
import app.util.JsonAssetLoader;
import app.util.PrefUtils;
import meiz.donghua.ApplicationController;
import meiz.donghua.FirstImplementionsActivity;

import meiz.donghua.R;

public class HomeGridFragment extends Fragment {

    public GridView gridFirst;
    public GridView gridSecond;
    public GridView gridThird;
    public GridView gridFourth;

    public ImageListAdapter adapter;
    public ImageListAdapter firstAdapter;
    /**
     * Overwritten by every loadCells and loadVideos call; the tap handlers of grids two to four
     * read it right after loadVideos has replaced it.
     */
    public List<HomeItem> items = new ArrayList<HomeItem>();

    public ImageView menuButton;

    public JsonAssetLoader repository;


    public HomeGridFragment() {

    }

    /**
     * This method and the two after it pass their arguments unchanged to ComicLauncher.
     */
    public void openList(Context context, int index, ArrayList<AudioTrackInfo> playlist) {
        ComicLauncher.launchList(context, index, playlist);
    }

    public void openSeries(Context context, String cover, String title, ArrayList<AudioTrackInfo> playlist) {
        ComicLauncher.launchSeries(context, cover, title, playlist);
    }

    public void openVideo(Context context, String link, String title, ArrayList<AudioTrackInfo> playlist) {
        ComicLauncher.launchVideo(context, link, title, playlist);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_home_grid, container, false);

        // The returned objects are not kept.
        ApplicationController.getInstance().getRequestQueue();
        ApplicationController.getInstance().getImageCache();
        gridFirst=rootView.findViewById(R.id.grid_first);
        gridSecond=rootView.findViewById(R.id.grid_second);
        gridThird=rootView.findViewById(R.id.grid_third);
        gridFourth=rootView.findViewById(R.id.grid_fourth);
        menuButton = rootView.findViewById(R.id.iv_menu);
        // All four grids load with wcategory 1. After these lines, items holds the entries from
        // home_erge2.json.
        firstAdapter = new ImageListAdapter(getActivity(),loadCells("home_fist.json", 1));
        adapter=new ImageListAdapter(getActivity(),loadCells("home_erge.json",1));
        gridFirst.setAdapter(firstAdapter);
        // gridSecond keeps the adapter built on the line above, even though the field is then
        // reassigned for the third and fourth grids.
        gridSecond.setAdapter(adapter);
        gridThird.setAdapter(adapter=new ImageListAdapter(getActivity(),loadCells("home_erge1.json",1)));
        gridFourth.setAdapter(adapter=new ImageListAdapter(getActivity(),loadCells("home_erge2.json",1)));

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirstImplementionsActivity main = (FirstImplementionsActivity) getActivity();
                // Throws if the mode is not an int, and throws a ClassCastException if the host is
                // not meiz.donghua.FirstImplementionsActivity. Mode 1 selects tab 3; any other mode selects tab
                // 2.
                if (Integer.parseInt(PrefUtils.getStatus())==1){
                    main.selectTab(3);
                }else {
                    main.selectTab(2);
                }
            }
        });


        gridFirst.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position is passed as the wcategory to match. If no entry of home_fist.json
                // has a wcategory equal to it, the list is empty and get(0) throws
                // IndexOutOfBoundsException.
                ArrayList<AudioTrackInfo> playlist = loadVideos("home_fist.json", position);
                if(playlist.get(0).getIndexid()==1){
                    // Passes the first track's image and title, where the other grids take them
                    // from items.
                    openVideo(getActivity(), playlist.get(0).getImage(), playlist.get(0).getTitle(), playlist);
                }else{
                    openSeries(getActivity(), playlist.get(0).getImage(), playlist.get(0).getTitle(), playlist);
                }
            }
        });

        gridSecond.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                ArrayList<AudioTrackInfo> playlist = loadVideos("home_erge.json", position);
                if(playlist.get(0).getIndexid()==1){
                    // items now holds what loadByFenlei returned for home_erge.json with 0, and it
                    // is indexed by the tap position, not by position in the filtered playlist.
                    openVideo(getActivity(), items.get(position).getImages(), items.get(position).getName(), playlist);
                }else{
                    // Starts the list screen at the first track of the filtered playlist.
                    openList(getActivity(), 0, playlist);
                }
            }
        });

        gridThird.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                ArrayList<AudioTrackInfo> playlist = loadVideos("home_erge1.json", position);
                if(playlist.get(0).getIndexid()==1){
                    // Reads items as reloaded from home_erge1.json by the loadVideos call just
                    // above.
                    openVideo(getActivity(), items.get(position).getImages(), items.get(position).getName(), playlist);
                }else{
                    openList(getActivity(), 0, playlist);
                }
            }
        });

        gridFourth.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                ArrayList<AudioTrackInfo> playlist = loadVideos("home_erge2.json", position);
                if(playlist.get(0).getIndexid()==1){
                    // Reads items as reloaded from home_erge2.json by the loadVideos call just
                    // above.
                    openVideo(getActivity(), items.get(position).getImages(), items.get(position).getName(), playlist);
                }else{
                    openList(getActivity(), 0, playlist);
                }
            }
        });


        return rootView;
    }

    /**
     * 加载网格数据
     */
    public ArrayList loadCells(String fileName, int wcategory) {
        // Each map carries the two keys the list adapters read, "images" and "titles", in the same
        // order as items. An empty items list gives an empty result.
        ArrayList list = new ArrayList();
        repository = new JsonAssetLoader();
        // Replaces both the repository and items fields on every call.
        items = repository.loadByFenlei(fileName, wcategory);

        for(int i=0;i<items.size();i++){
            HashMap<String,String> map=new HashMap<String,String>();
            map.put("images",items.get(i).getImages());
            map.put("titles",items.get(i).getName());
            list.add(map);
        }
        return list;
    }

    /**
     * 加载播放列表
     */
    public ArrayList<AudioTrackInfo> loadVideos(String fileName, int wcategory) {
        // Here wcategory is the tapped grid position. The file is loaded with 0 and then filtered
        // below; for example, tapping the third cell passes 2, so only entries with getWcategory()
        // equal to 2 become tracks, in file order.
        ArrayList<AudioTrackInfo> list = new ArrayList<AudioTrackInfo>();
        repository = new JsonAssetLoader();
        items = repository.loadByFenlei(fileName, 0);
        for (int i = 0; i < items.size(); i++) {
            if(items.get(i).getWcategory()==wcategory){
                list.add(AudioTrackInfo.fromItem(items.get(i)));
            }
        }
        return list;

    }

}
