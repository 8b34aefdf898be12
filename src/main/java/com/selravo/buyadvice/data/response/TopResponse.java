package com.selravo.buyadvice.data.response;

import java.io.Serializable;
import java.util.List;

/**
 * 首页顶部：搜索提示、视频与轮播图
 */
public class TopResponse extends Response {

    private String title;
    private String searchHint;
    private String videoUrl;
    private String coverUrl;
    private List<Banner> bannerList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSearchHint() {
        return searchHint;
    }

    public void setSearchHint(String searchHint) {
        this.searchHint = searchHint;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public List<Banner> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<Banner> bannerList) {
        this.bannerList = bannerList;
    }

    public static class Banner implements Serializable {
        private long id;
        private String pictUrl;
        private String linkUrl;

        public long getId() {
            return id;
        }

        public String getPictUrl() {
            return pictUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }
    }

}
