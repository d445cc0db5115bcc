/*
 * Displays a title and HTML content passed in the intent, fetching images inside the HTML
 * asynchronously. Html.fromHtml asks URLImageParser for each image, and the parser hands back an
 * empty URLDrawable at once. When Universal Image Loader delivers the bitmap, the parser scales it
 * to screen width, fills the drawable and resets the TextView text so the image is laid out.
 */
package ixlevia.keystore.UIActivity.Other;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import ixlevia.keystore.R;
import ixlevia.keystore.Tool.BitmapTool;

import java.text.DecimalFormat;

public class LocWebActivity extends AppCompatActivity implements View.OnClickListener {
    private final static String TAG = "LocWebActivity";
    private String title, cnt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locweb);
        initView();
    }

    private void initView() {
        title = getIntent().getStringExtra("title");
        cnt = getIntent().getStringExtra("cnt");
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The shared loader must be initialised before Html.fromHtml below, because getDrawable
        // uses the same instance during parsing.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        findViewById(R.id.returndescend).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText(title);
        URLImageParser p = new URLImageParser((TextView) findViewById(R.id.htmlcnt));
        ((TextView) findViewById(R.id.htmlcnt)).setText(Html.fromHtml(cnt, p, null));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returndescend: {
                finish();
            }
            break;
        }
    }

    private class URLImageParser implements Html.ImageGetter {
        TextView mTextView;

        public URLImageParser(TextView t) {
            mTextView = t;
        }

        @Override
        public Drawable getDrawable(String source) {
            // Returned before the image has loaded. With no bitmap and empty bounds it draws
            // nothing and takes no space until it is filled in.
            final URLDrawable urlDrawable = new URLDrawable();
            ImageLoader.getInstance().loadImage(source, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    try {
                        DisplayMetrics dm = LocWebActivity.this.getResources().getDisplayMetrics();
                        // Scales to full screen width and keeps the aspect ratio. On a 1080-pixel
                        // screen a 540×300 image gets height 1080/540×300 = 600, rounded to a
                        // whole number by the "0" pattern.
                        Bitmap mBitmap = BitmapTool.imageScale(loadedImage, dm.widthPixels, Integer.valueOf(new DecimalFormat("0").format(((float) dm.widthPixels / loadedImage.getWidth() * loadedImage.getHeight()))));
                        urlDrawable.bitmap = mBitmap;
                        urlDrawable.setBounds(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
                        mTextView.invalidate();
                        // Setting the same text again makes the TextView lay out its content anew,
                        // which picks up the drawable's new bounds.
                        mTextView.setText(mTextView.getText());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return urlDrawable;
        }
    }

    /**
     * Draws its bitmap at the top-left of the canvas, and only once one has been set.
     */
    public class URLDrawable extends BitmapDrawable {
        protected Bitmap bitmap;

        @Override
        public void draw(Canvas canvas) {
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, 0, 0, getPaint());
            }
        }
    }
}
