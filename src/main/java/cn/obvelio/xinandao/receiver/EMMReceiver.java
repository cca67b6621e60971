/*
 * Reacts to one custom report broadcast: it logs the eventType extra, starts EMMService if
 * ServiceUtil says it is not running, and reads the stored login account. Intents with any other
 * action are ignored.
 */
package cn.obvelio.xinandao.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.obvelio.xinandao.db.ObvelioDbManager;
import cn.obvelio.xinandao.model.AccountInfoModel;
import cn.obvelio.xinandao.service.EMMService;
import cn.obvelio.xinandao.utils.ServiceUtil;

import com.obvelio.xdroidmvp.log.XLog;

public class EMMReceiver extends BroadcastReceiver {
	
	private static String EMM_ACTION_REPORT = "cn.neusn.emm.EMM_SERVER_ACTION";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		if(intent.getAction().equals(EMM_ACTION_REPORT)){
			// eventType falls back to 0 when the extra is missing.
			XLog.e("上报事件类型：" + intent.getIntExtra("eventType", 0));
			
			// A start is requested only when the running-service check says EMMService is not
			// running.
			if(!ServiceUtil.isServiceRunning(EMMService.class, context)){
				XLog.e("服务未运行，准备启动！");
				Intent startServiceIntent = new Intent(context, EMMService.class);
				context.startService(startServiceIntent);
			}
			
			AccountInfoModel accountInfoModel = ObvelioDbManager.getInstance().getUserLoginInfo();
			if(accountInfoModel != null){
				 accountInfoModel.getData();
			}
		}
	}

}
