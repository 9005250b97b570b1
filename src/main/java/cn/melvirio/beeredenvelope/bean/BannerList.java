/*
 * Serializable banner with image source, link, target data id, link type and group codes, title,
 * image paths, sort order and id.
 */
package cn.melvirio.beeredenvelope.bean;

import java.io.Serializable;

public class BannerList implements Serializable {
    public String ImageSrc;
    public String DataUrl;// 跳转链接，如果可以自动跳转
    public String DataId;// 数据ID，用这个ID去查询跳转后的界面数据

    public int EnumBannerLinkType;// 0：读文章，1：查看广告明细，2：查看文件明细
    public int EnumBannerGroup;// 1：热门文章 1：首页轮播，2：房产轮播，3：兼职信息，4：文件明细
    public String Title;
    public String AddTime;
    public String SortNum;
    public String Url;
    public String OriginalPath;
    public String ThumbPath;
    public String Id;

    public BannerList() {
    }

    /**
     * Sets only ImageSrc. The link fields stay null and both int codes default to 0, so
     * EnumBannerLinkType reads as the article code 0.
     */
    public BannerList(String ImageSrc) {
        this.ImageSrc = ImageSrc;
    }
}
