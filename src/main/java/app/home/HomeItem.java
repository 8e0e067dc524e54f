/*
 * Holds one entry of a home JSON asset as plain fields with getters and setters, and can be
 * serialized. HomeGridFragment starts a video launch when indexid is 1, compares wcategory with a
 * tapped grid position, and copies images and name into the grid cell maps.
 */
package app.home;

import java.io.Serializable;

public class HomeItem implements Serializable {

    public int mindexid;
    public int mfenlei;
    public int mwcategory;
    public String mdownurl;
    public String mimages;
    public String mname;
    public int mcateid;

    /**
     * 没有带参数的默认构造函数。
     */
    public HomeItem(){}


    public int getCateid() {
        return mcateid;
    }

    public String getDownurl() {
        return mdownurl;
    }

    public int getFenlei() {
        return mfenlei;
    }

    public String getImages() {
        return mimages;
    }

    public int getIndexid() {
        return mindexid;
    }

    public String getName() {
        return mname;
    }

    public int getWcategory() {
        return mwcategory;
    }

    public void setCateid(int cateid) {
        this.mcateid = cateid;
    }

    public void setDownurl(String downurl) {
        this.mdownurl = downurl;
    }

    public void setFenlei(int fenlei) {
        this.mfenlei = fenlei;
    }

    public void setImages(String images) {
        this.mimages = images;
    }

    public void setIndexid(int indexid) {
        this.mindexid = indexid;
    }

    public void setName(String name) {
        this.mname = name;
    }

    public void setWcategory(int wcategory) {
        this.mwcategory = wcategory;
    }

    /**
     * 有一个带参数的构造函数。
     */
    public HomeItem(int indexid, int fenlei, int wcategory, String downurl, String images, String name,int cateid){
        this.mindexid = indexid;
        this.mfenlei = fenlei;
        this.mwcategory = wcategory;
        this.mdownurl = downurl;
        this.mimages = images;
        this.mname = name;
        this.mcateid = cateid;

    }

}
