/*
 * Binds a list of maps to grid cells, each showing a network image and a title. getView passes the
 * "images" value as the URL for a Volley NetworkImageView, using the app-wide ImageLoader, and
 * shows the "titles" value as the caption.
 */
package app.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.HashMap;

import meiz.donghua.ApplicationController;
import meiz.donghua.R;

public class ImageListAdapter extends BaseAdapter{
	
	public Context context;
	public ArrayList<HashMap> items;
	
	public ImageLoader imageLoader;
	
	public ImageListAdapter(Context context,ArrayList<HashMap> items){
		this.context = context;
		this.items = items;
		// The field has no initializer, so it is null here and each new adapter fetches the loader
		// from ApplicationController.
		if(imageLoader==null){
			imageLoader = ApplicationController.getInstance().getImageLoader();
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
		}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Reuses the recycled cell when the grid passes one, and inflates a new one only when
		// there is none.
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.grid_item_gushi_first, null);
		}
		NetworkImageView image=convertView.findViewById(R.id.grid_image);
		TextView titles=convertView.findViewById(R.id.grid_title);	
		
		HashMap<String,String> map=items.get(position);
		
		// A map without this key yields null.
		String appimg=map.get("images");
		image.setImageUrl(appimg,imageLoader);

		String appname=map.get("titles");
		titles.setText(appname);
		
		return convertView;
	}

}
