package app.core.model;

import java.io.Serializable;

import app.home.HomeItem;

/**
 * One playable track, handed to the players inside the launching intent.
 */
public class AudioTrackInfo implements Serializable {

    public int indexid;
    public String title;
    public String image;
    public String artist;
    public String url;

    /**
     * The entry's name is both the title and the text shown as the artist.
     */
    public static AudioTrackInfo fromItem(HomeItem item) {
        AudioTrackInfo info = new AudioTrackInfo();
        info.indexid = item.getIndexid();
        info.title = item.getName();
        info.artist = item.getName();
        info.image = item.getImages();
        info.url = item.getDownurl();
        return info;
    }

    public int getIndexid() {
        return indexid;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getArtist() {
        return artist;
    }

    public String getUrl() {
        return url;
    }
}
