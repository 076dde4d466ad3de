/*
 * Stand-in for CoCo (com.qw.photo), which no registry serves: the picked image.
 */
package com.qw.photo.pojo;

import android.net.Uri;

public class PickResult {
    private final Uri originUri;

    public PickResult(Uri originUri) {
        this.originUri = originUri;
    }

    public Uri getOriginUri() {
        return originUri;
    }
}
