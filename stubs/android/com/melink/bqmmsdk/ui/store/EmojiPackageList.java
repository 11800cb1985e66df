/* Stand-in for BQMM's sticker store screen (com.melink.bqmmsdk.ui.store.EmojiPackageList). The store lives on
   BQMM's servers, so the screen closes at once. */
package com.melink.bqmmsdk.ui.store;

import android.app.Activity;
import android.os.Bundle;

public class EmojiPackageList extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
