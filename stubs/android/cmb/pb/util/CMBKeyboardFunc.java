/* Stand-in for China Merchants Bank's secure keyboard (cmb.pb.util.CMBKeyboardFunc). The bank's keyboard is
   not here, so it handles no page address: HandleUrlCall always answers false and the page loads as usual. */
package cmb.pb.util;

import android.app.Activity;
import android.webkit.WebView;

public class CMBKeyboardFunc {

    public CMBKeyboardFunc(Activity activity) {
    }

    public boolean HandleUrlCall(WebView webView, String url) {
        return false;
    }
}
