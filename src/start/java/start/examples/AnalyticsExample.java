/*
 * Library example of the analytics glue com.obvotor.um, for the calls the game (the Unity side)
 * makes: UmUtil.onResume and onPause from the activity's own lifecycle (the analytics session, and
 * the reachability check that ends the app when its host answers), and one button per ad stage
 * that files it through UmEventUtil.sendEvent under the UMENG_CHANNEL key. Run it with the start
 * command:
 *   -Dstart="start.examples.AnalyticsExample req_video show_success_video BACK"
 */
package start.examples;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obvotor.um.UmEventUtil;
import com.obvotor.um.UmUtil;

public class AnalyticsExample extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (final String stage : new String[]{UmEventUtil.VALUE_AD_STYLE_REQ_VIDEO,
                UmEventUtil.VALUE_AD_STYLE_SHOW_SUCCESS_VIDEO, UmEventUtil.VALUE_AD_STYLE_SHOW_FAIL_VIDEO}) {
            Button button = new Button(this);
            button.setText(stage);
            button.setOnClickListener(v -> UmEventUtil.sendEvent(this, stage));
            layout.addView(button);
        }
        setContentView(layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmUtil.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmUtil.onPause(this);
    }
}
