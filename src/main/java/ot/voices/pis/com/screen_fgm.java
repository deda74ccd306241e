/*
 * Shows live magnetometer readings as an animated three-line graph, and acts as a launcher screen
 * whose buttons open the app's other activities. onStart registers for magnetic-field and
 * proximity events and starts a handler loop that redraws the graph. onSensorChanged stores each
 * magnetic reading, taken relative to a baseline, in static fields; the getRandom methods read
 * those fields to add jitter to the plotted waves. When any relative axis rises above the
 * threshold shown in Testo_autoscatto, the recorder activity entity is started once and the host
 * activity finishes. The static flag main.costante_apertura_registratore_una_volta, cleared in
 * onResume and set in onPause or on launch, stops that jump from repeating, and two seek bars set
 * the sensitivity and the threshold, saved through writefile under the keys sense and autosc.
 */
package ot.voices.pis.com;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GraphView.GraphViewData;
import com.jjoe64.graphview.GraphViewSeries;
import com.jjoe64.graphview.LineGraphView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Calendar;

import static java.lang.Math.abs;
import static java.lang.Math.sqrt;

/**
 * A framework Fragment that is also its own sensor listener. Most state is public static, so the
 * anonymous listeners and the handler loop reach it, and it is shared by every instance of this
 * class in the process.
 */
@SuppressWarnings("deprecation")
public class screen_fgm extends Fragment implements SensorEventListener {

	/**
	 * Both managers come from the same system service in onCreate. One carries the magnetic-field
	 * registration and the other the proximity one, and unregisterSensorListener clears both.
	 */
	public static SensorManager
			mySensorManager;
	public static SensorManager mySensorManager1;

	public static Integer numfotofatte = 0;
	public static ImageButton reset, reset2, camera, chat, facebook, sharing, spectogramma, registrat, radar, Lista_reg, Ghost_tv;
	public static TextView assex, assey, assez, Testo_sens, Testo_autoscatto;
	public static SeekBar barra_sens, barra_autoscatto;
	private final Handler mHandler = new Handler(); // used to schedule another
													// event after a delay
	private Runnable mTimer1; // the runnable that is used to call 'one step' of
							  // the plot updating
	public static GraphViewSeries exampleSeries1; // data
	public static GraphViewSeries exampleSeries2; // data
	public static GraphViewSeries exampleSeries3; // data
	/**
	 * Reusable 150-point buffers, one per series, which each graph tick refills before passing
	 * them to resetData.
	 */
	public static GraphView.GraphViewData[] data;
	public static GraphView.GraphViewData[] data1;
	public static GraphView.GraphViewData[] data2;

	GraphViewSeries.GraphViewSeriesStyle seriesStyle = new GraphViewSeries.GraphViewSeriesStyle();

	public static FrameLayout Layout_graph;

	/**
	 * While false, the next magnetic event takes its raw reading as the baseline; onStart clears
	 * it, so each start rezeroes the axes.
	 */
	public static boolean switch1 = false;
	public static boolean switch2 = false;

	public static Animation shake;

	public static ImageView test;

	public static File file;

