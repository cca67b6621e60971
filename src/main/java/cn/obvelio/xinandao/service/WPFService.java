/*
 * Empty service that does nothing except refuse binding by returning null.
 */
package cn.obvelio.xinandao.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class WPFService extends Service {
  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
