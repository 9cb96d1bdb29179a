/*
 * Downloads an image in the background, shows it in an ImageView and saves a JPEG copy to external
 * storage. The caller passes the ImageView, whose tag holds the image URL. doInBackground keeps
 * that view in a field and fetches the bitmap over HttpURLConnection. onPostExecute runs on the UI
 * thread; it sets the bitmap on the view and writes it under a DownloadImages folder, named after
 * the URL's last path segment. Any download failure leaves the bitmap null, so nothing is shown or
 * saved.
 */
package com.talrino.mobilerecharge;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

public class DownloadImageTask extends AsyncTask<ImageView, Void, Bitmap> {

    /**
     * Both fields are filled during doInBackground and read in onPostExecute, so each instance
     * serves a single download.
     */
    ImageView imageView = null;
    String imgnm = "";
    @Override
    protected Bitmap doInBackground(ImageView... imageViews) {
        // Only the first view is used and extra views are ignored; an empty array throws.
        this.imageView = imageViews[0];
        // The tag must be a String; another type throws ClassCastException. A null tag throws
        // NullPointerException in loadImageFromURL before its try block.
        return loadImageFromURL((String)imageView.getTag());
    }

    private Bitmap loadImageFromURL(String imgurl){
        Bitmap bmp=null;
        // imgnm keeps the leading slash: for a URL ending in /upload/a/pic.jpg it is "/pic.jpg",
        // and new File(dir, imgnm) still resolves inside dir. A URL with no slash gives -1, and
        // substring throws.
        imgnm = imgurl.substring(imgurl.lastIndexOf("/"));
        System.out.println("imgurl=="+imgurl);
        String url = URLDecoder.decode(imgurl);
        System.out.println("imgurl decode=="+url);
        try {

            // Creating a new URL object by passing the URL in string
            URL img = new URL(imgurl);

            // Creating an http connection to communcate with url
            HttpURLConnection urlConnection = (HttpURLConnection) img
                    .openConnection();
            try {

            // Connecting to URL
            urlConnection.setDoInput(true);
            urlConnection.connect();

            // Reading data from URL in the form of an inputstream.
            // Using the input stream to create a bitmap
            InputStream inputStream = urlConnection.getInputStream();
            // The nested finally blocks close the stream and then disconnect, even if decoding
            // throws.
            try {
                // Returns null when the data cannot be decoded as an image; onPostExecute treats
                // that like a failed download.
                bmp = BitmapFactory.decodeStream(inputStream);
            } finally {
                inputStream.close();
            }

            } finally {
                urlConnection.disconnect();
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();

        }
        return bmp;
    }



    @Override
    protected void onPostExecute(Bitmap result) {
        if(result!=null){
            System.out.println("img size="+result.getWidth()+"x"+result.getHeight());
            imageView.setImageBitmap(result);

            // The copy is saved only when external storage is mounted; otherwise the image is just
            // shown.
            boolean SDCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

            if(SDCardExist){

                String sdpathfol = Environment.getExternalStorageDirectory().toString();
                File myfol = new File(sdpathfol+"/Talrino");
                // The parent folder is made first because mkdir creates only one level; both
                // results are ignored, and a folder that already exists is fine.
                myfol.mkdir();

                String sdpath = Environment.getExternalStorageDirectory().toString()+"/Talrino";
                File myDir = new File(sdpath+"/DownloadImages");
                myDir.mkdir();

                String filnm = Environment.getExternalStorageDirectory().toString()+"/Talrino/DownloadImages";

                File file = new File (filnm,imgnm);
                // An existing file of the same name is removed, so a later download with that name
                // replaces the earlier copy.
                if (file.exists ())
                    file.delete ();
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(file);
                    // The file is always JPEG at quality 90, whatever the source format, so its
                    // contents may not match an extension such as .png in the name.
                    int quality = 90;
                    result.compress(Bitmap.CompressFormat.JPEG, quality, fileOutputStream);
                    fileOutputStream.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closes the stream even when compress or flush threw; errors from close are
                    // only printed.
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }

    }

}
