/* Stand-in for the host platform's navigation service interface (com.ali.adapt.api.nav.AliNaviService). */
package com.ali.adapt.api.nav;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

public interface AliNaviService {
    boolean toUri(Context context, Uri uri, Bundle bundle);

    boolean toUriForResult(Context context, Uri uri, int requestCode, Bundle bundle);
}
