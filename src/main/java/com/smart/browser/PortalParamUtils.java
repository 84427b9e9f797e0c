/*
 * Rebuilds a URL so that it carries exactly one portal parameter, placed last.
 */
package com.smart.browser;

import android.net.Uri;
import android.text.TextUtils;

/** Sets the "portal" query parameter of a URL (added, or replacing the one it has). */
public class PortalParamUtils {
    public static String processPortalParameter(String url, String portal) {
        // A null or empty URL is returned unchanged.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        // clearQuery, then every other parameter is copied back in order, with repeated names
        // keeping all their values; e.g. ?a=1&portal=x&a=2 with portal y becomes
        // ?a=1&a=2&portal=y.
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (!"portal".equals(name)) {
                for (String value : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, value);
                }
            }
        }
        return builder.appendQueryParameter("portal", portal).build().toString();
    }
}
