// Stand-in for Firebase's com.google.firebase.dynamiclinks.DynamicLink (the link service is gone): builds long links locally.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

/**
 * A long dynamic link: https://DOMAIN/?link=...&apn=...&ibi=...&isi=...&imv=...&st=...&sd=...&si=...
 * No server shortens it, so a "short" link is the long link itself.
 */
public final class DynamicLink {

    private final Uri uri;

    private DynamicLink(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public static final class Builder {
        private final Uri.Builder query = new Uri.Builder();
        private Uri link;
        private String domain;

        Builder() {
        }

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDynamicLinkDomain(String dynamicLinkDomain) {
            this.domain = dynamicLinkDomain;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters parameters) {
            query.appendQueryParameter("apn", parameters.packageName);
            return this;
        }

        public Builder setIosParameters(IosParameters parameters) {
            query.appendQueryParameter("ibi", parameters.bundleId);
            if (parameters.appStoreId != null) query.appendQueryParameter("isi", parameters.appStoreId);
            if (parameters.minimumVersion != null) query.appendQueryParameter("imv", parameters.minimumVersion);
            return this;
        }

        public Builder setSocialMetaTagParameters(SocialMetaTagParameters parameters) {
            if (parameters.title != null) query.appendQueryParameter("st", parameters.title);
            if (parameters.description != null) query.appendQueryParameter("sd", parameters.description);
            if (parameters.imageUrl != null) query.appendQueryParameter("si", parameters.imageUrl.toString());
            return this;
        }

        public DynamicLink buildDynamicLink() {
            if (domain == null || domain.isEmpty()) {
                throw new IllegalArgumentException("FDL domain is missing. Set with setDynamicLinkDomain().");
            }
            if (link == null) {
                throw new IllegalArgumentException("Link is missing. Set with setLink().");
            }
            String base = domain.contains("://") ? domain : "https://" + domain;
            String params = query.build().getEncodedQuery();
            String encodedLink = Uri.encode(link.toString());
            return new DynamicLink(Uri.parse(base + "/?link=" + encodedLink + (params == null ? "" : "&" + params)));
        }

        /**
         * A task holding the long link as the short one; it fails when the link or domain is missing.
         */
        public Task<ShortDynamicLink> buildShortDynamicLink(@ShortDynamicLink.Suffix int suffix) {
            // The suffix argument is ignored here, whereas Firebase's service uses it to choose a
            // short or an unguessable path for the link.
            final DynamicLink dynamicLink;
            try {
                dynamicLink = buildDynamicLink();
            } catch (IllegalArgumentException e) {
                return Tasks.forException(e);
            }
            return Tasks.forResult((ShortDynamicLink) () -> dynamicLink.getUri());
        }
    }

    public interface ShortDynamicLink {

        Uri getShortLink();

        @interface Suffix {
            int UNGUESSABLE = 1;
            int SHORT = 2;
        }
    }

    public static final class AndroidParameters {
        private final String packageName;

        private AndroidParameters(String packageName) {
            this.packageName = packageName;
        }

        public static final class Builder {
            private final String packageName;

            /** For the running app's own package. */
            public Builder() {
                this(FirebaseApp.getInstance().getApplicationContext().getPackageName());
            }

            public Builder(String packageName) {
                this.packageName = packageName;
            }

            public AndroidParameters build() {
                return new AndroidParameters(packageName);
            }
        }
    }

    public static final class IosParameters {
        private final String bundleId;
        private final String appStoreId;
        private final String minimumVersion;

        private IosParameters(Builder builder) {
            this.bundleId = builder.bundleId;
            this.appStoreId = builder.appStoreId;
            this.minimumVersion = builder.minimumVersion;
        }

        public static final class Builder {
            private final String bundleId;
            private String appStoreId;
            private String minimumVersion;

            public Builder(String bundleId) {
                this.bundleId = bundleId;
            }

            public Builder setAppStoreId(String appStoreId) {
                this.appStoreId = appStoreId;
                return this;
            }

            public Builder setMinimumVersion(String minimumVersion) {
                this.minimumVersion = minimumVersion;
                return this;
            }

            public IosParameters build() {
                return new IosParameters(this);
            }
        }
    }

    public static final class SocialMetaTagParameters {
        private final String title;
        private final String description;
        private final Uri imageUrl;

        private SocialMetaTagParameters(Builder builder) {
            this.title = builder.title;
            this.description = builder.description;
            this.imageUrl = builder.imageUrl;
        }

        public static final class Builder {
            private String title;
            private String description;
            private Uri imageUrl;

            public Builder setTitle(String title) {
                this.title = title;
                return this;
            }

            public Builder setDescription(String description) {
                this.description = description;
                return this;
            }

            public Builder setImageUrl(Uri imageUrl) {
                this.imageUrl = imageUrl;
                return this;
            }

            public SocialMetaTagParameters build() {
                return new SocialMetaTagParameters(this);
            }
        }
    }
}
