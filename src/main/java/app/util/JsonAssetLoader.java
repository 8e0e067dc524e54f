/*
 * Reads a JSON asset through the application's asset manager and turns each entry of its top-level
 * "list" array into a HomeItem. It keeps only the entries whose fenlei or wcategory number equals
 * the caller's filter. Both loaders share readStream, which joins the file's lines into one string
 * before parsing. JSON and IO failures are printed and swallowed, so callers get a list, possibly
 * empty or partial, instead of those exceptions.
 */
package app.util;

import android.content.res.AssetManager;

import app.home.HomeItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import meiz.donghua.ApplicationController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonAssetLoader {

	/**
	 * Returns the entries whose fenlei equals fenleiFilter, in file order. Every entry is fully
	 * read before the filter test, so an entry missing any of the seven keys throws and stops the
	 * whole scan, even if that entry would have been filtered out. Matches found before it are
	 * still returned. Example: entries with fenlei 1, 2, 2 and a filter of 2 give two items.
	 */
	public List<HomeItem> loadByFenlei(String fileName,int fenleiFilter) {
		AssetManager manager = ApplicationController.getApp().getAssets();
		List<HomeItem> data = new ArrayList<HomeItem>();

		try {

			InputStream is = manager.open(fileName);
			String json = readStream(is);
			JSONObject obj = new JSONObject(json);
			JSONArray array = obj.getJSONArray("list");
			for (int i = 0, l = array.length(); i < l; i++) {
				JSONObject entry = array.getJSONObject(i);
				int indexid = entry.getInt("indexid");
				int fenlei = entry.getInt("fenlei");
				int wcategory = entry.getInt("wcategory");
				String downurl = entry.getString("downurl");
				String images = entry.getString("images");
				String name = entry.getString("name");
				int cateid = entry.getInt("cateid");

				HomeItem item = new HomeItem();
				item.setIndexid(indexid);
				item.setFenlei(fenlei);
				item.setWcategory(wcategory);
				item.setDownurl(downurl);
				item.setImages(images);
				item.setName(name);
				item.setCateid(cateid);
				if (fenlei==fenleiFilter) {
					data.add(item);
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
	
	/**
	 * Parses the file the same way as loadByFenlei, but keeps the entries whose wcategory equals
	 * wcategoryFilter.
	 */
	public List<HomeItem> loadByWcategory(String fileName,int wcategoryFilter) {
		AssetManager manager = ApplicationController.getApp().getAssets();
		List<HomeItem> data = new ArrayList<HomeItem>();

		try {

			InputStream is = manager.open(fileName);
			String json = readStream(is);
			JSONObject obj = new JSONObject(json);
			JSONArray array = obj.getJSONArray("list");
			for (int i = 0, l = array.length(); i < l; i++) {
				JSONObject entry = array.getJSONObject(i);
				int indexid = entry.getInt("indexid");
				int fenlei = entry.getInt("fenlei");
				int wcategory = entry.getInt("wcategory");
				String downurl = entry.getString("downurl");
				String images = entry.getString("images");
				String name = entry.getString("name");
				int cateid = entry.getInt("cateid");

				HomeItem item = new HomeItem();
				item.setIndexid(indexid);
				item.setFenlei(fenlei);
				item.setWcategory(wcategory);
				item.setDownurl(downurl);
				item.setImages(images);
				item.setName(name);
				item.setCateid(cateid);
				if (wcategory==wcategoryFilter) {
					data.add(item);
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Reads the stream line by line and appends the lines with no separator, so line breaks are
	 * dropped. Closing the buffered reader in finally also closes the wrapped stream, even when a
	 * read fails. In that case the text read so far is returned.
	 */
	public String readStream(InputStream inputStream) {
		BufferedReader bufferReader = new BufferedReader(
				new InputStreamReader(inputStream));
		String line = "";
		StringBuilder result = new StringBuilder();

		try {
			while ((line = bufferReader.readLine()) != null) {
				result.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				bufferReader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return result.toString();

	}
}
