/*
 * Declares the read operations of a content source: lists of categories, channels, sections and
 * navigation items, two session teasers, and a lookup of one channel by code.
 */
package com.cyvobex.ott.app_core.repository2;

import com.cyvobex.ott.app_core.model.AppContentTeaser;
import com.cyvobex.ott.app_core.model.content.Category2;
import com.cyvobex.ott.app_core.model.content.ChannelInfo;
import com.cyvobex.ott.app_core.model.content.NavItem;
import com.cyvobex.ott.app_core.model.content.Section;

import java.util.List;

public interface ContentDataSource {
    List<Category2> getCategories();
    List<ChannelInfo> getChannels();
    AppContentTeaser getUserSession();
    AppContentTeaser getSession();
    List<Section> getSections();
    List<NavItem> getNavItems();
    ChannelInfo getChannel(String code);
}
