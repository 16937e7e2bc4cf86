package com.melvinor.ott.model;

import java.util.List;

/**
 * The channels of one genre, a row of the TV channel list (built by Utils.createGenreGroupfFromChannels).
 */
public class GenreGroup {
    private String genreName;
    private List<BaseChannel> channels;

    public GenreGroup(String genreName, List<BaseChannel> channels) {
        this.genreName = genreName;
        this.channels = channels;
    }

    public String getGenreName() {
        return genreName;
    }

    public List<BaseChannel> getChannels() {
        return channels;
    }
}
