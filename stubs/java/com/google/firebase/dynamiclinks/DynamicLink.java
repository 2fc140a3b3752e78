// Stand-in for Firebase Dynamic Links' DynamicLink.Builder. Instead of asking Google's servers, it makes the
// short link on the long link's own host: scheme://host/ + a short hash of the whole long link. The preview
// link is the short link with d=1. The result comes through a real play-services-tasks Task.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.zip.CRC32;

public final class DynamicLink {

    public static final class Builder {
        private Uri longLink;

        public Builder setLongLink(Uri longLink) {
            this.longLink = longLink;
            return this;
        }

        /**
         * The task is already complete when returned, with a result or an
         * IllegalArgumentException. Firebase's task completes later, after its service answers.
         */
        public Task<ShortDynamicLink> buildShortDynamicLink() {
            TaskCompletionSource<ShortDynamicLink> source = new TaskCompletionSource<>();
            if (longLink == null || longLink.getScheme() == null || longLink.getAuthority() == null) {
                source.setException(new IllegalArgumentException("A long link with a host is needed: " + longLink));
                return source.getTask();
            }
            CRC32 crc = new CRC32();
            crc.update(longLink.toString().getBytes());
            final Uri shortLink = new Uri.Builder().scheme(longLink.getScheme()).authority(longLink.getAuthority())
                    .appendPath(Long.toString(crc.getValue(), 36)).build();
            final Uri previewLink = shortLink.buildUpon().appendQueryParameter("d", "1").build();
            source.setResult(new ShortDynamicLink() {
                @Override
                public Uri getShortLink() {
                    return shortLink;
                }

                @Override
                public Uri getPreviewLink() {
                    return previewLink;
                }
            });
            return source.getTask();
        }
    }
}
