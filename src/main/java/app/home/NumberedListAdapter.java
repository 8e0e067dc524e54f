/*
 * Binds a list of maps to list rows in one of two styles chosen by mode. In mode 0, each row shows
 * its 1-based position on a rotating badge background and hides the logo and the vip image. In any
 * other mode, the number is hidden. Both styles load the "images" URL into the logo through Volley
 * and set the "titles" text.
 */
package app.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.HashMap;

import meiz.donghua.ApplicationController;
import meiz.donghua.R;

public class NumberedListAdapter extends BaseAdapter{

	public Context context;
	public ArrayList<HashMap> items;
	public int mode;

	public ImageLoader imageLoader;

	public int badgeResIds[] = {
			R.drawable.badge_bg_0,
			R.drawable.badge_bg_1,
			R.drawable.badge_bg_2,
			R.drawable.badge_bg_3,
			R.drawable.badge_bg_4,
	};

	/**
	 * Index of the next badge to use. It starts at 1 and wraps back to 1, so badge_bg_0 is never
	 * picked.
	 */
	public int badgeIndex = 1;

	public NumberedListAdapter(Context context,ArrayList<HashMap> items,int mode){
		this.context = context;
		this.items = items;
		this.mode = mode;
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
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.list_item_gushi, null);
		}
		NetworkImageView logo=convertView.findViewById(R.id.list_logo);
		TextView titles=convertView.findViewById(R.id.list_title);	
		ImageView vip=convertView.findViewById(R.id.list_vip);
		TextView num=convertView.findViewById(R.id.app_bb);

		if (mode==0){
			num.setText(String.valueOf(position+1));
			// The badge follows the order of getView calls, not the row position. Successive calls
			// use 1, 2, 3, 4, then 1 again, so a row redrawn after scrolling can get a different
			// background.
			if(badgeIndex >= badgeResIds.length){
				badgeIndex = 1;
			}
			num.setBackgroundResource(badgeResIds[badgeIndex++]);
			vip.setVisibility(View.GONE);
			logo.setVisibility(View.GONE);
		}else{
			num.setVisibility(View.GONE);
		}

		HashMap<String,String> map=items.get(position);

		String appimg=map.get("images");
		// Set in mode 0 as well, even though the logo is hidden there.
		logo.setImageUrl(appimg,imageLoader);

		String appname=map.get("titles");
		titles.setText(appname);

		return convertView;
	}

}
