// Stand-in for Google Play services' app indexing, which is not served here: only the members
// that MainActivity calls. Nothing is indexed, so nothing is kept.
package com.google.android.gms.appindexing;

import android.net.Uri;

public class Thing {

    public static class Builder {

        public Builder setName(String name) {
            return this;
        }

        public Builder setUrl(Uri url) {
            return this;
        }

        public Thing build() {
            return new Thing();
        }
    }
}