	/**
	 * Fetches the sensor service here, before onStart, because onStart registers through these
	 * managers.
	 */
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mySensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
		mySensorManager1 = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);

	}

	/**
	 * SELECT_PICTURE, TAKE_PICTURE and PICTURE_RESULT all equal 0, so onActivityResult's
	 * TAKE_PICTURE case handles any result with request code 0.
	 */
	protected static final int SELECT_PICTURE = 0;
	protected static final int REQUEST_CODE = 1;
	protected static final int TAKE_PICTURE = 0;
	protected static final int PICTURE_RESULT = 0;
	/**
	 * Set by the camera click just before the capture intent starts, and read back in
	 * onActivityResult to find the photo the camera app wrote.
	 */
	static Uri capturedImageUri = null;
	public static Context thiscontext;
	/**
	 * sensoreMx0 to sensoreMz0 hold the latest raw magnetic axes and resetx to resetz the
	 * baseline. sensoreMx to sensoreMz hold raw minus baseline, which drives both the graph jitter
	 * and the auto-record check.
	 */
	public static Integer val_unico, sensoreMx = 0, sensoreMy = 0,
			sensoreMz = 0, sensoreMx0 = 0, sensoreMy0 = 0, sensoreMz0 = 0,
			resetx = 0, resety = 0, resetz = 0, costantX = 0, costantY = 0,
			costantZ = 0, costantX2 = 0, costantY2 = 0, costantZ2 = 0;
	public static Double v;

	/**
	 * Set to true just before the threshold-triggered start of entity, marking that start as
	 * automatic rather than a button press.
	 */
	public static boolean automatico=false;

	public static Intent i_fac;



	/**
	 * Inflates the layout, binds the static widget fields, restores the saved slider values and
	 * wires one handler per button; the graph itself is added later in onStart.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {



		View V=inflater.inflate(ot.voices.pis.com.R.layout.frag_screen, container,false);

		assex = (TextView) V.findViewById(ot.voices.pis.com.R.id.AsseX);
		assey = (TextView) V.findViewById(ot.voices.pis.com.R.id.AsseY);
		assez = (TextView) V.findViewById(ot.voices.pis.com.R.id.AsseZ);
		barra_sens = (SeekBar) V.findViewById(ot.voices.pis.com.R.id.barrasensibilita);
		Testo_sens = (TextView) V.findViewById(ot.voices.pis.com.R.id.testosensibilita);
		barra_autoscatto = (SeekBar) V.findViewById(R.id.autoscatto);

		barra_autoscatto.setMax(1500);
		barra_autoscatto.setProgress(300);
		Testo_autoscatto = (TextView) V.findViewById(ot.voices.pis.com.R.id.testoautoscatto);
		test= (ImageView) V.findViewById(R.id.test);
		spectogramma = (ImageButton) V.findViewById(ot.voices.pis.com.R.id.spectogr);
		registrat = (ImageButton) V.findViewById(ot.voices.pis.com.R.id.registratore);
		Lista_reg = (ImageButton) V.findViewById(R.id.registrazioni);
		facebook = (ImageButton) V.findViewById(ot.voices.pis.com.R.id.faceb);

		reset = (ImageButton) V.findViewById(ot.voices.pis.com.R.id.reset);
		reset2 = (ImageButton) V.findViewById(ot.voices.pis.com.R.id.reset2);
		camera = (ImageButton) V.findViewById(ot.voices.pis.com.R.id.camera);
		chat = (ImageButton) V.findViewById(ot.voices.pis.com.R.id.funzioni_online);
		radar = (ImageButton) V.findViewById(ot.voices.pis.com.R.id.radar);
		sharing = (ImageButton) V.findViewById(ot.voices.pis.com.R.id.share);
		Ghost_tv= (ImageButton) V.findViewById(ot.voices.pis.com.R.id.ghost_tv) ;


		shake = AnimationUtils.loadAnimation(getActivity(), R.anim.butt_anim2);

		Layout_graph = (FrameLayout) V.findViewById(ot.voices.pis.com.R.id.layout1);
		// Clears the graph container, which onStart fills with a new graph view.
		Layout_graph.removeAllViews();

		barra_sens.setMax(15);
		barra_sens.setProgress(10);

		barra_autoscatto.setMax(1500);
		barra_autoscatto.setProgress(300);

		// Restores saved settings. Any failure, such as a missing or non-numeric stored value,
		// skips the remaining steps, so the sliders not yet restored keep the defaults of 10 and
		// 300 set above.
		try {
			barra_sens.setProgress(Integer.valueOf(writefile
					.read("sense", getActivity())));
			sensibilita = barra_sens.getProgress();
			Testo_sens.setText(writefile.read("sense", getActivity()));

			int  valore=Integer.valueOf(writefile.read("autosc",getActivity()));

			// A stored threshold of 20 or less becomes 21, the same floor the slider listener
			// applies; a saved 5, for example, shows as 21.
			if(valore<=20){
				valore=21;
			}

			barra_autoscatto.setProgress(valore);
			Testo_autoscatto.setText(String.valueOf(valore));
		} catch (Exception e) {
		}

		// CREO LA DIRECTORY DELLE FOTO
		if (!new File(Environment.getExternalStorageDirectory() + "/evpvoice/evpphoto")
				.exists()) {
			// Makes the photo folder under external storage; the camera click repeats this check
			// before each shot.
			new File(Environment.getExternalStorageDirectory() + "/evpvoice/evpphoto")
					.mkdirs(); // CREO LA DIRECTORY "evpphoto"
		}
		// Opens the com.e.ghost_tv app when appInstalledOrNot finds it, otherwise its listing page
		// through an ACTION_VIEW intent.
		Ghost_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(appInstalledOrNot("com.e.ghost_tv",getActivity())){
					PackageManager packageManager = getActivity().getPackageManager();
					Intent LaunchIntent = packageManager.getLaunchIntentForPackage("com.e.ghost_tv");
					startActivity(LaunchIntent);
				}else{
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.e.ghost_tv"));
					startActivity(browserIntent);
				}
			}
		});
		/**
		 * start Sharing button
		 */
		sharing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				sharing.startAnimation(shake);

				Intent di3=new Intent();
				di3.setClass(getActivity(), web.class);
				di3.addFlags(   Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
									startActivity(di3);
			}
		});
		/**
		 * start forum
		 */
		chat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				chat.startAnimation(shake);

				Intent di3=new Intent();
				di3.setClass(getActivity(), forum.class);
				di3.addFlags(   Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(di3);
			}
		});
		/**
		 * bottone lista
		 */
		Lista_reg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Lista_reg.startAnimation(shake);

				Intent di3 = new Intent();
				di3.setClass(getActivity(), lista_audio.class);
				di3.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(di3);

			}
		});

		/**
		 * start camera
		 */
		camera.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("SimpleDateFormat")
			@Override
			public void onClick(View v) {

				camera.startAnimation(shake);
				Calendar cal = Calendar.getInstance();

				if (!new File(Environment
						.getExternalStorageDirectory()
						+ "/evpvoice/evpphoto").exists()) {
					new File(Environment
							.getExternalStorageDirectory()
							+ "/evpvoice/evpphoto").mkdirs();
				}

				// The photo is named IMG_ followed by the current millisecond clock value, so each
				// press gets its own file name.
				File file = new File(Environment
						.getExternalStorageDirectory()
						+ "/evpvoice/evpphoto/", "IMG_"
						+ cal.getTimeInMillis() + ".jpg");

				//se il file esiste viene eliminato e generato nuovamente
				if (!file.exists()) {
					// Both branches leave an empty file at the path, deleting any existing one
					// first. Creation errors are only printed, and the capture still starts.
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					file.delete();
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// Kept in the static field so onActivityResult can decode the image that the
				// camera app writes to this URI.
				capturedImageUri = Uri.fromFile(file);

				Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

				i.putExtra(MediaStore.EXTRA_OUTPUT, capturedImageUri);

				startActivityForResult(i, TAKE_PICTURE);
			}
		});
		camera.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Opens the gallery screen, then sets galleria's static refresh_view and conta
				// fields. Returning true consumes the long press, so the plain click handler does
				// not also run.
				Intent di3 = new Intent();
				di3.setClass(getActivity(), galleria.class);
				di3.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(di3);
				// girato valore per refresh gallery
				galleria.refresh_view = true;
				galleria.conta = 0;
				return true;
			}
		});
		/**
		 * start spectogramma
		 */
		spectogramma.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				spectogramma.startAnimation(shake);
				Intent di3=new Intent();
				di3.setClass(getActivity(), spettrog.class);
				di3.addFlags(   Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(di3);
			}
		});
		/**
		 * bottone per aprire il registratore
		 */
		registrat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				registrat.startAnimation(shake);

				// Unlike the other buttons, this one finishes the host activity after starting
				// entity, the same steps the automatic trigger takes.
				Intent di3 = new Intent();
				di3.setClass(getActivity(), entity.class);
				di3.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

				startActivity(di3);
				getActivity().finish();

			}
		});

		/**
		 * start facebook
		 */
		facebook.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				facebook.startAnimation(shake);

				String url = "http://www.facebook.com/pages/Sample-Page/100000000000000";

				// Opens the fixed page in whatever app handles ACTION_VIEW for the URL; i_fac
				// keeps the last such intent in a static field.
				i_fac = new Intent(Intent.ACTION_VIEW);
				Uri u_fac = Uri.parse(url);
				i_fac.setData(u_fac);

				startActivity(i_fac);
			}
		});

		/**
		 * start radar
		 */
		radar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				radar.startAnimation(shake);

				Intent di3 = new Intent();
				di3.setClass(getActivity(), treddi.class);
				di3.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

				startActivity(di3);

			}
		});

		/**
		 * start set 0 per riferimento sensori
		 */
		reset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				reset.startAnimation(shake);
				// Takes the latest raw reading as the new baseline, so the next event gives about
				// 0 on each axis; for example, raw 45 gives 45 − 45 = 0.
				resetx = sensoreMx0;
				resety = sensoreMy0;
				resetz = sensoreMz0;
				switch2 = true;

			}
		});
		/**
		 * reset 2
		 */
		reset2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				reset2.startAnimation(shake);
				// Sets the baseline to twice the latest raw reading, which flips the sign of the
				// relative values: raw 40 gives baseline 80, and a next reading of 40 gives 40 −
				// 80 = −40.
				resetx = sensoreMx0 * 2;
				resety = sensoreMy0 * 2;
				resetz = sensoreMz0 * 2;
				switch2 = true;
			}
		});

	return V;
	}


	/**
	 * Handles the camera result. On RESULT_OK it decodes the full image at capturedImageUri and
	 * shows it in the test view, and decode errors are only printed. Splash_activity.tot is reset
	 * to 0 for every result, whatever the request code.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("Result code", "" + resultCode);
		Splash_activity.tot = 0;
		switch (requestCode) {

			case TAKE_PICTURE:
				if (resultCode == Activity.RESULT_OK) {
					try {

						Bitmap bitmap;

						bitmap = MediaStore.Images.Media.getBitmap(getActivity()
								.getApplicationContext()
								.getContentResolver(), capturedImageUri);
						test.setImageBitmap(bitmap);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {

// The whole handler runs inside one try, so any exception, such as a threshold label that is not a
// number, silently ends the handling of that event.
try {

	if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
		// A proximity value of 0 turns the graph container red; any non-zero value makes it
		// transparent again.
		FrameLayout Sens_prox = (FrameLayout) getActivity().findViewById(R.id.layout1);

		if (event.values[0] == 0) {
			Sens_prox.setBackgroundColor(Color.RED);
		} else {
			Sens_prox.setBackgroundColor(Color.TRANSPARENT);
		}
	}
	if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {

		// The float axes are cast to int, dropping the fraction toward zero: 45.8 becomes 45 and
		// −45.8 becomes −45.
		sensoreMx0 = (int) event.values[0];
		sensoreMy0 = (int) event.values[1];
		sensoreMz0 = (int) event.values[2];
		sensoreMx = (int) event.values[0];
		sensoreMy = (int) event.values[1];
		sensoreMz = (int) event.values[2];

		// IMPLEMENTAZIONE  ZERO VOLT SENSORE
		if ((switch1 == false)) {
			// Runs on the first magnetic event after onStart, so that reading becomes the zero
			// point.
			resetx = sensoreMx0;
			resety = sensoreMy0;
			resetz = sensoreMz0;
			switch1 = true;
		}

		// The baseline is subtracted whatever its sign. For example, a reading of 30 with a
		// baseline of 20 gives 10, and a reading of -30 with a baseline of -20 gives -10.
		sensoreMx = sensoreMx - resetx;
		sensoreMy = sensoreMy - resety;
		sensoreMz = sensoreMz - resetz;

		// modulo del campo magnetico
		val_unico = (int) sqrt(event.values[0] * event.values[0]
				+ event.values[1] * event.values[1] + event.values[2]
				* event.values[2]);

		// COSTANTE REGISTRATORE .... UNA VOLTA
		if (main.costante_apertura_registratore_una_volta) {

			Log.i("VAriabile", String.valueOf("vero"));
		}

		// avvio automatico del registratore oltre la soglia di autoscatto
		if ((sensoreMx > Integer.valueOf(Testo_autoscatto.getText()
				.toString()))
				|| (sensoreMy > Integer.valueOf(Testo_autoscatto.getText()
				.toString()))
				|| (sensoreMz > Integer.valueOf(Testo_autoscatto.getText()
				.toString()))) {

			// Reached when any relative axis is strictly above the threshold label. Only a
			// positive excess counts: with threshold 300, a value of 301 triggers and −500 does
			// not.
			try {
				// The flag makes this one-shot: after the first launch it stays true until
				// onResume clears it, so later readings above the threshold start nothing.
				if (!main.costante_apertura_registratore_una_volta) {
					main.costante_apertura_registratore_una_volta = true;
					// variabile key registrazione automatica
					automatico = true;

                        Intent di3 = new Intent();
                        di3.setClass(getActivity(), entity.class);
                        di3.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(di3);

                        getActivity().finish();
				}
			} catch (Exception e) {
			}

		}

		// The axis labels are cleared on every magnetic event, so the readings appear only in the
		// graph.
		assex.setText(null);
		assey.setText(null);
		assez.setText(null);

		// Both seek-bar listeners are attached again on every magnetic event, each call replacing
		// the bar's previous listener.
		barra_sens
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					// The value is saved only when the drag ends, while onProgressChanged updates
					// sensibilita and the label at each step.
					public void onStopTrackingTouch(SeekBar barra_sens) {
						try {
							writefile.write("sense", String.valueOf(barra_sens
									.getProgress()), getActivity());
						} catch (Exception e) {
						}

					}

					public void onStartTrackingTouch(SeekBar barra_sens) {
					}

					public void onProgressChanged(SeekBar barra_sens,
												  int progress, boolean fromUser) {
						// sensibilita sets the cutoff in the getRandom methods, while the graph
						// loop reads the bar's progress directly for the wave height.
						sensibilita = Integer.valueOf(barra_sens
								.getProgress());
						Testo_sens.setText(String.valueOf(barra_sens
								.getProgress()));

					}
				});

		/**
		 * barra autoscatto *gestione evento
		 */

		barra_autoscatto
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					public void onStopTrackingTouch(SeekBar barra_sens) {
						try {
							// Positions of 20 or less are saved as 21, so a threshold saved here
							// is always at least 21.
							if (barra_autoscatto.getProgress() > 20) {
								writefile.write("autosc", String.valueOf(barra_autoscatto
										.getProgress()), getActivity());
							} else
								writefile.write("autosc", "21", getActivity());
						} catch (Exception e) {
						}

					}

					public void onStartTrackingTouch(SeekBar barra_sens) {
					}

					public void onProgressChanged(SeekBar barra_autoscatto,
												  int progress, boolean fromUser) {

						// The label, which the auto-record check parses, ignores positions of 20
						// or less, so it keeps the last value above 20.
						if(barra_autoscatto.getProgress()>20) {
							Testo_autoscatto.setText(String.valueOf(barra_autoscatto
									.getProgress()));
						}

					}

				});
	}
	} catch (Exception e1) {
	}

	}

	/**
	 * Returns the jitter for the X series from the relative X reading. A noise margin, chosen by
	 * the band that |sensoreMx| falls in, is subtracted from the reading's size, and a random
	 * integer below that size is added; readings under sensibilita count as 0. With sensibilita
	 * 10: |sensoreMx| = 30 gives margin 7 and a result from 23 to 52, |sensoreMx| = 5 gives −2,
	 * and 0 gives −3, the default margin.
	 */
	private double getRandomX() {
		double rangedisturbo = 3;

		if ((abs(sensoreMx) > 0 && abs(sensoreMx) <= 14)) {
			rangedisturbo = 2;
		} else if ((abs(sensoreMx) > 14 && abs(sensoreMx) <= 25)) {
			rangedisturbo = 4;
		} else if ((abs(sensoreMx) > 25 && abs(sensoreMx) <= 40)) {
			rangedisturbo = 7;
		} else if ((abs(sensoreMx) > 40 && abs(sensoreMx) <= 60)) {
			rangedisturbo = 8;
		} else if ((abs(sensoreMx) > 60 && abs(sensoreMx) <= 100)) {
			rangedisturbo = 10;
		} else if ((abs(sensoreMx) > 100 && abs(sensoreMx) <= 150)) {
			rangedisturbo = 15;
		} else if ((abs(sensoreMx) > 150 && abs(sensoreMx) <= 250)) {
			rangedisturbo = 20;
		} else if ((abs(sensoreMx) > 250 && abs(sensoreMx) <= 400)) {
			rangedisturbo = 30;
		} else if ((abs(sensoreMx) > 400)) {
			rangedisturbo = 50;
		}

		double costante;

		if (abs(sensoreMx) < sensibilita) {
			costante = 0;
		}
		else {
			costante = abs(sensoreMx); // perchè il dato del sensore
			// viene preso in modulo
		}
		return (costante - rangedisturbo)
				+ (int) (Math.random() * (costante)); // creazione
		// random valore
	}

	/**
	 * Same scheme as getRandomX for the Y reading, except that the 26 to 40 band uses margin 6
	 * instead of 7; for example, |sensoreMy| = 30 gives 24 to 53.
	 */
	private double getRandomY() {
		double rangedisturbo = 3;

		if ((abs(sensoreMy) > 0 && abs(sensoreMy) <= 14)) {
			rangedisturbo = 2;
		} else if ((abs(sensoreMy) > 14 && abs(sensoreMy) <= 25)) {
			rangedisturbo = 4;
		} else if ((abs(sensoreMy) > 25 && abs(sensoreMy) <= 40)) {
			rangedisturbo = 6;
		} else if ((abs(sensoreMy) > 40 && abs(sensoreMy) <= 60)) {
			rangedisturbo = 8;
		} else if ((abs(sensoreMy) > 60 && abs(sensoreMy) <= 100)) {
			rangedisturbo = 10;
		} else if ((abs(sensoreMy) > 100 && abs(sensoreMy) <= 150)) {
			rangedisturbo = 15;
		} else if ((abs(sensoreMy) > 150 && abs(sensoreMy) <= 250)) {
			rangedisturbo = 20;
		} else if ((abs(sensoreMy) > 250 && abs(sensoreMy) <= 400)) {
			rangedisturbo = 30;
		} else if ((abs(sensoreMy) > 400)) {
			rangedisturbo = 50;
		}


		double costante;
		if (abs(sensoreMy) < sensibilita) {
			costante = 0;
		} else {
			costante = abs(sensoreMy); // perchè il dato del sensore
			// viene preso in modulo
		}
		return (costante - rangedisturbo)
				+ (int) (Math.random() * (costante)); // creazione
		// random valore
	}

	/**
	 * Same bands as getRandomY, for the Z reading; the graph loop multiplies this result by the
	 * sensitivity and passes it through tan.
	 */
	private double getRandomZ() {
		double rangedisturbo = 3;

		if (abs(sensoreMz) > 0 && abs(sensoreMz) <= 14) {
			rangedisturbo = 2;
		} else if (abs(sensoreMz) > 14 && abs(sensoreMz) <= 25) {
			rangedisturbo = 4;
		} else if (abs(sensoreMz) > 25 && abs(sensoreMz) <= 40) {
			rangedisturbo = 6;
		} else if (abs(sensoreMz) > 40 && abs(sensoreMz) <= 60) {
			rangedisturbo = 8;
		} else if (abs(sensoreMz) > 60 && abs(sensoreMz) <= 100) {
			rangedisturbo = 10;
		} else if (abs(sensoreMz) > 100 && abs(sensoreMz) <= 150) {
			rangedisturbo = 15;
		} else if (abs(sensoreMz) > 150 && abs(sensoreMz) <= 250) {
			rangedisturbo = 20;
		} else if (abs(sensoreMz) > 250 && abs(sensoreMz) <= 400) {
			rangedisturbo = 30;
		} else if (abs(sensoreMz) > 400) {
			rangedisturbo = 50;
		}

		double costante;
		if (abs(sensoreMz) < sensibilita) {
			costante = 0;
		} else {
			costante = abs(sensoreMz); // perchè il dato del sensore
			// viene preso in modulo
		}
		return (costante - rangedisturbo)
				+ (int) (Math.random() * (costante)); // creazione
		// random valore
	}

	/**
	 * Accuracy changes are ignored, so readings are used whatever accuracy the sensor reports.
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	public static int i = 0;

	// key per sensibilita' grafico
	public static int sensibilita = 10;

	/**
	 * Rezeroes the baseline, re-registers the sensors, builds the three series and buffers, starts
	 * the 10 ms loop and puts a new graph into layout1. Unregistering first drops any earlier
	 * registration before the two new ones are made.
	 */
	@Override
	public void onStart() {
		super.onStart();

		switch1 = false;
		unregisterSensorListener();
		registerSensorListener();

		// These six starting points are replaced on the first tick, when resetData swaps in the
		// 150-point buffers.
		exampleSeries1 = new GraphViewSeries(new GraphViewData[] {
				// data
				// settati a piacere
				new GraphViewData(1, 2.0d), new GraphViewData(2, 1.5d),
				new GraphViewData(2.5, 3.0d), new GraphViewData(3, 2.5d),
				new GraphViewData(4, 1.0d), new GraphViewData(5, 3.0d) });

		exampleSeries2 = new GraphViewSeries(new GraphViewData[] {
				// data
				// settati
				// a
				// piacere
				new GraphViewData(1, 2.0d), new GraphViewData(2, 1.5d),
				new GraphViewData(2.5, 3.0d), new GraphViewData(3, 2.5d),
				new GraphViewData(4, 1.0d), new GraphViewData(5, 3.0d) });

		exampleSeries3 = new GraphViewSeries(new GraphViewData[] {
				// data
				// settati
				// a
				// piacere
				new GraphViewData(1, 2.0d), new GraphViewData(2, 1.5d),
				new GraphViewData(2.5, 3.0d), new GraphViewData(3, 2.5d),
				new GraphViewData(4, 1.0d), new GraphViewData(5, 3.0d) });
		data = new GraphViewData[150];
		data1 = new GraphViewData[150];
		data2 = new GraphViewData[150];

		// Every 10 ms this rebuilds all three series, 150 points each, and schedules itself again.
		// The loop keeps running until onStop removes it.
		mTimer1 = new Runnable() {
			@Override
			public void run() {
				// Wave height is the sensitivity bar's progress times 100 (progress 10 gives
				// ±1000), plus the X jitter. v grows by 0.2 per point, so 150 points span 30
				// radians, about 4.8 sine periods.
				double v = 0;
				int i;

				for (i = 0; i < 150; ++i) {
					v += 0.2;

					data[i] = new GraphViewData(i, Math.sin(v)
							* Integer.valueOf((barra_sens.getProgress() * 100))
							+ getRandomX());// grandezza
					// onde
					// pricipali***
				}
				exampleSeries1.resetData(data);

				double v1 = 0;

				for (i = 0; i < 150; ++i) {
					v1 += 0.2;

					// The second series uses sin(−v1), the first wave mirrored about zero, plus
					// the Y jitter.
					data1[i] = new GraphViewData(i, Math.sin(-v1)
							* Integer.valueOf((barra_sens.getProgress() * 100))
							+ getRandomY());// grandezza onde pricipali***
				}
				exampleSeries2.resetData(data1);

				double v2 = 0;

				for (i = 0; i < 150; ++i) {
					v2 += 0.2;

					// Each third-series point is tan of the Z jitter times the bar's progress; for
					// example, progress 10 and jitter 23 give tan(230).
					data2[i] = new GraphViewData(
							i,
							Math.tan(getRandomZ()
									* Integer.valueOf((barra_sens
									.getProgress()))));// grandezza
					// onde
					// pricipali***
				}
				exampleSeries3.resetData(data2);

				mHandler.postDelayed(this, 10);
			}
		};
		mHandler.postDelayed(mTimer1, 10);

		GraphView graphView = new LineGraphView(getActivity()
				, getString(R.string.titolo_valori) // heading
		);
		graphView.addSeries(exampleSeries1); // data
		graphView.addSeries(exampleSeries2); // data
		graphView.addSeries(exampleSeries3); // data

		graphView.getGraphViewStyle().setHorizontalLabelsColor(Color.YELLOW);
		graphView.getGraphViewStyle().setVerticalLabelsColor(Color.CYAN);
		graphView.setShowHorizontalLabels(false);

		// Shows 150 x units starting at 1, which matches the buffer length.
		graphView.setViewPort(1, 150);

		graphView.setScalable(true);
		graphView.setScrollable(true);

		// layout1 is looked up through the activity, so the fragment's view must already be
		// attached. It is the same container that onCreateView cleared and the proximity handler
		// colours.
		FrameLayout layout = (FrameLayout) getActivity().findViewById(
				R.id.layout1);

		layout.removeAllViews();
		layout.addView(graphView);

	}

	/**
	 * Removing mTimer1 ends the redraw loop; the sensors are unregistered separately, in onPause.
	 */
	public void onStop() {
		super.onStop();
		mHandler.removeCallbacks(mTimer1);
	}

	/**
	 * Unregisters the sensors and sets the flag to true, which blocks the auto-record launch until
	 * onResume clears it.
	 */
	public void onPause() {
		super.onPause();
		unregisterSensorListener();
		main.costante_apertura_registratore_una_volta = true;
	}

	/**
	 * Registers the sensors again and rearms the auto-record trigger by clearing the flag.
	 */
	public void onResume() {
		super.onResume();
		try {
			registerSensorListener();
			main.costante_apertura_registratore_una_volta = false;
		} catch (Exception e) {
		}
	}

	/**
	 * Both sensors report at the UI rate to this fragment. A sensor that the device lacks is null,
	 * and registerListener then registers nothing.
	 */
	private void registerSensorListener() {
		mySensorManager.registerListener(this, mySensorManager
						.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
				SensorManager.SENSOR_DELAY_UI);
		mySensorManager1.registerListener(this, mySensorManager1
						.getDefaultSensor(Sensor.TYPE_PROXIMITY),
				SensorManager.SENSOR_DELAY_UI);
	}

	/**
	 * Removes this fragment from every sensor on both managers.
	 */
	private void unregisterSensorListener() {
		mySensorManager.unregisterListener(this);
		mySensorManager1.unregisterListener(this);
	}

	/**
	 * Fragment declares no onBackPressed, so the framework does not call this method; it forwards
	 * to the host activity's back handling.
	 */
	public void onBackPressed() {
		Log.i("CHIUSURA APPLICAZIONE", "ok");
		getActivity().onBackPressed();
	}


	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed, and that is
	 * the only case mapped to false.
	 */
	private static boolean appInstalledOrNot(String packagename, Context context){
		PackageManager pm = context.getPackageManager();
		boolean app_installed = false;
		try{
			android.content.pm.PackageInfo packageInfo = pm.getPackageInfo(packagename, android.content.pm.PackageManager.GET_ACTIVITIES);
			app_installed = true;
		}catch (android.content.pm.PackageManager.NameNotFoundException exception)
		{
			app_installed = false;
		}
		return app_installed ;
	}
}
