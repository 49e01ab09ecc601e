package mobi.caldador.booster.service;

import android.widget.Toast;

import mobi.zennora.toolboxlibrary.analytics.Analytics;
import mobi.caldador.booster.R;
import mobi.caldador.booster.junkclean.item.JunkItem;
import mobi.caldador.booster.modules.dialog.DialogCallback;

/**
 * Callback for the installed-APK prompt. Both choices are logged.
 */
class SwiftBoosterService$1 implements DialogCallback {
   final SwiftBoosterService service;
   final JunkItem junkItem;

   SwiftBoosterService$1(SwiftBoosterService service, JunkItem junkItem) {
      super();
      this.service = service;
      this.junkItem = junkItem;
   }

   @Override
   public void onConfirm() {
      Analytics.logEvent("Click_Popup_InstallApp", null, null);
      // Confirming deletes the captured item, then shows a short toast.
      this.junkItem.clean();
      // Duration 0 is Toast.LENGTH_SHORT.
      Toast.makeText(this.service, R.string.junk_clean_complete, 0).show();
   }

   @Override
   public void onCancel() {
      Analytics.logEvent("Cancel_Popup_InstallApp", null, null);
   }
}
