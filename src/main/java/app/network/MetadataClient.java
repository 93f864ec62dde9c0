/*
 * Deprecated client that builds a Retrofit proxy for an interface with no methods. fetchMetadata
 * returns a new empty list for any ids, so FeedBuilder merges nothing.
 */
package app.network;

import com.cyvobex.ott.mediation_layer.model.ObjectMetadata;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

@Deprecated
public class MetadataClient {

    private Api api;

    public MetadataClient(Retrofit retrofit) {
        api = retrofit.create(Api.class);
    }

    public List<ObjectMetadata> fetchMetadata(List<String> ids) {
        return new ArrayList<>();
    }

    private interface Api {

    }

}
