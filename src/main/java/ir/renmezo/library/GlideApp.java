package ir.renmezo.library;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;

/**
 * Entry point for typed Glide requests: GlideApp.with(context) gives a GlideRequests whose
 * builders are GlideRequest. The request managers come from a retriever of their own that builds
 * GlideRequests, tied to the activity's lifecycle like Glide.with.
 */
public final class GlideApp {

    private static RequestManagerRetriever retriever;

    private GlideApp() {
    }

    public static GlideRequests with(Context context) {
        return (GlideRequests) getRetriever().get(context);
    }

    private static synchronized RequestManagerRetriever getRetriever() {
        if (retriever == null)
            retriever = new RequestManagerRetriever(GlideRequests::new);
        return retriever;
    }
}
