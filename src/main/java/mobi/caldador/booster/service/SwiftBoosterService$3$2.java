package mobi.caldador.booster.service;

import android.content.Intent;

import mobi.zennora.toolboxlibrary.analytics.Analytics;
import mobi.caldador.booster.modules.dialog.DialogCallback;
import mobi.caldador.booster.modules.storage.StorageActivity;

/**
 * Callback for the too-much-junk popup. Confirming opens StorageActivity marked with the
 * "Notification" extra, and both outcomes are logged.
 */
class SwiftBoosterService$3$2 implements DialogCallback {
   final SwiftBoosterService$3 task;

   SwiftBoosterService$3$2(SwiftBoosterService$3 task) {
      super();
      this.task = task;
   }

   @Override
   public void onConfirm() {
      Analytics.logEvent("Click_Popup_Rubbish_More", null, null);
      Intent starter = new Intent(this.task.service.getApplicationContext(), StorageActivity.class);
      starter.putExtra("Notification", true);
      starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      this.task.service.startActivity(starter);
   }

   @Override
   public void onCancel() {
      Analytics.logEvent("Cancel_Popup_Rubbish_More", null, null);
   }
}
