package com.weldalor.huimengfun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The device's media store for the tests: a picked picture's content:// URI (…/images/media/n) answers its file path
 * (the DATA column); the media scanner the system asks about a camera's output file answers the same file.
 */
public class MediaStoreStandIn extends ContentProvider {

	static final List<String> FILES = new ArrayList<>();

	/** Registers an empty media store on the device. */
	public static void install() {
		FILES.clear();
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
	}

	/** The content:// URI the gallery answers for the file (the same one each time). */
	public static Uri uriOf(File file) {
		if (!FILES.contains(file.getPath())) {
			FILES.add(file.getPath());
		}
		return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(FILES.indexOf(file.getPath())));
	}

	/** The gallery's answer to the pick the screen asked for: the file's content:// URI, as the system hands it back. */
	public static void answerPick(Activity screen, Intent asked, File file) {
		shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(uriOf(file)));
		UiDriver.idleFor(0);
	}

	/** A picker's answer from a provider that gives no file path (here: one that does not answer at all). */
	public static void answerCloudPick(Activity screen, Intent asked) {
		shadowOf(screen).receiveResult(asked, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://com.example.cloud/pictures/1")));
		UiDriver.idleFor(0);
	}

	/** A small real PNG in the phone's pictures, its colour from the name, padded with zeros to size bytes (0: as it is). */
	public static File picture(String name, int size) throws IOException {
		BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, name.hashCode());
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Pictures");
		dir.mkdirs();
		File file = new File(dir, name);
		Files.write(file.toPath(), Arrays.copyOf(png.toByteArray(), Math.max(size, png.size())));
		return file;
	}

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
		return out;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		MatrixCursor cursor = new MatrixCursor(projection);
		cursor.addRow(new Object[] { FILES.get(Integer.parseInt(uri.getLastPathSegment())) });
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return "image/png";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
