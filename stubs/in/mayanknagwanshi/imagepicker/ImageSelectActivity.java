// Stand-in for ImageSelectActivity of the image picker library (in.mayanknagwanshi.imagepicker),
// which no registry serves. It opens the platform's image pick (ACTION_GET_CONTENT, image/*),
// copies the picked content to a file in the cache dir and returns that file's path in the
// "result_file_path" extra. The compress/camera/gallery/crop flags are kept but not acted on:
// the pick is always the gallery's, copied as it is.
package in.mayanknagwanshi.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageSelectActivity extends Activity {

    public static final String RESULT_FILE_PATH = "result_file_path";
    private static final int PICK_REQUEST = 1;

    public static void startImageSelectionForResult(Activity activity, boolean compress, boolean camera,
            boolean gallery, boolean crop, int requestCode) {
        Intent intent = new Intent(activity, ImageSelectActivity.class);
        intent.putExtra("compress", compress);
        intent.putExtra("camera", camera);
        intent.putExtra("gallery", gallery);
        intent.putExtra("crop", crop);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            try {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, PICK_REQUEST);
            } catch (Exception e) {
                e.printStackTrace();
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                File file = new File(getCacheDir(), "image_" + System.currentTimeMillis() + ".jpg");
                InputStream in = getContentResolver().openInputStream(data.getData());
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                out.close();
                in.close();
                setResult(RESULT_OK, new Intent().putExtra(RESULT_FILE_PATH, file.getAbsolutePath()));
            } catch (Exception e) {
                e.printStackTrace();
                setResult(RESULT_CANCELED);
            }
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
