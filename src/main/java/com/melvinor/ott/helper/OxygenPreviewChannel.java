package com.melvinor.ott.helper;

import androidx.tvprovider.media.tv.Channel;
import androidx.tvprovider.media.tv.PreviewProgram;

import java.util.List;

/**
 * One Android TV preview channel read from the TV provider, with its programs. The home adapter
 * makes a row of each.
 */
public class OxygenPreviewChannel {
    private final Channel channel;
    private final List<PreviewProgram> previewPrograms;

    public OxygenPreviewChannel(Channel channel, List<PreviewProgram> previewPrograms) {
        this.channel = channel;
        this.previewPrograms = previewPrograms;
    }

    public Channel getChannel() {
        return channel;
    }

    public List<PreviewProgram> getPreviewPrograms() {
        return previewPrograms;
    }
}
