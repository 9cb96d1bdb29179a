// Stand-in for EkoPayActivity of the EKO AePS SDK (in.co.eko.ekopay), a biometric-device SDK that
// no registry serves. It talks to no device or bank: it answers RESULT_OK at once with a "result"
// extra, a JSON object of the string extras it was started with (the keys are left out), so the
// caller's result path runs.
package in.co.eko.ekopay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

public class EkoPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSONObject result = new JSONObject();
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    if (!key.contains("key")) {
                        result.put(key, extras.getString(key));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setResult(RESULT_OK, new Intent().putExtra("result", result.toString()));
        finish();
    }
}
