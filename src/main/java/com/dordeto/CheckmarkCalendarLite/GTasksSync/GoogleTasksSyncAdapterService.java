/*
 * Gives the sync framework access to the sync adapter: onBind creates one GoogleTasksSyncAdapter
 * on the first bind, reuses it afterwards and returns its sync binder.
 */
package com.dordeto.CheckmarkCalendarLite.GTasksSync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class GoogleTasksSyncAdapterService extends Service {
  private GoogleTasksSyncAdapter syncAdapter;

  @Override
  public IBinder onBind(Intent intent) {
    return getGoogleTasksSyncAdapter().getSyncAdapterBinder();
  }

  private GoogleTasksSyncAdapter getGoogleTasksSyncAdapter() {
    if (syncAdapter == null) {
      syncAdapter = new GoogleTasksSyncAdapter(this);
    }
    return syncAdapter;
  }
}
