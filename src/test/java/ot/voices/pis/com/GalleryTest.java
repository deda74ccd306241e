/*
 * Robolectric tests of the gallery reached by a long press on the main screen's camera button.
 * Each test writes files into evpvoice/evpphoto on the test's external storage, then reads the
 * ViewPager's child pages, sorted by left edge, to check their names, bitmap widths and delete
 * buttons. settle runs the main looper 500 ms ahead, so the gallery's 200 ms refresh check and the
 * pager's layout have run before pages are read.
 */
package ot.voices.pis.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

	private final File folder = new File(Environment.getExternalStorageDirectory(), "evpvoice/evpphoto");

	@Test
	public void deletingPhotosRebuildsThePagesDownToNoPictures() throws Exception {
		folder.mkdirs();
		photo("IMG_1.jpg", 1000, 800);
		photo("IMG_2.jpg", 1000, 800);
		ViewPager pager = openGallery();
		assertEquals(2, pager.getAdapter().getCount());
		List<View> pages = pages(pager);
		assertEquals("IMG_1.jpg", name(pages.get(0)));
		assertEquals("IMG_2.jpg", name(pages.get(1)));
		Bitmap scaled = ((BitmapDrawable) ((ImageView) pages.get(0).findViewById(R.id.immagine)).getDrawable()).getBitmap();
		// A 1000 by 800 photo is expected back as 500 by 400: half the width, with the 5:4 aspect
		// kept.
		assertEquals(500, scaled.getWidth());
		assertEquals(400, scaled.getHeight());

		pages.get(0).findViewById(R.id.buttoncanc).performClick();
		settle();
		assertTrue(!new File(folder, "IMG_1.jpg").exists());
		assertEquals(1, pager.getAdapter().getCount());
		assertEquals("IMG_2.jpg", name(pages(pager).get(0)));

		pages(pager).get(0).findViewById(R.id.buttoncanc).performClick();
		settle();
		assertEquals(0, folder.list().length);
		// With the folder empty the pager still holds one page, the NO PICTURES placeholder, whose
		// delete button is hidden.
		assertEquals(1, pager.getAdapter().getCount());
		View empty = pages(pager).get(0);
		assertEquals("NO PICTURES", name(empty));
		assertEquals(View.GONE, empty.findViewById(R.id.buttoncanc).getVisibility());
	}

	@Test
	public void aFileThatIsNoPictureKeepsTheNoImagePicture() throws Exception {
		folder.mkdirs();
		java.nio.file.Files.write(new File(folder, "IMG_2.jpg").toPath(), "not a picture".getBytes());
		ViewPager pager = openGallery();
		View page = pages(pager).get(0);
		assertEquals("IMG_2.jpg", name(page));
		assertEquals(View.VISIBLE, page.findViewById(R.id.buttoncanc).getVisibility());
		int noImageWidth = width(page);
		// A file that cannot be decoded still gets its own named page with a visible delete
		// button, but its picture is a fallback whose width differs from a scaled photo's 500.
		assertTrue(noImageWidth != 500);

		photo("IMG_1.jpg", 1000, 800);
		// Setting the flag makes the gallery's polling runnable rebuild the pages; IMG_1 sorts
		// before IMG_2, so the new photo becomes the first page.
		galleria.refresh_view = true;
		List<View> pages = pages(pager);
		assertEquals(500, width(pages.get(0)));
		assertEquals(noImageWidth, width(pages.get(1)));
	}

	private ViewPager openGallery() {
		main m = App.launch();
		m.findViewById(R.id.camera).performLongClick();
		return (ViewPager) App.open(m, galleria.class).findViewById(R.id.pager);
	}

	private void photo(String name, int width, int height) throws IOException {
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", new File(folder, name));
	}

	private static void settle() {
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
	}

	private static List<View> pages(ViewPager pager) {
		settle();
		List<View> pages = new ArrayList<View>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			pages.add(pager.getChildAt(i));
		}
		// A ViewPager's child order need not match page order, so the pages are sorted by where
		// they sit.
		pages.sort((a, b) -> Float.compare(a.getLeft(), b.getLeft()));
		return pages;
	}

	private static int width(View page) {
		return ((BitmapDrawable) ((ImageView) page.findViewById(R.id.immagine)).getDrawable()).getBitmap().getWidth();
	}

	private static String name(View page) {
		return ((TextView) page.findViewById(R.id.nomefile)).getText().toString();
	}
}
