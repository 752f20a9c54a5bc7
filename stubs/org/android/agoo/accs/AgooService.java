// Stand-in for the agoo push SDK's ACCS service: a message on an agoo service id is passed, as id and body, to the
// app's service that handles TaobaoBaseIntentService.ACTION_MESSAGE.
package org.android.agoo.accs;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.taobao.accs.base.TaoBaseService;
import com.taobao.agoo.TaobaoBaseIntentService;

import java.nio.charset.Charset;
import java.util.List;

public class AgooService extends TaoBaseService {

    @Override
    public void onData(String serviceId, String userId, String dataId, byte[] data, ExtraInfo extraInfo) {
        Intent intent = new Intent(TaobaoBaseIntentService.ACTION_MESSAGE).setPackage(getPackageName());
        List<ResolveInfo> handlers = getPackageManager().queryIntentServices(intent, 0);
        if (handlers == null || handlers.isEmpty()) {
            Log.e("AgooService", "no message service in " + getPackageName());
            return;
        }
        intent.setClassName(this, handlers.get(0).serviceInfo.name);
        intent.putExtra("id", dataId);
        intent.putExtra("body", new String(data, Charset.forName("UTF-8")));
        startService(intent);
    }
}
