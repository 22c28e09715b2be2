package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Typeface;
import android.util.Log;

import com.evvivo.architect.BitmapDataWithSize;
import com.evvivo.architect.ImageResourceInterface;
import com.evvivo.architect.StyleOptionsCircle;
import com.evvivo.architect.StyleOptionsFont;
import com.evvivo.tools.activities.MediaPlayerActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * util class to download / decode images
 *
 */
public class ImageLoaderUtil {

	private final static String logTag = ImageLoaderUtil.class.getSimpleName();

	private final static int bitmapWidth = 256;
	private final static int bitmapHeight = 256;
	public final static String poisListImagesKey = "PoisListImages";

	private final static String architectScriptName = "architect.js";

	ImageLoaderUtil(){
	}

	/**
	 * loads the image of the given url and reports the result to the given image interface
	 * @param requestId id reported back with the result
	 * @param imageUrl url of the image
	 * @param imageInterface receiver of the loaded image or error
	 * @param imageLoadedListener listener used instead of the default one, if not null
	 * @param activity activity the image is loaded for
	 */
	public static void loadImage(final long requestId, final String imageUrl, final ImageResourceInterface imageInterface, final ImageCallback imageLoadedListener, final Activity activity) {
		Log.d(logTag,"File URL to load: "+imageUrl);
		URL url = null;
		try {
			url = new URL(imageUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			imageInterface.errorLoadingImage(requestId, "Malformed URL");
			return;
		}

		final ImageCallback listener = new ImageCallback() {
			@Override
			public void onLoadStarted(ImageKey key, Object userObject) {
				// A started load is no error; its result or failure is reported when it ends.
			}

			@Override
			public void onBitmapLoaded(ImageKey key, Object userObject, final Bitmap bitmap) {

				if(bitmap==null){
					if(activity!=null && !activity.isFinishing()){
						imageInterface.errorLoadingImage(requestId, "Error, image could not be loaded");
					}else{
						Log.e("imageLoaded", "Activity is already finishing -> do not fire 'imageInterface.errorLoadingImage()'");
					}

					return;
				}
				if(bitmap.getConfig()!=null && bitmap.getConfig().compareTo(Bitmap.Config.ARGB_8888)==0){
					// Row bytes times height covers any row padding; for a 256 by 256 ARGB_8888
					// image with no padding that is 256*4*256 = 262144 bytes.
					final ByteBuffer buffer = ByteBuffer.allocate(bitmap.getRowBytes()*bitmap.getHeight());//width * height * 4 (int32 size)
					bitmap.copyPixelsToBuffer(buffer);
					// Only sets how the buffer reads multibyte values; the bytes in the array stay
					// as copied, and the receiver is told their order through bigEndian.
					buffer.order(ByteOrder.nativeOrder());
					final boolean bigEndian = ByteOrder.nativeOrder().equals(ByteOrder.BIG_ENDIAN);
					final byte[] array = buffer.array();

					// Results are reported only while the activity is alive; otherwise they are
					// just logged.
					if(activity!=null && !activity.isFinishing()){
						Log.d("imageLoaded", ">>> imageInterface.finishedLoadingImage()");
						final boolean ok = imageInterface.finishedLoadingImage(requestId, bitmap.getWidth(), bitmap.getHeight(), array, array.length, bigEndian);
						if(ok){
							// The bitmap is kept only when the receiver accepted it.
							imageInterface.bitmaps.add(bitmap);
						}
					}else{
						Log.e("imageLoaded", "Activity is already finishing -> do not fire 'imageInterface.finishedLoadingImage()'");
					}
				}else{
					if(activity!=null && !activity.isFinishing()){
						imageInterface.errorLoadingImage(requestId, "Error, image is not in ARGB_8888 format");
					}else{
						Log.e("imageLoaded", "Activity is already finishing -> do not fire 'imageInterface.errorLoadingImage()'");						
					}
				}
			}

			@Override
			public void onLoadFailed(Exception exception, ImageKey key, Object userObject) {
				exception.printStackTrace();

				if(activity!=null && !activity.isFinishing()){
					imageInterface.errorLoadingImage(requestId, "Error, image could not be loaded");
				}else{
					Log.e("imageLoaded", "Activity is already finishing -> do not fire 'imageInterface.errorLoadingImage()'");
				}
			}
		};

		// A caller-supplied listener replaces the default one entirely, so none of the result
		// reporting above runs for it.
		if(imageLoadedListener==null){
			Log.d("imageLoaded", "imageLoadedListener == null");
			ImageTask.load(url, BitmapTransformation.TYPE_FALLBACK, poisListImagesKey, listener, activity);
		}else{
			Log.d("imageLoaded", "imageLoadedListener != null");
			ImageTask.load(url, BitmapTransformation.TYPE_FALLBACK, poisListImagesKey, imageLoadedListener, activity);
		}
	}

	/**
	 * creates a bitmap with a circle based on the given styling options
	 * @param circleStyle {@link StyleOptionsCircle}
	 * @return int array of the color components for each pixel
	 */
	public static int[] createCircleImage(StyleOptionsCircle circleStyle) {
		// A null style gives a null result rather than an image.
		if(circleStyle == null){
			return null;
		}
		//Setting up the painting for the fill
		Paint fillPaint = new Paint();
		fillPaint.setColor(circleStyle.getColor());
		fillPaint.setStrokeWidth(circleStyle.getOutlineSize());
		fillPaint.setStyle(Style.FILL);
		fillPaint.setAntiAlias(true);
		fillPaint.setAlpha(circleStyle.getColorAlpha());

		//Setting up the painting for the outline
		Paint outlinePaint = new Paint();
		outlinePaint.setColor(circleStyle.getOutlineColor());
		outlinePaint.setStyle(Style.STROKE);
		outlinePaint.setStrokeWidth(circleStyle.getOutlineSize());
		outlinePaint.setAntiAlias(true);
		outlinePaint.setAlpha(circleStyle.getOutlineAlpha());

		//Draw the circle with and without the outline
		Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.setDensity(Bitmap.DENSITY_NONE);
		// The fill is drawn before the outline, so the whole stroke stays visible.
		canvas.drawCircle(bitmapWidth/2, bitmapHeight/2, (bitmapWidth - circleStyle.getOutlineSize())/2, fillPaint);
		// The radius is shrunk by the outline size so the stroke stays inside the bitmap; an
		// outline of 16 gives a radius of (256-16)/2 = 120.
		canvas.drawCircle(bitmapWidth/2, bitmapHeight/2, (bitmapWidth - circleStyle.getOutlineSize())/2, outlinePaint);

		//Creates colorValues out of the bitmap and returns it
		final int[] colorValues = bitmapToPixels(bitmap);

		bitmap.recycle();

		return colorValues;
	}

	/**
	 * copies the pixels of the given bitmap into an int array
	 * @param bitmap bitmap to read
	 * @return pixel values of the bitmap
	 */
	private static int[] bitmapToPixels(Bitmap bitmap) {
		// Each ARGB_8888 pixel is four bytes, so the int count is the byte size divided by 4; 256
		// rows of 1024 bytes give 65536 ints.
		final IntBuffer buffer = IntBuffer.allocate((bitmap.getHeight()*bitmap.getRowBytes())/4);
		bitmap.copyPixelsToBuffer(buffer);

		return buffer.array();
	}

	/**
	 * checks if the system byte order (endian) is big or small
	 * @return returns true if system is big endian
	 */
	public static boolean isBigEndian(){
		final ByteOrder order = ByteOrder.nativeOrder();
		return order.equals(ByteOrder.BIG_ENDIAN);
	}

	/**
	 * read a given asset and return the content as string
	 * @param assetFileName name of the asset
	 * @param context context
	 * @return asset content as string
	 */
	public static String readAssetText(final String assetFileName, final Context context){
		// Read failures are swallowed, so a missing asset gives an empty string or whatever was
		// read before the failure.
		final StringBuffer buff = new StringBuffer();
		InputStream in = null;

		try {
			in = context.getResources().getAssets().open(assetFileName);

			BufferedReader input = new BufferedReader(new InputStreamReader(in));
			String line = input.readLine();

			while (line != null) {
				buff.append(line);
				// Every line, including the last, ends with a newline whatever the original line
				// endings were.
				buff.append("\n");

				line = input.readLine();
			}

		} catch (IOException e) {
		}finally{
			try{
				if(in!=null){
					in.close();
				}

			}catch(IOException e){
			}
		}
		return buff.toString();
	}

	/**
	 * returns the content of the architect.js as String
	 * @param context current Activity context to load resource
	 * @return content of architect.js; <code>null</code> if an exception occurs reading the architect.js
	 */
	public static String readArchitectScript(final Context context){
		String scriptContent = null;
		BufferedReader reader = null;

		try {
			// The script is looked up on the class path first, and a file at the root path is used
			// only when that is absent.
			final InputStream architectScriptIs = context.getClass().getResourceAsStream("/" + architectScriptName);
			if(architectScriptIs != null){
				reader = new BufferedReader(new InputStreamReader(architectScriptIs));
			}else{
				final File jsFile = new File("/" + architectScriptName);
				reader = new BufferedReader(new FileReader(jsFile));
			}

			// Any failure, including a missing file, leaves the result null.
			scriptContent =  readAllLines(reader);
		} catch (Exception e) {
			Log.e(logTag, "could not read " + architectScriptName, e);
		}

		return scriptContent;
	}

	/**
	 * reads all line of the given BufferedReader
	 * @param reader BufferedReader to read
	 * @return Content of the reader as String
	 * @throws IOException	if an I/O error occurs
	 */
	private static String readAllLines(final BufferedReader reader) throws IOException {
		String line = null;
		StringBuilder sBuilder = new StringBuilder();

		// The reader is closed after a full read and after a failed one alike.
		try {
			while ( (line = reader.readLine() ) != null) {
				sBuilder.append(line + "\n");
			}
		} finally {
			reader.close();
		}
		return sBuilder.toString();
	}

	/**
	 *	replaces the architect.js script tag with an inline script holding the architect.js code
	 * @param document	document rendered by webview
	 * @param context	current activity's context to load resource from
	 */
	public static void injectArchitectScript(final Document document, final Context context){
		// Only the first matching script tag is replaced; any others stay as they are.
		final Elements scriptTags = document.getElementsByAttributeValueContaining("src", "architect://architect.js");

		if(scriptTags.size() > 0){
			final Element first = scriptTags.first();
			if(first != null){
				final String architectScriptContent = ImageLoaderUtil.readArchitectScript(context);
				// An unreadable script leaves the tag as it is, rather than inserting the text "null".
				if(architectScriptContent == null){
					return;
				}
				final Document parseBodyFragment = Jsoup.parseBodyFragment("<script type=\"text/javascript\"> " + architectScriptContent + "</script>");
				final Element scriptElement = parseBodyFragment.getElementsByAttribute("type").first();
				first.replaceWith(scriptElement);
			}
		}
	}

	/**
	 * generates the bitmap for a text label, based on the given styling options
	 * @param text String
	 * @param fontStyle {@link StyleOptionsFont}
	 * @return {@link BitmapDataWithSize} holding the pixels of the image and the size for the view
	 */
	public static BitmapDataWithSize createTextImage(final String text, final StyleOptionsFont fontStyle){
		// no fontSettings to render, skip creating bitmap
		if(fontStyle == null){
			return null;
		}
		// setting up font paint
		final Paint fontPaint = new Paint();
		fontPaint.setColor(fontStyle.getFontColor());
		fontPaint.setAntiAlias(true);
		fontPaint.setTextAlign(Align.LEFT);
		fontPaint.setTextSize(32);
		switch (fontStyle.getFontStyle()) {
		case Typeface.BOLD:
			fontPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			break;
		case Typeface.ITALIC:
			fontPaint.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
			// A negative skew slants the text to the right for the italic look.
			fontPaint.setTextSkewX(-0.25f);
			break;
		default:
			break;
		}

		// scale up the text
		while(fontPaint.getTextSize() < 60 && fontPaint.measureText(text) < bitmapWidth){
			fontPaint.setTextSize(fontPaint.getTextSize()+1);
		}

		// scale down the text
		while(fontPaint.getTextSize() > 0 && fontPaint.measureText(text) > bitmapWidth){
			fontPaint.setTextSize(fontPaint.getTextSize()-1);
		}
		final int drawingPositionX = 0;
		// Ascent is negative, so its negation puts the baseline low enough for the tallest glyphs
		// to stay inside the bitmap.
		final int drawingPositionY = (int)Math.ceil(-fontPaint.ascent());
		final int textBoundsRight = (int)fontPaint.measureText(text);
		final int textBoundsBottom = drawingPositionY + (int)Math.ceil(fontPaint.descent());

		// setting up background paint
		final Paint backgroundPaint = new Paint();
		backgroundPaint.setColor(fontStyle.getBackgroundColor());
		backgroundPaint.setStyle(Style.FILL);
		backgroundPaint.setAntiAlias(true);

		// painting images
		final int bitmapHeight = textBoundsBottom<= ImageLoaderUtil.bitmapHeight?textBoundsBottom:ImageLoaderUtil.bitmapHeight;
		final Bitmap bitmap = Bitmap.createBitmap(ImageLoaderUtil.bitmapWidth, ImageLoaderUtil.bitmapHeight, Config.ARGB_8888);
		final Canvas canvas = new Canvas(bitmap);
		canvas.setDensity(Bitmap.DENSITY_NONE);
		// The background fills the whole bitmap, not just the text bounds.
		canvas.drawRect(canvas.getClipBounds(), backgroundPaint);
		canvas.drawText(text, drawingPositionX, drawingPositionY, fontPaint);

		final int[] colorValues = bitmapToPixels(bitmap);
		bitmap.recycle();
		return new BitmapDataWithSize(colorValues, bitmapHeight, textBoundsRight);
	}

	/**
	 * starts the media player activity for the given video on the ui thread
	 * @param activity activity to start the player from
	 * @param videoUrl url of the video
	 */
	public static void playVideo(final Activity activity,final String videoUrl) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final Intent playVideoIntent = new Intent(activity, MediaPlayerActivity.class);
				playVideoIntent.putExtra("mediaUri", videoUrl);
				playVideoIntent.putExtra("mediatype", "video");
				activity.startActivity(playVideoIntent);
			}
		});
	}

}
