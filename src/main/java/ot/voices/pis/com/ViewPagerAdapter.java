/*
 * Builds the gallery's ViewPager pages from photo files kept under evpvoice/evpphoto on external
 * storage. There is one page per entry of nomefile, while each page's title and picture come from
 * nomifoto at the same position. Each page's delete button removes that photo file and sets
 * galleria.refresh_view, but the adapter never drops the page itself. When nomifoto has one
 * element, galleria.zero tells a real photo from the empty placeholder. getResizedBitmap and
 * loadBitmap are helpers that the paging methods here do not call.
 */
package ot.voices.pis.com;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ViewPagerAdapter extends PagerAdapter{

    LayoutInflater inflater;
    /**
     * Static and assigned by every constructor, so all adapters share the context passed last;
     * inflation and the button animation both use it.
     */
    public static Context context;
    String[] nomefile;
    String[] nomifoto;
    /**
     * Static and replaced for each photo page built, so it only ever holds the scaler of the most
     * recently created page.
     */
    public static BitmapScaler scaler;

    public ViewPagerAdapter(Context context, String[] nomefile, String[] nomifoto) {
        this.context = context;
        this.nomefile = nomefile;
        this.nomifoto = nomifoto;
    }

    @Override
    public int getCount() {
        // Page count follows nomefile, while page content comes from nomifoto, so both arrays must
        // have the same length.
        return nomefile.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated view itself as the page key, so identity comparison
        // is enough; this cast and the one in destroyItem need galleria_item's root to be a
        // LinearLayout.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.galleria_item, container, false);
        // Locate the views in galleria_item.xml
        final TextView txtnome = (TextView) itemView.findViewById(R.id.nomefile);
        final Button canc = (Button) itemView.findViewById(R.id.buttoncanc);
        // The listener captures position, so each page deletes its own entry; the one-element
        // branch uses index 0 instead.
        canc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("file da cancellare",txtnome.getText().toString());
                galleria.refresh_view=true;
                // A one-element nomifoto array means either one real photo or the empty placeholder,
                // so galleria.zero decides whether nomifoto[0] is a file to delete.
                if (nomifoto.length>1) {
                    File auxFile = new File(Environment.getExternalStorageDirectory()+"/evpvoice/evpphoto/" + nomifoto[position]);
                    // The result of delete() is ignored, and the page stays in the pager until
                    // galleria acts on refresh_view.
                    auxFile.delete();
                    galleria.refresh_view=true;
                }else if(nomifoto.length==1 && galleria.zero==false){
                    File auxFile = new File(Environment.getExternalStorageDirectory()+"/evpvoice/evpphoto/" + nomifoto[0]);
                    auxFile.delete();
                    galleria.refresh_view=true;
                }
                Animation anim = AnimationUtils.loadAnimation(context, R.anim.butt_anim);
                canc.startAnimation(anim);
            }
        });

        ImageView imgfoto = (ImageView) itemView.findViewById(R.id.immagine);
        Log.i("Numero di elementi",String.valueOf(nomifoto.length));
        // These branches mirror the delete branches. An empty nomifoto matches none of them,
        // leaving the layout's own text, picture and button state.
        if(nomifoto.length>1) {
            txtnome.setText(nomifoto[position].toString());
            File auxFile = new File(Environment.getExternalStorageDirectory()+"/evpvoice/evpphoto/" + nomifoto[position].toString());
            try {
                // The scaler is built from the file and the value 500, and its scaled bitmap
                // replaces the layout's picture only if no IOException is thrown first.
                scaler=new BitmapScaler(auxFile,500);
                imgfoto.setImageBitmap(scaler.getScaled());
            } catch (IOException e) {
                // A file that cannot be decoded keeps the layout's noimage picture.
            }

            canc.setVisibility(View.VISIBLE);
        }else if(nomifoto.length==1 && galleria.zero==false){
            txtnome.setText(nomifoto[0].toString());
            File auxFile = new File(Environment.getExternalStorageDirectory()+"/evpvoice/evpphoto/" + nomifoto[0].toString());
            try {
                scaler=new BitmapScaler(auxFile,500);
                imgfoto.setImageBitmap(scaler.getScaled());
            } catch (IOException e) {

            }

            canc.setVisibility(View.VISIBLE);
        }else if(nomifoto.length==1 && galleria.zero==true){
            txtnome.setText("NO PICTURES");
            imgfoto.setImageResource(R.drawable.noimage);
            canc.setVisibility(View.GONE);
        }
        ((ViewPager) container).addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((LinearLayout) object);
    }

    // Used for resizing the image
    public static Bitmap getResizedBitmap(Bitmap image, int newHeight, int newWidth) {
        // The scale factors are computed per axis, so a 1000x500 image asked for newHeight 250 and
        // newWidth 500 gets 0.5 on both axes; unequal ratios stretch the image. Note that height
        // comes before width in the parameters.
        int width = image.getWidth();
        int height = image.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(image, 0, 0, width, height, matrix, false);
        return resizedBitmap;
    }

    /**
     * Any failure while opening or decoding is printed and yields null, as does data that
     * BitmapFactory cannot decode. Reads go through an 8192-byte buffer.
     */
    public Bitmap loadBitmap(String URL) {
        Bitmap bitmap = null;
        InputStream in = null;
        BufferedInputStream buf = null;
        try {
            URL url = new URL(URL);
            URLConnection conn = url.openConnection();
            conn.connect();
            in = conn.getInputStream();
            buf = new BufferedInputStream(in, 8192);
            bitmap = BitmapFactory.decodeStream(buf);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The buffered stream is closed first and then the raw stream; each close is guarded
            // separately, so a failure in one does not skip the other.
            if (buf != null) {
                try {
                    buf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }
}
