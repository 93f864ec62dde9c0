// Stand-in for the Kaltura Playkit SDK's OVP media provider (com.kaltura:playkit), which no registry
// serves. Kaltura's OVP server can't be had: the entry is built from the session's server URL, partner
// id and the entry id (an HLS manifest URL under that server), and an empty entry id fails.
package com.kaltura.playkit.providers.ovp;

import android.os.Handler;
import android.os.Looper;
import com.kaltura.playkit.PKMediaEntry;
import com.kaltura.playkit.PKMediaFormat;
import com.kaltura.playkit.PKMediaSource;
import com.kaltura.playkit.providers.api.SimpleSessionProvider;
import com.kaltura.playkit.providers.base.OnMediaLoadCompletion;
import java.util.Collections;

public class KalturaOvpMediaProvider {

    private String entryId;
    private SimpleSessionProvider sessionProvider;

    public KalturaOvpMediaProvider setEntryId(String entryId) {
        this.entryId = entryId;
        return this;
    }

    public KalturaOvpMediaProvider setSessionProvider(SimpleSessionProvider sessionProvider) {
        this.sessionProvider = sessionProvider;
        return this;
    }

    public void load(OnMediaLoadCompletion completion) {
        OnMediaLoadCompletion.ResultElement<PKMediaEntry> result;
        if (entryId == null || entryId.isEmpty() || sessionProvider == null) {
            result = new OnMediaLoadCompletion.ResultElement<>(null,
                    new OnMediaLoadCompletion.ErrorElement("NotFound", "OVPError", "Missing entry id or session"));
        } else {
            PKMediaSource source = new PKMediaSource();
            source.setId(entryId);
            source.setUrl(sessionProvider.baseUrl() + "/p/" + sessionProvider.partnerId()
                    + "/playManifest/entryId/" + entryId + "/format/applehttp/a.m3u8");
            source.setMediaFormat(PKMediaFormat.hls);
            PKMediaEntry entry = new PKMediaEntry();
            entry.setId(entryId);
            // Always Vod and HLS here, where the real provider takes both from the server's entry.
            entry.setMediaType(PKMediaEntry.MediaEntryType.Vod);
            entry.setSources(Collections.singletonList(source));
            result = new OnMediaLoadCompletion.ResultElement<>(entry, null);
        }
        OnMediaLoadCompletion.ResultElement<PKMediaEntry> loaded = result;
        new Handler(Looper.getMainLooper()).post(() -> completion.onComplete(loaded));
    }
}
