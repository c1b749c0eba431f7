/*
 * Groups an episode's author, episode details and story list, bound by fastjson from the "author",
 * "episode" and "stories" keys. EpisodeMessage can hold one in its backCover field, and its
 * back-cover flag makes getAdapterPositionType report view type 4.
 */
package cc.storytelling.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class EpisodeBackCover {

    @JSONField(name = "author")
    private User author;

    @JSONField(name = "episode")
    private Episode episodeInfo;

    @JSONField(name = "stories")
    private List<Story> storyList;

    public User getAuthor() {
        return author;
    }

    public void setAuthor(User author) {
        this.author = author;
    }

    public Episode getEpisodeInfo() {
        return episodeInfo;
    }

    public void setEpisodeInfo(Episode episodeInfo) {
        this.episodeInfo = episodeInfo;
    }

    public List<Story> getStoryList() {
        return storyList;
    }

    public void setStoryList(List<Story> storyList) {
        this.storyList = storyList;
    }
}
