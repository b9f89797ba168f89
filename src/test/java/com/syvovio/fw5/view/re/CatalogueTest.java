/*
 * Checks the product catalogue from its own launcher entry: after sign-in, the first start
 * downloads the catalogue from the server, then the bike grid, sub-model grid and detail gallery
 * open in turn. Pictures are compared by the colour of the middle pixel of each cell's bitmap.
 * Screens are followed by reading the next started intent from the current activity's shadow and
 * building it. The last tests check that a second start skips the download, and that a failed
 * download shows an alert, closes the progress dialog and clears the in-progress flag.
 */
package com.syvovio.fw5.view.re;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.fw5.AppTestCase;
import com.syvovio.fw5.asyncTask.CatlogListAsyncTask;
import com.syvovio.fw5.control.Storage;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Native graphics mode makes bitmaps hold real pixels, which pictures reads.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CatalogueTest extends AppTestCase {

	/** Starts the launcher entry labelled "Product Catalogue", as a tap on its icon does. */
	private static Activity startCatalogue() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.syvovio.fw5");
		for (ResolveInfo entry : pm.queryIntentActivities(main, 0)) {
			// Entries are matched by their label, so the activity is found without naming its
			// class; if no label matches, the test fails below.
			if ("Product Catalogue".equals(entry.loadLabel(pm).toString())) {
				Intent intent = new Intent(main).setClassName(entry.activityInfo.packageName, entry.activityInfo.name);
				return Robolectric.buildActivity(loadClass(intent), intent).setup().get();
			}
		}
		throw new AssertionError("no launcher entry for the catalogue");
	}

	/** The activity that from started last, started; null if none. */
	private static Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// This returns null when nothing was started, which the failure test relies on.
		return intent == null ? null : Robolectric.buildActivity(loadClass(intent), intent).setup().get();
	}

	/** Taps the cell at position of the AdapterView id and follows the activity it starts. */
	private static Activity tap(Activity screen, int id, int position) throws Exception {
		// Settling first lets the adapter fill before it is read; a freshly rendered cell is
		// passed so that the listener gets a real view.
		settle();
		AdapterView<?> view = (AdapterView<?>) screen.findViewById(id);
		view.performItemClick(view.getAdapter().getView(position, null, view), position, 0);
		return next(screen);
	}

	/** Signs in, starts the catalogue and lets it download; returns the screen it opens. */
	private Activity downloadedCatalogue() throws Exception {
		signIn("demo", "demo123");
		Activity entry = startCatalogue();
		settle();
		return next(entry);
	}

	/** The colour in the middle of each cell's picture of the AdapterView id. */
	private static List<Integer> pictures(Activity screen, int id) {
		AdapterView<?> view = (AdapterView<?>) screen.findViewById(id);
		List<Integer> colours = new ArrayList<Integer>();
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			View cell = view.getAdapter().getView(i, null, view);
			// A cell is either the ImageView itself or a layout holding imgviewModel; the drawable
			// must be a BitmapDrawable, or the cast fails.
			ImageView image = (ImageView) (cell instanceof ImageView ? cell : cell.findViewById(R.id.imgviewModel));
			Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
			colours.add(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
		}
		return colours;
	}

	private static List<Integer> colours(String... names) {
		List<Integer> colours = new ArrayList<Integer>();
		for (String name : names) {
			// Color.parseColor gives the same ARGB ints that getPixel returns, for example #C62828
			// becomes 0xFFC62828, with full alpha.
			colours.add(Color.parseColor(name));
		}
		return colours;
	}

	@Test
	public void launcherEntryDownloadsTheCatalogueAndShowsItsBikes() throws Exception {
		Activity bikes = downloadedCatalogue();
		assertTrue(bikes instanceof ProductCatalogActivity);
		assertEquals(colours("#C62828", "#1565C0", "#2E7D32"), pictures(bikes, R.id.gridView1));
		Storage storage = new Storage(bikes);
		assertTrue(storage.getBoolean("CatlogDownloaded"));
		// After a finished download the downloaded flag is set, the in-progress flag is cleared
		// and the progress dialog is closed.
		assertFalse(storage.getBoolean("CatlogAsyncInProgress"));
		assertFalse(CatlogListAsyncTask.progressDialog.isShowing());
	}

	@Test
	public void aPageRowWithoutLevelIsLeftOutAndTheCatalogueStillOpens() throws Exception {
		// The inserted row sets no level column; the test expects that row to be left out while
		// the grid still shows the same three bikes.
		try (Connection c = server.database(); PreparedStatement p = c.prepareStatement("INSERT INTO CatalogItem (ID, Code, Name, RootParent, GroupNo) VALUES (?, ?, ?, ?, ?)")) {
			p.setInt(1, 1113);
			p.setString(2, "TR350P3");
			p.setString(3, "Trail 350 rear");
			p.setInt(4, 101);
			p.setInt(5, 111);
			p.executeUpdate();
		}
		Activity bikes = downloadedCatalogue();
		// alertMessage as the failure message shows whatever alert stopped the catalogue from
		// opening.
		assertTrue(alertMessage(), bikes instanceof ProductCatalogActivity);
		assertEquals(colours("#C62828", "#1565C0", "#2E7D32"), pictures(bikes, R.id.gridView1));
	}

	@Test
	public void aBikeOpensItsSubModelsAndPage() throws Exception {
		Activity models = tap(downloadedCatalogue(), R.id.gridView1, 0);
		assertTrue(models instanceof SubModelList);
		String page = shadowOf((WebView) models.findViewById(R.id.webView1)).getLastLoadedUrl();
		assertTrue(page, page.endsWith("/Trail500pro.html"));
		// Stripping the file scheme leaves the page's path, and the file's text must hold the
		// heading of the bike tapped.
		assertTrue(FileUtils.readFileToString(new File(page.substring("file:///".length())), StandardCharsets.UTF_8).contains("<h1>Trail</h1>"));
		assertEquals(colours("#EF6C00", "#F9A825"), pictures(models, R.id.gridviewsubmodel));
	}

	@Test
	public void aSubModelOpensCatlogDetailWithItsPages() throws Exception {
		Activity detail = tap(tap(downloadedCatalogue(), R.id.gridView1, 0), R.id.gridviewsubmodel, 0);
		assertTrue(detail instanceof CatlogDetail);
		assertEquals("Trail 350", ((TextView) detail.findViewById(R.id.txtCatDetailTitle)).getText().toString());
		assertEquals(colours("#AD1457", "#4E342E"), pictures(detail, R.id.galleryCatlogDetail));
		detail.findViewById(R.id.imgbtnBack_catlogdetail).performClick();
		// The back button must finish the detail screen.
		assertTrue(detail.isFinishing());
	}

	@Test
	public void secondStartOpensTheCatalogueWithoutDownloadingAgain() throws Exception {
		downloadedCatalogue();
		Dialog download = ShadowDialog.getLatestDialog();
		Activity bikes = next(startCatalogue());
		// The latest dialog is still the one from the first start, so the second start showed no
		// progress dialog and downloaded nothing.
		assertSame(download, ShadowDialog.getLatestDialog());
		assertEquals(colours("#C62828", "#1565C0", "#2E7D32"), pictures(bikes, R.id.gridView1));
	}

	@Test
	public void failedDownloadsAlertAndClearTheirFlagsSoALaterStartDownloads() throws Exception {
		// not signed in: the task has no server to ask
		Activity entry = startCatalogue();
		settle();
		assertNull(next(entry));
		// Without a sign-in, the task has no server to ask, so no screen opens and the alert
		// reports the bad response.
		assertTrue(alertMessage(), alertMessage().startsWith("Incorrect response from server"));
		assertFalse(CatlogListAsyncTask.progressDialog.isShowing());

		// signed in, but the network is gone after the first request
		signIn("demo", "demo123");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is saved so it can be restored below; setting it to null makes the
		// app see no connection.
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		entry = startCatalogue();
		settle();
		assertNull(next(entry));
		assertTrue(alertMessage(), alertMessage().startsWith("No network connection."));
		assertFalse(CatlogListAsyncTask.progressDialog.isShowing());
		// The in-progress flag is cleared on failure; otherwise the next start could not download.
		assertFalse(new Storage(entry).getBoolean("CatlogAsyncInProgress"));

		shadowOf(cm).setActiveNetworkInfo(network);
		entry = startCatalogue();
		settle();
		// With the network back, a new start downloads and opens the bike grid, which shows the
		// flags left by the failures were cleared.
		assertTrue(next(entry) instanceof ProductCatalogActivity);
	}
}
