package mobi.caldador.booster.service;

import android.content.Intent;

import mobi.zennora.toolboxlibrary.analytics.Analytics;
import mobi.caldador.booster.modules.dialog.DialogCallback;
import mobi.caldador.booster.modules.powerBoost.PowerBoostActivity;

/**
 * Callback for the too-many-apps popup. Confirming opens PowerBoostActivity marked with the
 * "Notification" extra, and both outcomes are logged.
 */
class SwiftBoosterService$3$1 implements DialogCallback {
   final SwiftBoosterService$3 task;

   SwiftBoosterService$3$1(SwiftBoosterService$3 task) {
      super();
      this.task = task;
   }

   @Override
   public void onConfirm() {
      Analytics.logEvent("Click_Popup_Super_More", null, null);
      Intent starter = new Intent(this.task.service.getApplicationContext(), PowerBoostActivity.class);
      starter.putExtra("Notification", true);
      starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      this.task.service.startActivity(starter);
   }

   @Override
   public void onCancel() {
      Analytics.logEvent("Cancel_Popup_Super_More", null, null);
   }
}
