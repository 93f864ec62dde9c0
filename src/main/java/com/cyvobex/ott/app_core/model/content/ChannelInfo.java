/*
 * Holds one channel's id, name, logo and url, with equality and hashing based on the id alone.
 */
package com.cyvobex.ott.app_core.model.content;

public class ChannelInfo {

    private String id;
    private String name;
    private String logo;
    private String url;

    public ChannelInfo(String id, String name, String logo, String url) {
        this.id = id;
        this.name = name;
        this.logo = logo;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof ChannelInfo) {
            ChannelInfo o = (ChannelInfo) obj;
            // Channels with the same id match even when name, logo or url differ, and a null id on
            // the other object never matches.
            if(o.getId() != null && o.getId().equals(getId()))
                return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return getId() == null ? 0 : getId().hashCode();
    }
}
