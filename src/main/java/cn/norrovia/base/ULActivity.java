/*
 * Base activity that feeds Android lifecycle into NorroViaManager: onCreate runs init, and
 * onResume and onStop fan out to modules after the framework's own handling.
 */
package cn.norrovia.base;

import android.app.Activity;
import android.os.Bundle;

public class ULActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NorroViaManager.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NorroViaManager.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        NorroViaManager.onStop();
    }
}
