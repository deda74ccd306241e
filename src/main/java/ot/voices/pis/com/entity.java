/*
 * Runs a timed voice-recording session. It records microphone audio to a WAV file under Voice on
 * external storage while a one-second ticker counts secondi down. Now and then the ticker picks a
 * random line from a raw word-list resource chosen by the device language, fades it in on screen,
 * speaks it with TextToSpeech and appends it with a time stamp to a text file under Texts.
 * onCreate wires the buttons and then either starts the session at once when screen_fgm.automatico
 * is true or waits for the registra toggle; both paths build the same ticker, which a Timer posts
 * to a main-thread Handler. State is shared through static fields (views, timers, the open reader,
 * the speech switch); the stop button and onDestroy stop the recorder, cancel the timers and shut
 * down speech, while the ticker's end stops recording and finishes the activity.
 */
package ot.voices.pis.com;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.AudioFormat;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import net.pmarks.chromadoze.ChromaDoze;

/**
 * Activity that owns the whole session and is also its own TextToSpeech init listener, so onInit
 * runs once the engine created in onCreate has started.
 */
public class entity extends Activity implements TextToSpeech.OnInitListener{

	public static Timer timer = new Timer();
	/**
	 * Player created by startPlaying and released and cleared by stopPlaying; it stays null until
	 * startPlaying runs.
	 */
	private MediaPlayer mPlayer = null;
	/**
	 * Engine built in onCreate with this activity as listener; pronuncia speaks through it, and
	 * the stop button and onDestroy stop and shut it down.
	 */
	private TextToSpeech tts;
    private TextView tempo1;
    /**
     * The views below are held in static fields, so each points at the view of the most recently
     * created instance of this activity.
     */
    public static TextView qualita;
    public static Button Noise,stop;
    public static TextView parola,testo;
    private TextView testo1;
    public static LinearLayout box1;
    public static LinearLayout LL2;
    /**
     * Seconds left in the session. The timer takes one off per 1000 ms tick, so 120
     * means two minutes. It is shown as-is in tempo1.
     */
    private Integer secondi=120;
    /**
     * Time taken once in onCreate; both the WAV and the text file names are built from it, so the
     * pair share one stamp.
     */
    public static GregorianCalendar ora;
    /**
     * A fresh calendar is made on each salvaparola call to stamp the logged word with the current
     * time.
     */
    public static Calendar cal;
	public static ToggleButton registra;
	public static Spinner spinner;
    public static LinearLayout grafico1;
    public static Canvas grafico;
    public static Canvas  grafico2;
    public static Canvas  grafico3;
    /**
     * Countdown started in automatic mode; its onFinish resets the counters and ends the activity.
     */
    public static CountDownTimer tim1;
    /**
     * Countdown started when the toggle is switched on in manual mode.
     */
    public static CountDownTimer tim;
	/**
	 * Full path of the WAV file, set in onCreate and handed to the recorder by startRecording.
	 */
	private static String mFileName = null;
	/**
	 * Full path of the text log that salvaparola appends to.
	 */
	private static String mFileNameTxt = null;
	/**
	 * Read by pronuncia: when false, words are still shown and logged but not spoken. The TTS
	 * button flips it.
	 */
	public static boolean tts_acceso = true;
	/**
	 * Recorder for the current session; startRecording makes a new one and stopRecording stops,
	 * releases and clears it.
	 */
	private static ExtAudioRecorder mRecorder;
	/**
	 * Timer that drives the one-second ticker; the stop button, the ticker's end and onDestroy
	 * cancel it when it is not null.
	 */
	public static Timer timer2;
	/**
	 * xx and period are set to 0 by the stop button, by onDestroy and by both countdowns'
	 * onFinish.
	 */
	public static Integer period = 100;
	public static boolean acceso = true;
	public static Integer xx=0;
	/**
	 * Paints coloured in onCreate: green, red, yellow, and green with text size 20.
	 */
	public static Paint conf = new Paint();
	public static Paint conf2 = new Paint();
	public static Paint conf3 = new Paint();
	public static Paint conf4 = new Paint();
	public static String lingua1;
	ArrayAdapter<Integer> adapter; 
	/**
	 * Reader over the word list picked on a tick; each pick replaces it, and it is closed at the
	 * end of that pick.
	 */
	public static BufferedReader fr; 
	/**
	 * Upper bound for the random line number of a pick; each list branch sets its own value before
	 * drawing.
	 */
	public static int numero_parole;
	/**
	 * Random draw made on each tick, from 1 to 1000 while more than 4 seconds remain; a word is
	 * shown only when it falls from 931 to 999.
	 */
	public static int var_num;
	/**
	 * Default locale as a string; its first two characters choose the word list, e.g. it_IT gives
	 * it.
	 */
	public String linguadefault;
	/**
	 * Sample rate in Hz as text, one of the spinner items; startRecording parses it with
	 * Integer.valueOf. Automatic mode sets it to 11025.
	 */
	public static String qualita_audio="8000";
	/**
	 * Line number to show, from 1 to numero_parole; lines are counted from 1 as they are read.
	 */
	public static int num_val_sensor;
	/**
	 * Last line read from fr; after a successful pick it holds the chosen line.
	 */
	public String line;
	/**
	 * Writer opened and closed inside each salvaparola call.
	 */
	public static BufferedWriter bw;
	
   @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.findentity);
        // Any exception thrown during setup ends it at that point, and the catch at the bottom
        // drops it, so views after the failing step stay unconfigured.
        try{
	    	  Button sec90 = (Button) findViewById(R.id.button90);        
	          Button sec120 = (Button) findViewById(R.id.button120);
	          Button sec180 = (Button) findViewById(R.id.button180);
	          final Button tts_but = (Button) findViewById(R.id.buttonTTS);
	  		  stop = (Button) findViewById(R.id.stop);
	  		  Noise = (Button) findViewById(R.id.noise); 
	          tempo1=(TextView)findViewById(R.id.tempo);
	    	  grafico1 = (LinearLayout) findViewById(R.id.grafico);
	    	  LL2 = (LinearLayout) findViewById(R.id.linearLayout6);
			  registra = (ToggleButton) findViewById(R.id.attiva);
	    	  box1 = (LinearLayout) findViewById(R.id.linearLayout5);
			  parola=(TextView) findViewById(R.id.textView2);
			  testo=(TextView) findViewById(R.id.textView1);
			  testo1 = (TextView)findViewById(R.id.TextView01);
	    	  // Labels are set here and do not follow the ids: button90 reads 2 Min and sets 120
	    	  // s, button120 reads 5 Min and sets 300 s, and button180 reads 10 Min and sets 600
	    	  // s.
	    	  sec180.setText("10 Min");
	    	  sec120.setText("5 Min");
	    	  sec90.setText("2 Min");
	          // Shows the starting count of 120 before any duration is picked.
	          tempo1.setText(String.valueOf(secondi));
	          conf.setColor(Color.GREEN);
	          conf2.setColor(Color.RED);
	          conf3.setColor(Color.YELLOW);
	          conf4.setColor(Color.GREEN);
	          conf4.setTextSize(20);
	          qualita = (TextView)findViewById(R.id.textView3);
	    	  // Opens the ChromaDoze activity so noise can play during the session; the stop paths
	    	  // later stop its output through ChromaDoze.mUiState.
	    	  Noise.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						  Intent di3 = new Intent();
						  di3.setClass(entity.this, ChromaDoze.class);
						  // FLAG_ACTIVITY_SINGLE_TOP reuses ChromaDoze if it is already on top of
						  // the task instead of stacking a second copy.
						  di3.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
						  startActivity(di3);			
					}
		 	  });
			  // Sample rates offered for recording; the spinner position (0, 1 or 2) is what gets
			  // stored, not the rate itself.
			  String items[] = new String[] {
					  "8000","11025","22050"
			    };
			    // This local spinner and the local adapter shadow the static spinner field and the
			    // adapter field, which stay unassigned here.
			    Spinner spinner = (Spinner) findViewById(R.id.spinner1);
			    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
			    android.R.layout.simple_spinner_item, items);
			    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			    spinner.setAdapter(adapter);
			    // Restores the last stored position under the key quality; if reading or parsing
			    // it throws, 0 is stored and the first item stays selected.
			    try{
			    	spinner.setSelection(Integer.valueOf(writefile.read("quality",this)));
			    }catch(Exception e){
			    	writefile.write("quality","0",this);
			    }
			    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
				   @Override
			        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				        // Keeps the chosen rate for startRecording and stores the position so the
				        // next onCreate restores it. The spinner also calls this for its initial
				        // selection once laid out.
				        qualita_audio= parent.getItemAtPosition(pos).toString();
				        writefile.write("quality",String.valueOf(pos),entity.this);
				    }
				    @Override
				    public void onNothingSelected(AdapterView<?> arg0) {
				    }
			    });
	    	  sec90.setOnClickListener(new Button.OnClickListener() {
	  			  @Override
		    	  public void onClick(View v) {
	  				// Each duration button resets secondi and the on-screen count; they are
	  				// disabled once a session starts, so the length is fixed for that session.
	  				secondi = 120;
		              tempo1.setText(String.valueOf(secondi));	        	   
		    	  }                 
		   	  });
		   	  sec120.setOnClickListener(new Button.OnClickListener() {
		  			  @Override
			    	  public void onClick(View v) {
		  				secondi = 300;
			              tempo1.setText(String.valueOf(secondi));	        	   
			    	  }                 
			   	  });
		   	  sec180.setOnClickListener(new Button.OnClickListener() {
		  			  @Override
			    	  public void onClick(View v) {
		  				secondi = 600;
			              tempo1.setText(String.valueOf(secondi));	        	   
			    	  }                 
			   	  });

          // Ends the session by hand. It stops recording and ChromaDoze output, cancels every
          // timer, resets shared state, shuts down speech and closes the activity; onDestroy then
          // runs the same steps again.
          stop.setOnClickListener(new Button.OnClickListener() {
	        @Override
	        public void onClick(View v) {
 	        	stopRecording();
		  		try{
		  			// ChromaDoze output is stopped only when its state reports it is not silent;
		  			// any exception from this is ignored.
		  			if(!ChromaDoze.mUiState.isSilent()){
						ChromaDoze.mUiState.stopSending();
			  		}	             				         				
  				 } catch(Exception e)
  	 			 {

  	 			 }
		        // Cancelling timer2 stops further ticks; the field is null until some session has
		        // started.
		        if (timer2 != null){
					timer2.cancel();
				}
			    secondi=120;
			    // tim exists only after the toggle was switched on in manual mode, and tim1 only
			    // in automatic mode. Otherwise cancel throws, and the empty catch ignores it.
			    try{
	              	tim.cancel();
	             }catch(Exception e){
	             }
			    try{
	              	tim1.cancel();
	             }catch(Exception e){
	             }
			    // Resets the shared static counters, which outlive this instance.
			    xx=0;
			    period=0;
		        // tts is assigned partway through onCreate, so the null check covers a setup that
		        // failed before that point.
		        if(tts!=null){
					tts.stop();
					tts.shutdown();
				}
		        // Clears the automatic flag so the next opening of this screen waits for the
		        // toggle.
		        screen_fgm.automatico=false;
				// The recorder is already null after the first stopRecording; the exception this
				// raises is caught inside it.
				stopRecording();
				finish();
	        }
	      });    
          // The label doubles as the state: TTS OFF means speech is off and a tap turns it on, and
          // TTS ON works the other way. The background drawable is swapped to match.
          tts_but.setOnClickListener(new Button.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		        	if(tts_but.getText().equals("TTS OFF")){
						tts_acceso=true;
						tts_but.setText("TTS ON");
						// getIdentifier resolves the drawable by name at run time in this package
						// and returns 0 when no such name exists.
						int resID_P1 = getResources().getIdentifier("p1_verde" , "drawable", "ot.voices.pis.com");
						tts_but.setBackgroundResource(resID_P1);
					}else
						if(tts_but.getText().equals("TTS ON")){
						tts_acceso=false;
						tts_but.setText("TTS OFF");
						int resID_P1 = getResources().getIdentifier("p1_verde_off" , "drawable", "ot.voices.pis.com");
						tts_but.setBackgroundResource(resID_P1);
					 }
		        }
		      }); 
          // The engine starts asynchronously; onInit is called later with the result, and the
          // language is chosen there.
          tts = new TextToSpeech(this, this);
		  // Locale string such as en_US; the ticker and onInit use its first two characters.
		  linguadefault = String.valueOf(Locale.getDefault());
		  Log.i("Lingua",linguadefault.substring(0,2));
		  // Loads the font from assets and applies it to the word, the count and both text views.
		  Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), "arsenal.ttf");
		  parola.setTypeface(typeface);
		  tempo1.setTypeface(typeface);
		  testo.setTypeface(typeface);
		  testo1.setTypeface(typeface);
		  // Keeps the display on while this activity's window is visible, so it does not turn off
		  // during a session.
		  getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	      // Creates the Voice and Texts folders; mkdir's result is ignored, and an existing folder
	      // is left as it is.
	      File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Voice");
	      f.mkdir();
	      File f1 = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Texts");
	      f1.mkdir();
		  ora = new GregorianCalendar();
		  mFileName = Environment.getExternalStorageDirectory().getAbsolutePath();
	      mFileNameTxt = Environment.getExternalStorageDirectory().getAbsolutePath();
	      // Builds rec_M-D-Y_H.M.S.wav. MONTH is zero-based, hence the +1, and no field is
	      // zero-padded, so a recording started at 09:05:07 ends in _9.5.7.wav.
	      mFileName += "/Voice/rec_"+String.valueOf(ora.get(GregorianCalendar.MONTH)+1)+"-"+String.valueOf(ora.get(GregorianCalendar.DAY_OF_MONTH))+""
				+"-"+String.valueOf(ora.get(GregorianCalendar.YEAR))+"_"+String.valueOf(ora.get(GregorianCalendar.HOUR_OF_DAY))+"."+String.valueOf(ora.get(GregorianCalendar.MINUTE))+""
				+"."+String.valueOf(ora.get(GregorianCalendar.SECOND))+".wav";
		  // Same stamp and layout for the text log, under Texts with the .txt extension.
		  mFileNameTxt += "/Texts/text_"+String.valueOf(ora.get(GregorianCalendar.MONTH)+1)+"-"+String.valueOf(ora.get(GregorianCalendar.DAY_OF_MONTH))+""
					+"-"+String.valueOf(ora.get(GregorianCalendar.YEAR))+"_"+String.valueOf(ora.get(GregorianCalendar.HOUR_OF_DAY))+"."+String.valueOf(ora.get(GregorianCalendar.MINUTE))+""
					+"."+String.valueOf(ora.get(GregorianCalendar.SECOND))+".txt";
		  // Makes reset2 on screen_fgm visible when this screen opens.
		  screen_fgm.reset2.setVisibility(View.VISIBLE);
		  // Automatic mode: the session starts right away without waiting for the toggle.
		  if(screen_fgm.automatico==true){
			   Log.i("AUTOMATICO","YES");
		 	   testo.setVisibility(View.INVISIBLE);
		 	   LL2.setVisibility(View.GONE);
			   // No check listener has been set on registra at this point, so checking it here
			   // does not run the manual start logic.
			   registra.setChecked(true);
			   // Automatic mode records at 11025 Hz whatever the spinner holds; startRecording
			   // below reads this value while onCreate is still running.
			   qualita_audio = "11025";
			   if(registra.isChecked()){
					      // An empty word makes salvaparola write the header line that opens the
					      // text log.
					      salvaparola("");
		                  testo.setVisibility(View.INVISIBLE);
		    	 		  // Countdown of 2,000,000,000 ms, about 23 days, with an empty onTick;
		    	 		  // its onFinish resets the counters and finishes the activity.
		    	 		  tim1 = new CountDownTimer(2000000000, 50) {
		  			        public void onTick(long millisUntilFinished) {

		  			        }
		  			        public void onFinish() {
		  			        	xx=0;
	  		              		period=0;
		  			        	tim1.cancel();
		  			        	finish();
		  			        }
		  			    }.start();
		    	 		  // Switches to session view: graph shown, toggle and settings row hidden,
		    	 		  // duration and TTS buttons locked.
		    	 		  grafico1.setVisibility(View.VISIBLE);
	    	 			  registra.setVisibility(View.GONE);
		    	    	  LL2.setVisibility(View.GONE);
	    	    		  sec90.setEnabled(false);
	    	    		  sec120.setEnabled(false);
	    	    		  sec180.setEnabled(false);
	    	    		  tts_but.setEnabled(false);
	  	    	             // Shows the toggle's on image.
	  	    	             int resID_P1 = getResources().getIdentifier("puls1_on" , "drawable", "ot.voices.pis.com");
	              		  registra.setBackgroundResource(resID_P1);
			              // Opens a recorder at qualita_audio and starts writing to mFileName.
			              startRecording();
			              registra.setEnabled(true);
			            // Created on the main thread inside onCreate, so runnables posted to it
			            // run there and may touch views.
			            Handler mHandler1 = new Handler();
						final Runnable mUpdateResults = new Runnable() {
				              public void run() {

				            	  // One tick counts down and refreshes the display. Starting from
				            	  // 120, secondi reaches 0 on the 120th tick, about two minutes
				            	  // after start.
				            	  secondi--;
								  tempo1.setText(String.valueOf(secondi));
								  
				            	  // No word is drawn while secondi is 4 or below (4, 3, 2, 1, 0),
				            	  // so the last seconds stay clear. Over a 120 s session the 116
				            	  // eligible ticks at a 69 in 1000 chance give about 8 words on
				            	  // average.
				            	  if (secondi > 4){
					            	  var_num = (int)(Math.random() * 1000) + 1;
								  }else{
									  var_num = 1;
								  } 	
								 
								// now and then show, speak and log a random line from a word list
						       	if(var_num>930 && var_num<1000){
							    	 // The two-letter code picks the lists: it, nl, en, ru, fr, es
							    	 // and de each have their own pair, and any other code uses
							    	 // the en pair.
							    	 if(linguadefault.substring(0,2).equals("it")){
										  // A second draw from 1 to 1000 picks the list: 901 to
										  // 1000, a 10% chance, opens the short list with bound
										  // 386; 1 to 900 opens the long one.
										  int var_num1 = (int)(Math.random( ) * 1000 + 1);
										  if(var_num1>900 && var_num1<=1000){
										    	// The raw resource is read as ISO-8859-1 text, one
										    	// entry per line.
										    	InputStream is = getResources().openRawResource(R.raw.a1);
										    	try {
											 		fr = new BufferedReader(new InputStreamReader(is,"ISO-8859-1"));
												} catch (UnsupportedEncodingException e1) {
													e1.printStackTrace();
												}
										    	numero_parole=386;
										    	// Draws a line number from 1 to 386: Math.random()
										    	// gives 0 up to but not including 1, so the product
										    	// truncates to 0 through 385, and 1 is added.
										    	num_val_sensor = (int)(Math.random() * numero_parole)+1;
								 
								 				try {
								 					int conta=0;
													// Reads line by line, counting from 1, until the
													// count reaches the draw. If the resource ends
													// first, readLine returns null and nothing is shown
													// or logged on this tick.
													while((line = fr.readLine()) != null)
													{
														conta++;
										        		if (conta == num_val_sensor){
											 				// Fades the word box from transparent to opaque over
											 				// 3 seconds, slowing near the end; setAnimation
											 				// makes it play when box1 is next drawn.
											 				Animation fadeIn = new AlphaAnimation(0, 1);
															fadeIn.setInterpolator(new DecelerateInterpolator());
															fadeIn.setDuration(3000);
															AnimationSet animation = new AnimationSet(false);
															animation.addAnimation(fadeIn);
															box1.setAnimation(animation);

												 			// Shows the picked line, speaks it if speech is on,
												 			// and appends it with the time to the text log.
												 			parola.setText(line.toString());
												 			pronuncia(line.toString());
												 			salvaparola(line.toString());
										 			    	// Stops at the picked line. The reader is closed
										 			    	// once the language branch is done.
										 			    	break;
										        		}
														
													}
												} catch (IOException e) {
													e.printStackTrace();
												}        
										  }else{
											  
									    	// Long list for it, with the same encoding and line
									    	// walk as the short one.
									    	InputStream is = getResources().openRawResource(R.raw.it2);
									    	try {
										 		fr = new BufferedReader(new InputStreamReader(is,"ISO-8859-1"));
											} catch (UnsupportedEncodingException e1) {
												e1.printStackTrace();
											}
									    	// Line numbers from 1 to 62073 can be drawn; reaching
									    	// a late line reads every line before it, on the main
									    	// thread.
									    	numero_parole=62073;
									    	num_val_sensor = (int)(Math.random() * numero_parole)+1;
							 
							 				try {
							 					int conta=0;
												while((line = fr.readLine()) != null)
												{
													conta++;
									        		if (conta == num_val_sensor){
									 				Animation fadeIn = new AlphaAnimation(0, 1);
													fadeIn.setInterpolator(new DecelerateInterpolator());
													fadeIn.setDuration(3000);
													AnimationSet animation = new AnimationSet(false);
													animation.addAnimation(fadeIn);
													box1.setAnimation(animation);

										 			parola.setText(line.toString());
										 			pronuncia(line.toString());
										 			salvaparola(line.toString());
								 			    	break;
									        		}
													
												}
											} catch (IOException e) {
												e.printStackTrace();
											}        
									    	
										  }

									     }else if(linguadefault.substring(0,2).equals("nl")){
										  // Same scheme for nl, with its own pair of resources and
										  // a long-list bound of 228444.
										  int var_num1 = (int)(Math.random( ) * 1000) + 1;
										  if(var_num1>900 && var_num1<=1000){
										    	InputStream is = getResources().openRawResource(R.raw.a6);
										    	try {
											 		fr = new BufferedReader(new InputStreamReader(is,"ISO-8859-1"));
												} catch (UnsupportedEncodingException e1) {
													e1.printStackTrace();
												}
										    	numero_parole=386;
										    	num_val_sensor = (int)(Math.random() * numero_parole)+1;
								 
								 				try {
								 					int conta=0;
													while((line = fr.readLine()) != null)
													{
														conta++;
										        		if (conta == num_val_sensor){
											 				Animation fadeIn = new AlphaAnimation(0, 1);
															fadeIn.setInterpolator(new DecelerateInterpolator());
															fadeIn.setDuration(3000);
															AnimationSet animation = new AnimationSet(false);
															animation.addAnimation(fadeIn);
															box1.setAnimation(animation);

												 			parola.setText(line.toString());
												 			pronuncia(line.toString());
												 			salvaparola(line.toString());
										 			    	break;
										        		}
														
													}
												} catch (IOException e) {
													e.printStackTrace();
												}        
										  }else{
											  
									    	InputStream is = getResources().openRawResource(R.raw.nl2);
									    	try {
										 		fr = new BufferedReader(new InputStreamReader(is,"ISO-8859-1"));
											} catch (UnsupportedEncodingException e1) {
												e1.printStackTrace();
											}
									    	numero_parole=228444;
									    	num_val_sensor = (int)(Math.random() * numero_parole)+1;
							 
							 				try {
							 					int conta=0;
												while((line = fr.readLine()) != null)
												{
													conta++;
									        		if (conta == num_val_sensor){
									 				Animation fadeIn = new AlphaAnimation(0, 1);
													fadeIn.setInterpolator(new DecelerateInterpolator());
													fadeIn.setDuration(3000);
													AnimationSet animation = new AnimationSet(false);
													animation.addAnimation(fadeIn);
													box1.setAnimation(animation);

										 			parola.setText(line.toString());
										 			pronuncia(line.toString());
										 			salvaparola(line.toString());
								 			    	break;
									        		}
													
												}
											} catch (IOException e) {
												e.printStackTrace();
											}        
									    	
										  }

									     }else if(linguadefault.substring(0,2).equals("en")){
									    	 // Same scheme for en, long-list bound 90571; this
									    	 // pair also serves languages with no list of their
									    	 // own.
									    	 int var_num1 = (int)(Math.random( ) * 1000) + 1;
											  if(var_num1>900 && var_num1<=1000){
 										    	InputStream is = getResources().openRawResource(R.raw.a2);
										    	try {
											 		fr = new BufferedReader(new InputStreamReader(is,"ISO-8859-1"));
												} catch (UnsupportedEncodingException e1) {
													e1.printStackTrace();
												}
										    	numero_parole=386;
										    	num_val_sensor = (int)(Math.random() * numero_parole)+1;
								 
								 				try {
								 					int conta=0;
													while((line = fr.readLine()) != null)
													{
														conta++;
										        		if (conta == num_val_sensor){
											 				Animation fadeIn = new AlphaAnimation(0, 1);
															fadeIn.setInterpolator(new DecelerateInterpolator());
															fadeIn.setDuration(3000);
															AnimationSet animation = new AnimationSet(false);
															animation.addAnimation(fadeIn);
															box1.setAnimation(animation);

												 			parola.setText(line.toString());
												 			pronuncia(line.toString());
												 			salvaparola(line.toString());
										 			    	break;
										        		}
														
													}
												} catch (IOException e) {
													e.printStackTrace();
												}        
										  }else{
											  
									    	InputStream is = getResources().openRawResource(R.raw.en2);
									    	try {
										 		fr = new BufferedReader(new InputStreamReader(is,"ISO-8859-1"));
											} catch (UnsupportedEncodingException e1) {
												e1.printStackTrace();
											}
									    	numero_parole=90571;
									    	num_val_sensor = (int)(Math.random() * numero_parole)+1;
							 
							 				try {
							 					int conta=0;
												while((line = fr.readLine()) != null)
												{
													conta++;
									        		if (conta == num_val_sensor){
									 				Animation fadeIn = new AlphaAnimation(0, 1);
													fadeIn.setInterpolator(new DecelerateInterpolator());
													fadeIn.setDuration(3000);
													AnimationSet animation = new AnimationSet(false);
													animation.addAnimation(fadeIn);
													box1.setAnimation(animation);

										 			parola.setText(line.toString());
										 			pronuncia(line.toString());
										 			salvaparola(line.toString());
								 			    	break;
									        		}
													
												}
											} catch (IOException e) {
												e.printStackTrace();
											}        
									    	
										  }	
									     }else if(linguadefault.substring(0,2).equals("ru")){
									    	 int var_num1 = (int)(Math.random( ) * 1000) + 1;
											  if(var_num1>900 && var_num1<=1000){
										    	// The ru lists are decoded as UTF-8, unlike the
										    	// ISO-8859-1 used for the other languages; long-list
										    	// bound 99430.
										    	InputStream is = getResources().openRawResource(R.raw.a7);
										    	try {
											 		fr = new BufferedReader(new InputStreamReader(is,"UTF-8"));
												} catch (UnsupportedEncodingException e1) {
													e1.printStackTrace();
												}
										    	numero_parole=386;
										    	num_val_sensor = (int)(Math.random() * numero_parole)+1;
								 
								 				try {
								 					int conta=0;
													while((line = fr.readLine()) != null)
													{
														conta++;
										        		if (conta == num_val_sensor){
											 				Animation fadeIn = new AlphaAnimation(0, 1);
															fadeIn.setInterpolator(new DecelerateInterpolator());
															fadeIn.setDuration(3000);
															AnimationSet animation = new AnimationSet(false);
															animation.addAnimation(fadeIn);
															box1.setAnimation(animation);

												 			parola.setText(line.toString());
												 			pronuncia(line.toString());
												 			salvaparola(line.toString());
										 			    	break;
										        		}
														
													}
												} catch (IOException e) {
													e.printStackTrace();
												}        
										  }else{
											  
										    	InputStream is = getResources().openRawResource(R.raw.ru2);
										    	try {
											 		fr = new BufferedReader(new InputStreamReader(is,"UTF-8"));
												} catch (UnsupportedEncodingException e1) {
													e1.printStackTrace();
												}
										    	numero_parole=99430;
										    	num_val_sensor = (int)(Math.random() * numero_parole)+1;
								 
								 				try {
								 					int conta=0;
													while((line = fr.readLine()) != null)
													{
														conta++;
										        		if (conta == num_val_sensor){
										 				Animation fadeIn = new AlphaAnimation(0, 1);
														fadeIn.setInterpolator(new DecelerateInterpolator());
														fadeIn.setDuration(3000);
														AnimationSet animation = new AnimationSet(false);
														animation.addAnimation(fadeIn);
														box1.setAnimation(animation);

											 			parola.setText(line.toString());
											 			pronuncia(line.toString());
											 			salvaparola(line.toString());
									 			    	break;
										        		}
														
													}
												} catch (IOException e) {
													e.printStackTrace();
												}        
										    	
											  }	
											  
				      
									     }else if(linguadefault.substring(0,2).equals("fr")){
									    	 // Same scheme for fr, long-list bound 23447.
									    	 int var_num1 = (int)(Math.random( ) * 1000) + 1;
											  if(var_num1>900 && var_num1<=1000){
										    	InputStream is = getResources().openRawResource(R.raw.a3);
										    	try {
											 		fr = new BufferedReader(new InputStreamReader(is,"ISO-8859-1"));
												} catch (UnsupportedEncodingException e1) {
													e1.printStackTrace();
												}
										    	numero_parole=386;
										    	num_val_sensor = (int)(Math.random() * numero_parole)+1;
								 
								 				try {
								 					int conta=0;
													while((line = fr.readLine()) != null)
													{
														conta++;
										        		if (conta == num_val_sensor){
											 				Animation fadeIn = new AlphaAnimation(0, 1);
															fadeIn.setInterpolator(new DecelerateInterpolator());
															fadeIn.setDuration(3000);
															AnimationSet animation = new AnimationSet(false);
															animation.addAnimation(fadeIn);
															box1.setAnimation(animation);

												 			parola.setText(line.toString());
												 			pronuncia(line.toString());
												 			salvaparola(line.toString());
										 			    	break;
										        		}
														
													}
												} catch (IOException e) {
													e.printStackTrace();
												}        
										  }else{
											  
									    	InputStream is = getResources().openRawResource(R.raw.fr2);
									    	try {
										 		fr = new BufferedReader(new InputStreamReader(is,"ISO-8859-1"));
											} catch (UnsupportedEncodingException e1) {
												e1.printStackTrace();
											}
									    	numero_parole=23447;
									    	num_val_sensor = (int)(Math.random() * numero_parole)+1;
							 
							 				try {
							 					int conta=0;
												while((line = fr.readLine()) != null)
												{
													conta++;
									        		if (conta == num_val_sensor){
									 				Animation fadeIn = new AlphaAnimation(0, 1);
													fadeIn.setInterpolator(new DecelerateInterpolator());
													fadeIn.setDuration(3000);
													AnimationSet animation = new AnimationSet(false);
													animation.addAnimation(fadeIn);
													box1.setAnimation(animation);

										 			parola.setText(line.toString());
										 			pronuncia(line.toString());
										 			salvaparola(line.toString());
								 			    	break;
									        		}
													
												}
											} catch (IOException e) {
												e.printStackTrace();
											}        
									    	
										  }
											  
				      
									     }else if(linguadefault.substring(0,2).equals("es")){
									    	 // Same scheme for es, long-list bound 81163.
									    	 int var_num1 = (int)(Math.random( ) * 1000) + 1;
											  if(var_num1>900 && var_num1<=1000){
										    	InputStream is = getResources().openRawResource(R.raw.a4);
										    	try {
											 		fr = new BufferedReader(new InputStreamReader(is,"ISO-8859-1"));
												} catch (UnsupportedEncodingException e1) {
													e1.printStackTrace();
												}
										    	numero_parole=386;
										    	num_val_sensor = (int)(Math.random() * numero_parole)+1;
								 
								 				try {
								 					int conta=0;
													while((line = fr.readLine()) != null)
													{
														conta++;
										        		if (conta == num_val_sensor){
											 				Animation fadeIn = new AlphaAnimation(0, 1);
															fadeIn.setInterpolator(new DecelerateInterpolator());
															fadeIn.setDuration(3000);
															AnimationSet animation = new AnimationSet(false);
															animation.addAnimation(fadeIn);
															box1.setAnimation(animation);

												 			parola.setText(line.toString());
												 			pronuncia(line.toString());
												 			salvaparola(line.toString());
										 			    	break;
										        		}
														
													}
												} catch (IOException e) {
													e.printStackTrace();
												}        
										  }else{
											  
									    	InputStream is = getResources().openRawResource(R.raw.es2);
									    	try {
										 		fr = new BufferedReader(new InputStreamReader(is,"ISO-8859-1"));
											} catch (UnsupportedEncodingException e1) {
												e1.printStackTrace();
											}
									    	numero_parole=81163;
									    	num_val_sensor = (int)(Math.random() * numero_parole)+1;
							 
							 				try {
							 					int conta=0;
												while((line = fr.readLine()) != null)
												{
													conta++;
									        		if (conta == num_val_sensor){
									 				Animation fadeIn = new AlphaAnimation(0, 1);
													fadeIn.setInterpolator(new DecelerateInterpolator());
													fadeIn.setDuration(3000);
													AnimationSet animation = new AnimationSet(false);
													animation.addAnimation(fadeIn);
													box1.setAnimation(animation);

										 			parola.setText(line.toString());
										 			pronuncia(line.toString());
										 			salvaparola(line.toString());
								 			    	break;
									        		}
													
												}
											} catch (IOException e) {
												e.printStackTrace();
											}        
									    	
										  }
											  
				      
									     }else if(linguadefault.substring(0,2).equals("de")){
									    	 // Same scheme for de, long-list bound 33612.
									    	 int var_num1 = (int)(Math.random( ) * 1000) + 1;
											  if(var_num1>900 && var_num1<=1000){
										    	InputStream is = getResources().openRawResource(R.raw.a5);
										    	try {
											 		fr = new BufferedReader(new InputStreamReader(is,"ISO-8859-1"));
												} catch (UnsupportedEncodingException e1) {
													e1.printStackTrace();
												}
										    	numero_parole=386;
										    	num_val_sensor = (int)(Math.random() * numero_parole)+1;
								 
								 				try {
								 					int conta=0;
													while((line = fr.readLine()) != null)
													{
														conta++;
										        		if (conta == num_val_sensor){
											 				Animation fadeIn = new AlphaAnimation(0, 1);
															fadeIn.setInterpolator(new DecelerateInterpolator());
															fadeIn.setDuration(3000);
															AnimationSet animation = new AnimationSet(false);
															animation.addAnimation(fadeIn);
															box1.setAnimation(animation);

												 			parola.setText(line.toString());
												 			pronuncia(line.toString());
												 			salvaparola(line.toString());
										 			    	break;
										        		}
														
													}
												} catch (IOException e) {
													e.printStackTrace();
												}        
										  }else{
											  
									    	InputStream is = getResources().openRawResource(R.raw.de2);
									    	
									    	try {
										 		fr = new BufferedReader(new InputStreamReader(is,"ISO-8859-1"));
											} catch (UnsupportedEncodingException e1) {
												e1.printStackTrace();
											}
									    	numero_parole=33612;
									    	num_val_sensor = (int)(Math.random() * numero_parole)+1;
							 
							 				try {
							 					int conta=0;
												while((line = fr.readLine()) != null)
												{
													conta++;
									        		if (conta == num_val_sensor){
									 				Animation fadeIn = new AlphaAnimation(0, 1);
													fadeIn.setInterpolator(new DecelerateInterpolator());
													fadeIn.setDuration(3000);
													AnimationSet animation = new AnimationSet(false);
													animation.addAnimation(fadeIn);
													box1.setAnimation(animation);

										 			parola.setText(line.toString());
										 			pronuncia(line.toString());
										 			salvaparola(line.toString());
								 			    	break;
									        		}
													
												}
											} catch (IOException e) {
												e.printStackTrace();
											}        
									    	
										  }
									 
									}else{
										// Any other language code uses the en resources with the
										// same 10% split between the short and long list.
										int var_num1 = (int)(Math.random( ) * 1000) + 1;
										  if(var_num1>900 && var_num1<=1000){
									    	InputStream is = getResources().openRawResource(R.raw.a2);
									    	try {
										 		fr = new BufferedReader(new InputStreamReader(is,"ISO-8859-1"));
											} catch (UnsupportedEncodingException e1) {
												e1.printStackTrace();
											}
									    	numero_parole=386;
									    	num_val_sensor = (int)(Math.random() * numero_parole)+1;
							 
							 				try {
							 					int conta=0;
												while((line = fr.readLine()) != null)
												{
													conta++;
									        		if (conta == num_val_sensor){
										 				Animation fadeIn = new AlphaAnimation(0, 1);
														fadeIn.setInterpolator(new DecelerateInterpolator());
														fadeIn.setDuration(3000);
														AnimationSet animation = new AnimationSet(false);
														animation.addAnimation(fadeIn);
														box1.setAnimation(animation);

											 			parola.setText(line.toString());
											 			pronuncia(line.toString());
											 			salvaparola(line.toString());
									 			    	break;
									        		}
													
												}
											} catch (IOException e) {
												e.printStackTrace();
											}        
									       
									    }else{
								  
										  InputStream is = getResources().openRawResource(R.raw.en2);
									    	// This reader has no charset argument, so it decodes
									    	// with the platform default and needs no
									    	// UnsupportedEncodingException handler.
									    	fr = new BufferedReader(new InputStreamReader(is));
									    	numero_parole=90571;
									    	num_val_sensor = (int)(Math.random() * numero_parole)+1;
							 
							 				try {
							 					int conta=0;
												while((line = fr.readLine()) != null)
												{
													conta++;
									        		if (conta == num_val_sensor){
										 				Animation fadeIn = new AlphaAnimation(0, 1);
														fadeIn.setInterpolator(new DecelerateInterpolator());
														fadeIn.setDuration(3000);
														AnimationSet animation = new AnimationSet(false);
														animation.addAnimation(fadeIn);
														box1.setAnimation(animation);

											 			parola.setText(line.toString());
											 			pronuncia(line.toString());
											 			salvaparola(line.toString());
									 			    	break;
									        		}
													
												}
											} catch (IOException e) {
												e.printStackTrace();
											}        
									 }
				              }
				              // The reader of the picked list is closed once its line is read.
				              try {
				            	  // A failure while closing is ignored; fr is reassigned on the
				            	  // next pick.
				            	  fr.close();
				              } catch (IOException e) {
				              }
				              }
				            // Sets the word's text again as a SpannableStringBuilder copy of
				            // itself, so the visible text is unchanged.
				            SpannableStringBuilder ssb = new SpannableStringBuilder(parola.getText()); 
				            parola.setText(ssb);
					        // End of the countdown: stop recording and ChromaDoze output, cancel
					        // the ticker and close the activity, whose onDestroy then shuts down
					        // speech and resets the shared state.
					        if(secondi<1){
				        		stopRecording();
				  				try{
				  					if(!ChromaDoze.mUiState.isSilent()){
			  							ChromaDoze.mUiState.stopSending();
			  		  				}
				  				 } catch(Exception e)
			  	 				{
			  	                
			  	 				}
				  		    	if (timer2 != null){
				  					timer2.cancel();
				  					finish();
				  				}
				  		    	// secondi is left at 60 after the end; onDestroy then sets it to
				  		    	// 120.
				  		    	secondi=60;
				        	} 
							}
						};
	        		// Schedules the tick 1 ms from now and then every 1000 ms. The local period
	        		// shadows the static period field, which keeps its own value.
	        		int delay = 1;
	        		timer2 = new Timer();
					Integer period = 1000;
					timer2.schedule(new TimerTask() {
						@Override
						public void run() {
							// The TimerTask runs on the Timer's own thread, so all it does is hand
							// the tick to the main-thread handler.
							mHandler1.post(mUpdateResults);
						}
					}, delay, period);	

	 				}else{
			    	  // Unchecked toggle: re-enable the duration and TTS buttons and show the off
			    	  // image.
			    	  sec90.setEnabled(true);
		    		  sec120.setEnabled(true);
		    		  sec180.setEnabled(true);
		    		  tts_but.setEnabled(true);
		   	  	      int resID_P1 = getResources().getIdentifier("puls1_off" , "drawable", "ot.voices.pis.com");
		              registra.setBackgroundResource(resID_P1);

	 				}


     	}else{
     		// Manual mode: the prompt text is shown and the graph hidden until the toggle is
     		// switched on.
     		if (screen_fgm.automatico==false){
     	 		testo.setVisibility(View.VISIBLE);
		    	  grafico1.setVisibility(View.GONE);
     		      // The session starts when registra is checked. The start branch repeats the
     		      // automatic-mode setup step for step, except that the sample rate stays as
     		      // picked in the spinner.
     		      registra.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {

		  		      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		  		    	  
		  		    	  if(registra.isChecked()){
		  		    		  // Header line first, so the log opens with the label before any
		  		    		  // word.
		  		    		  salvaparola("");
		  		    		  testo.setVisibility(View.INVISIBLE);
		  		    	 		  // Same 2,000,000,000 ms countdown as tim1, stored in tim.
		  		    	 		  tim = new CountDownTimer(2000000000, 50) {
		  		  			        public void onTick(long millisUntilFinished) {

		  		  			        }
		  		  			        public void onFinish() {
		  		  			            
		  		  			        	xx=0;
		  			    		        period=0;
		  		  			        	tim.cancel();
		  		  			        	finish();
		  		  			        }
		  		  			    }.start();
		  		    	 		  grafico1.setVisibility(View.VISIBLE);
		  	    	 			  registra.setVisibility(View.GONE);
		  		    	    	  LL2.setVisibility(View.GONE);
		  	    	    		  sec90.setEnabled(false);
		  	    	    		  sec120.setEnabled(false);
		  	    	    		  sec180.setEnabled(false);
		  	    	    		  tts_but.setEnabled(false);
		  	  	    	             int resID_P1 = getResources().getIdentifier("puls1_on" , "drawable", "ot.voices.pis.com");
			              		  registra.setBackgroundResource(resID_P1);
					              // Records at the spinner's rate held in qualita_audio.
					              startRecording();
					              registra.setEnabled(true);
					              
								// Made inside the check listener, which runs on the main thread,
								// so posted ticks update views there.
								Handler mHandler1 = new Handler();
								final Runnable mUpdateResults = new Runnable() {
						              public void run() {

						            	// The tick body matches the automatic one: count down,
						            	// maybe show a word, end at zero.
						            	secondi--;
										tempo1.setText(String.valueOf(secondi));
										
										 if (secondi > 4){
							            	  var_num = (int)(Math.random() * 1000) + 1;
										 }else{
										  var_num = 1;
										 } 
										 
										// now and then show, speak and log a random line from a word list
										if(var_num>930 && var_num<1000){
									    	 // Same language choice and 10% short-list split as
									    	 // the automatic ticker.
									    	 if(linguadefault.substring(0,2).equals("it")){
												  int var_num1 = (int)(Math.random( ) * 1000 + 1);
												  
												  if(var_num1>900 && var_num1<=1000){ 
												    	InputStream is = getResources().openRawResource(R.raw.a1);
												    	try {
													 		fr = new BufferedReader(new InputStreamReader(is,"ISO-8859-1"));
														} catch (UnsupportedEncodingException e1) {
															e1.printStackTrace();
														}
												    	numero_parole=386;
												    	num_val_sensor = (int)(Math.random() * numero_parole)+1;
										 
										 				try {
										 					int conta=0;
															while((line = fr.readLine()) != null)
															{
																conta++;
												        		if (conta == num_val_sensor){
													 				Animation fadeIn = new AlphaAnimation(0, 1);
																	fadeIn.setInterpolator(new DecelerateInterpolator());
																	fadeIn.setDuration(3000);
																	AnimationSet animation = new AnimationSet(false);
																	animation.addAnimation(fadeIn);
																	box1.setAnimation(animation);

														 			// Same show, speak and log steps as the automatic
														 			// ticker.
														 			parola.setText(line.toString());
														 			pronuncia(line.toString());
														 			salvaparola(line.toString());
												 			    	break;
												        		}
																
															}
														} catch (IOException e) {
															e.printStackTrace();
														}        
												  }else{
												  
											    	InputStream is = getResources().openRawResource(R.raw.it2);
											    	try {
												 		fr = new BufferedReader(new InputStreamReader(is,"ISO-8859-1"));
													} catch (UnsupportedEncodingException e1) {
														e1.printStackTrace();
													}
											    	numero_parole=62073;
											    	num_val_sensor = (int)(Math.random() * numero_parole)+1;
									 
									 				try {
									 					int conta=0;
														while((line = fr.readLine()) != null)
														{
															conta++;
											        		if (conta == num_val_sensor){
											 				Animation fadeIn = new AlphaAnimation(0, 1);
															fadeIn.setInterpolator(new DecelerateInterpolator());
															fadeIn.setDuration(3000);
															AnimationSet animation = new AnimationSet(false);
															animation.addAnimation(fadeIn);
															box1.setAnimation(animation);

												 			parola.setText(line.toString());
												 			pronuncia(line.toString());
												 			salvaparola(line.toString());
										 			    	break;
											        		}
															
														}
													} catch (IOException e) {
														e.printStackTrace();
													}        
											    	
												  }
		
											     }else if(linguadefault.substring(0,2).equals("nl")){
													  
											    	 // nl pair, bounds 386 and 228444.
											    	 int var_num1 = (int)(Math.random( ) * 1000) + 1;
													  if(var_num1>900 && var_num1<=1000){
												    	InputStream is = getResources().openRawResource(R.raw.a6);
												    	try {
													 		fr = new BufferedReader(new InputStreamReader(is,"ISO-8859-1"));
														} catch (UnsupportedEncodingException e1) {
															e1.printStackTrace();
														}
												    	numero_parole=386;
												    	num_val_sensor = (int)(Math.random() * numero_parole)+1;
										 
										 				try {
										 					int conta=0;
															while((line = fr.readLine()) != null)
															{
																conta++;
												        		if (conta == num_val_sensor){
													 				Animation fadeIn = new AlphaAnimation(0, 1);
																	fadeIn.setInterpolator(new DecelerateInterpolator());
																	fadeIn.setDuration(3000);
																	AnimationSet animation = new AnimationSet(false);
																	animation.addAnimation(fadeIn);
																	box1.setAnimation(animation);

														 			parola.setText(line.toString());
														 			pronuncia(line.toString());
														 			salvaparola(line.toString());
												 			    	break;
												        		}
																
															}
														} catch (IOException e) {
															e.printStackTrace();
														}        
												  }else{
													  
											    	InputStream is = getResources().openRawResource(R.raw.nl2);
											    	try {
												 		fr = new BufferedReader(new InputStreamReader(is,"ISO-8859-1"));
													} catch (UnsupportedEncodingException e1) {
														e1.printStackTrace();
													}
											    	numero_parole=228444;
											    	num_val_sensor = (int)(Math.random() * numero_parole)+1;
									 
									 				try {
									 					int conta=0;
														while((line = fr.readLine()) != null)
														{
															conta++;
											        		if (conta == num_val_sensor){
											 				Animation fadeIn = new AlphaAnimation(0, 1);
															fadeIn.setInterpolator(new DecelerateInterpolator());
															fadeIn.setDuration(3000);
															AnimationSet animation = new AnimationSet(false);
															animation.addAnimation(fadeIn);
															box1.setAnimation(animation);

												 			parola.setText(line.toString());
												 			pronuncia(line.toString());
												 			salvaparola(line.toString());
										 			    	break;
											        		}
															
														}
													} catch (IOException e) {
														e.printStackTrace();
													}        
											    	
												  }
		
											     }else if(linguadefault.substring(0,2).equals("en")){
											    	 // en pair, bounds 386 and 90571.
											    	 int var_num1 = (int)(Math.random( ) * 1000) + 1;
													  if(var_num1>900 && var_num1<=1000){
 												    	InputStream is = getResources().openRawResource(R.raw.a2);
												    	try {
													 		fr = new BufferedReader(new InputStreamReader(is,"ISO-8859-1"));
														} catch (UnsupportedEncodingException e1) {
															e1.printStackTrace();
														}
												    	numero_parole=386;
												    	num_val_sensor = (int)(Math.random() * numero_parole)+1;
										 
										 				try {
										 					int conta=0;
															while((line = fr.readLine()) != null)
															{
																conta++;
												        		if (conta == num_val_sensor){
													 				Animation fadeIn = new AlphaAnimation(0, 1);
																	fadeIn.setInterpolator(new DecelerateInterpolator());
																	fadeIn.setDuration(3000);
																	AnimationSet animation = new AnimationSet(false);
																	animation.addAnimation(fadeIn);
																	box1.setAnimation(animation);

														 			parola.setText(line.toString());
														 			pronuncia(line.toString());
														 			salvaparola(line.toString());
												 			    	break;
												        		}
																
															}
														} catch (IOException e) {
															e.printStackTrace();
														}        
												  }else{
													  
											    	InputStream is = getResources().openRawResource(R.raw.en2);
											    	try {
												 		fr = new BufferedReader(new InputStreamReader(is,"ISO-8859-1"));
													} catch (UnsupportedEncodingException e1) {
														e1.printStackTrace();
													}
											    	numero_parole=90571;
											    	num_val_sensor = (int)(Math.random() * numero_parole)+1;
									 
									 				try {
									 					int conta=0;
														while((line = fr.readLine()) != null)
														{
															conta++;
											        		if (conta == num_val_sensor){
											 				Animation fadeIn = new AlphaAnimation(0, 1);
															fadeIn.setInterpolator(new DecelerateInterpolator());
															fadeIn.setDuration(3000);
															AnimationSet animation = new AnimationSet(false);
															animation.addAnimation(fadeIn);
															box1.setAnimation(animation);

												 			parola.setText(line.toString());
												 			pronuncia(line.toString());
												 			salvaparola(line.toString());
										 			    	break;
											        		}
															
														}
													} catch (IOException e) {
														e.printStackTrace();
													}        
											    	
												  }	
											}else if(linguadefault.substring(0,2).equals("ru")){
									    	 int var_num1 = (int)(Math.random( ) * 1000) + 1;
											  if(var_num1>900 && var_num1<=1000){
										    	InputStream is = getResources().openRawResource(R.raw.a7);
										    	try {
											 		// UTF-8 for the ru lists, bounds 386 and 99430.
											 		fr = new BufferedReader(new InputStreamReader(is,"UTF-8"));
												} catch (UnsupportedEncodingException e1) {
													e1.printStackTrace();
												}
										    	numero_parole=386;
										    	num_val_sensor = (int)(Math.random() * numero_parole)+1;
								 
								 				try {
								 					int conta=0;
													while((line = fr.readLine()) != null)
													{
														conta++;
										        		if (conta == num_val_sensor){
											 				Animation fadeIn = new AlphaAnimation(0, 1);
															fadeIn.setInterpolator(new DecelerateInterpolator());
															fadeIn.setDuration(3000);
															AnimationSet animation = new AnimationSet(false);
															animation.addAnimation(fadeIn);
															box1.setAnimation(animation);

												 			parola.setText(line.toString());
												 			pronuncia(line.toString());
												 			salvaparola(line.toString());
										 			    	break;
										        		}
														
													}
												} catch (IOException e) {
													e.printStackTrace();
												}        
										  }else{
											  
										    	InputStream is = getResources().openRawResource(R.raw.ru2);
										    	try {
											 		fr = new BufferedReader(new InputStreamReader(is,"UTF-8"));
												} catch (UnsupportedEncodingException e1) {
													e1.printStackTrace();
												}
										    	numero_parole=99430;
										    	num_val_sensor = (int)(Math.random() * numero_parole)+1;
								 
								 				try {
								 					int conta=0;
													while((line = fr.readLine()) != null)
													{
														conta++;
										        		if (conta == num_val_sensor){
										 				Animation fadeIn = new AlphaAnimation(0, 1);
														fadeIn.setInterpolator(new DecelerateInterpolator());
														fadeIn.setDuration(3000);
														AnimationSet animation = new AnimationSet(false);
														animation.addAnimation(fadeIn);
														box1.setAnimation(animation);

											 			parola.setText(line.toString());
											 			pronuncia(line.toString());
											 			salvaparola(line.toString());
									 			    	break;
										        		}
														
													}
												} catch (IOException e) {
													e.printStackTrace();
												}        
										    	
											  }	
											  
				      
									     }else if(linguadefault.substring(0,2).equals("fr")){
									    	 // fr pair, bounds 386 and 23447.
									    	 int var_num1 = (int)(Math.random( ) * 1000) + 1;
											  if(var_num1>900 && var_num1<=1000){
										    	InputStream is = getResources().openRawResource(R.raw.a3);
										    	try {
											 		fr = new BufferedReader(new InputStreamReader(is,"ISO-8859-1"));
												} catch (UnsupportedEncodingException e1) {
													e1.printStackTrace();
												}
										    	numero_parole=386;
										    	num_val_sensor = (int)(Math.random() * numero_parole)+1;
								 
								 				try {
								 					int conta=0;
													while((line = fr.readLine()) != null)
													{
														conta++;
										        		if (conta == num_val_sensor){
											 				Animation fadeIn = new AlphaAnimation(0, 1);
															fadeIn.setInterpolator(new DecelerateInterpolator());
															fadeIn.setDuration(3000);
															AnimationSet animation = new AnimationSet(false);
															animation.addAnimation(fadeIn);
															box1.setAnimation(animation);

												 			parola.setText(line.toString());
												 			pronuncia(line.toString());
												 			salvaparola(line.toString());
										 			    	break;
										        		}
														
													}
												} catch (IOException e) {
													e.printStackTrace();
												}        
										  }else{
											  
										    	InputStream is = getResources().openRawResource(R.raw.fr2);
										    	try {
											 		fr = new BufferedReader(new InputStreamReader(is,"ISO-8859-1"));
												} catch (UnsupportedEncodingException e1) {
													e1.printStackTrace();
												}
										    	numero_parole=23447;
										    	num_val_sensor = (int)(Math.random() * numero_parole)+1;
								 
								 				try {
								 					int conta=0;
													while((line = fr.readLine()) != null)
													{
														conta++;
										        		if (conta == num_val_sensor){
										 				Animation fadeIn = new AlphaAnimation(0, 1);
														fadeIn.setInterpolator(new DecelerateInterpolator());
														fadeIn.setDuration(3000);
														AnimationSet animation = new AnimationSet(false);
														animation.addAnimation(fadeIn);
														box1.setAnimation(animation);

											 			parola.setText(line.toString());
											 			pronuncia(line.toString());
											 			salvaparola(line.toString());
									 			    	break;
										        		}
														
													}
												} catch (IOException e) {
													e.printStackTrace();
												}        
										    	
											  }
												  
					      
										     }else if(linguadefault.substring(0,2).equals("es")){
										    	 // es pair, bounds 386 and 81163.
										    	 int var_num1 = (int)(Math.random( ) * 1000) + 1;
												  if(var_num1>900 && var_num1<=1000){
											    	InputStream is = getResources().openRawResource(R.raw.a4);
											    	try {
												 		fr = new BufferedReader(new InputStreamReader(is,"ISO-8859-1"));
													} catch (UnsupportedEncodingException e1) {
														e1.printStackTrace();
													}
											    	numero_parole=386;
											    	num_val_sensor = (int)(Math.random() * numero_parole)+1;
									 
									 				try {
									 					int conta=0;
														while((line = fr.readLine()) != null)
														{
															conta++;
											        		if (conta == num_val_sensor){
												 				Animation fadeIn = new AlphaAnimation(0, 1);
																fadeIn.setInterpolator(new DecelerateInterpolator());
																fadeIn.setDuration(3000);
																AnimationSet animation = new AnimationSet(false);
																animation.addAnimation(fadeIn);
																box1.setAnimation(animation);

													 			parola.setText(line.toString());
													 			pronuncia(line.toString());
													 			salvaparola(line.toString());
											 			    	break;
											        		}
															
														}
													} catch (IOException e) {
														e.printStackTrace();
													}        
											  }else{
												  
											    	InputStream is = getResources().openRawResource(R.raw.es2);
											    	try {
												 		fr = new BufferedReader(new InputStreamReader(is,"ISO-8859-1"));
													} catch (UnsupportedEncodingException e1) {
														e1.printStackTrace();
													}
											    	numero_parole=81163;
											    	num_val_sensor = (int)(Math.random() * numero_parole)+1;
									 
									 				try {
									 					int conta=0;
														while((line = fr.readLine()) != null)
														{
															conta++;
											        		if (conta == num_val_sensor){
											 				Animation fadeIn = new AlphaAnimation(0, 1);
															fadeIn.setInterpolator(new DecelerateInterpolator());
															fadeIn.setDuration(3000);
															AnimationSet animation = new AnimationSet(false);
															animation.addAnimation(fadeIn);
															box1.setAnimation(animation);

												 			parola.setText(line.toString());
												 			pronuncia(line.toString());
												 			salvaparola(line.toString());
										 			    	break;
											        		}
															
														}
													} catch (IOException e) {
														e.printStackTrace();
													}        
											    	
												  }
												  
					      
										     }else if(linguadefault.substring(0,2).equals("de")){
										    	 // de pair, bounds 386 and 33612.
										    	 int var_num1 = (int)(Math.random( ) * 1000) + 1;
												  if(var_num1>900 && var_num1<=1000){
											    	InputStream is = getResources().openRawResource(R.raw.a5);
											    	try {
												 		fr = new BufferedReader(new InputStreamReader(is,"ISO-8859-1"));
													} catch (UnsupportedEncodingException e1) {
														e1.printStackTrace();
													}
											    	numero_parole=386;
											    	num_val_sensor = (int)(Math.random() * numero_parole)+1;
									 
									 				try {
									 					int conta=0;
														while((line = fr.readLine()) != null)
														{
															conta++;
											        		if (conta == num_val_sensor){
												 				Animation fadeIn = new AlphaAnimation(0, 1);
																fadeIn.setInterpolator(new DecelerateInterpolator());
																fadeIn.setDuration(3000);
																AnimationSet animation = new AnimationSet(false);
																animation.addAnimation(fadeIn);
																box1.setAnimation(animation);

													 			parola.setText(line.toString());
													 			pronuncia(line.toString());
													 			salvaparola(line.toString());
											 			    	break;
											        		}
															
														}
													} catch (IOException e) {
														e.printStackTrace();
													}        
											  }else{
												  
											    	InputStream is = getResources().openRawResource(R.raw.de2);
											    	
											    	try {
												 		fr = new BufferedReader(new InputStreamReader(is,"ISO-8859-1"));
													} catch (UnsupportedEncodingException e1) {
														e1.printStackTrace();
													}
											    	numero_parole=33612;
											    	num_val_sensor = (int)(Math.random() * numero_parole)+1;
									 
									 				try {
									 					int conta=0;
														while((line = fr.readLine()) != null)
														{
															conta++;
											        		if (conta == num_val_sensor){
											 				Animation fadeIn = new AlphaAnimation(0, 1);
															fadeIn.setInterpolator(new DecelerateInterpolator());
															fadeIn.setDuration(3000);
															AnimationSet animation = new AnimationSet(false);
															animation.addAnimation(fadeIn);
															box1.setAnimation(animation);

												 			parola.setText(line.toString());
												 			pronuncia(line.toString());
												 			salvaparola(line.toString());
										 			    	break;
											        		}
															
														}
													} catch (IOException e) {
														e.printStackTrace();
													}        
											    	
												  }
										 
										}else{
 											// Other codes fall back to the en pair.
 											int var_num1 = (int)(Math.random( ) * 1000) + 1;
 											  if(var_num1>900 && var_num1<=1000){
										    	InputStream is = getResources().openRawResource(R.raw.a2);
										    	try {
											 		fr = new BufferedReader(new InputStreamReader(is,"ISO-8859-1"));
												} catch (UnsupportedEncodingException e1) {
													e1.printStackTrace();
												}
										    	numero_parole=386;
										    	num_val_sensor = (int)(Math.random() * numero_parole)+1;
								 
								 				try {
								 					int conta=0;
													while((line = fr.readLine()) != null)
													{
														conta++;
										        		if (conta == num_val_sensor){
											 				Animation fadeIn = new AlphaAnimation(0, 1);
															fadeIn.setInterpolator(new DecelerateInterpolator());
															fadeIn.setDuration(3000);
															AnimationSet animation = new AnimationSet(false);
															animation.addAnimation(fadeIn);
															box1.setAnimation(animation);

												 			parola.setText(line.toString());
												 			pronuncia(line.toString());
												 			salvaparola(line.toString());
										 			    	break;
										        		}
														
													}
												} catch (IOException e) {
													e.printStackTrace();
												}        
 										  }else{
 											 InputStream is = getResources().openRawResource(R.raw.en2);
									    	// Platform default charset here, as in the automatic
									    	// fallback.
									    	fr = new BufferedReader(new InputStreamReader(is));
									    	numero_parole=90571;
									    	num_val_sensor = (int)(Math.random() * numero_parole)+1;
							 
							 				try {
							 					int conta=0;
												while((line = fr.readLine()) != null)
												{
													conta++;
									        		if (conta == num_val_sensor){
									 				Animation fadeIn = new AlphaAnimation(0, 1);
													fadeIn.setInterpolator(new DecelerateInterpolator());
													fadeIn.setDuration(3000);
													AnimationSet animation = new AnimationSet(false);
													animation.addAnimation(fadeIn);
													box1.setAnimation(animation);

										 			parola.setText(line.toString());
										 			pronuncia(line.toString());
										 			salvaparola(line.toString());
								 			    	break;
									        		}
													
												}
											} catch (IOException e) {
												e.printStackTrace();
											}        
									    	
 										   }

										}
										// The reader of the picked list is closed once its line is read.
										try {
											fr.close();
										} catch (IOException e) {
										}
										}
						            	  
							            SpannableStringBuilder ssb = new SpannableStringBuilder(parola.getText()); 
							            parola.setText(ssb);
								        // End of the countdown, handled as in the automatic
								        // ticker.
								        if(secondi<1){
							        		stopRecording();
							  				try{
							  					if(!ChromaDoze.mUiState.isSilent()){
					  							ChromaDoze.mUiState.stopSending();
					  		  				}
							  				 } catch(Exception e)
						  	 				{
						  	                
						  	 				}
							  		    	if (timer2 != null){
							  					timer2.cancel();
							  					finish();
							  				}
							  		    	secondi=60;
							        	} 

										} 
						};
			        		// Starts the one-second ticker: first tick after 1 ms, then every 1000
			        		// ms.
			        		int delay = 1;
			        		timer2 = new Timer();
							Integer period = 1000;
							timer2.schedule(new TimerTask() {
								@Override
								public void run() {
									mHandler1.post(mUpdateResults);
								}
							}, delay, period);	

		  		    	  }else{
		  		    	  
		  		    	   // Unchecked: unlock the duration and TTS buttons and show the off
		  		    	   // image.
		  		    	   sec90.setEnabled(true);
		  		    	   sec120.setEnabled(true);
		  		    	   sec180.setEnabled(true);
		  		    	   tts_but.setEnabled(true);
			   	  	       int resID_P1 = getResources().getIdentifier("puls1_off" , "drawable", "ot.voices.pis.com");
		                   registra.setBackgroundResource(resID_P1);
		  		    	   
		  		    	  }
		  		      }
     	
     	  });       	
 		}
     	}	  
		}catch(Exception e){
			  
		  }
  }


    
    /**
     * Appends one line to the text log, opening the file and closing it again on each call. An
     * empty argument writes the localized R.string.paroled header followed by a colon; any other
     * text is written as H:M:S->text, e.g. 14:3:9->word, with unpadded fields. I/O errors are
     * printed and that line is lost.
     */
    public void salvaparola(String parola){

		try{
			cal = new GregorianCalendar();
			String ore_day = String.valueOf(cal.get(GregorianCalendar.HOUR_OF_DAY));
			String min_day = String.valueOf(cal.get(GregorianCalendar.MINUTE));
			String sec_day = String.valueOf(cal.get(GregorianCalendar.SECOND));

			 
			// The true flag opens in append mode, so the header and words pile up in order for the
			// whole session.
			bw = new BufferedWriter(new FileWriter(mFileNameTxt,true));			
						
			if(parola.equals("")){
				 bw.write(getString(R.string.paroled)+":\n");
			}else{
				 // Each word line ends with a space before the newline.
				 bw.write(ore_day+":"+min_day+":"+sec_day+"->"+parola+" \n");
			}
			  
			// Flush and close on every call, so each line reaches the file before the method
			// returns.
			bw.flush();        	
			bw.close();
		} catch (IOException e) {
			e.printStackTrace();
		} 

    }
    
	/**
	 * Makes a new ExtAudioRecorder for the microphone at the chosen rate, mono, 16-bit PCM, points
	 * it at mFileName and starts it. A non-numeric qualita_audio would throw NumberFormatException
	 * out of this method.
	 */
	public void startRecording() {
               // The rate comes from qualita_audio, e.g. "11025" becomes 11025.
               mRecorder = new ExtAudioRecorder(true, MediaRecorder.AudioSource.MIC, Integer.valueOf(qualita_audio), AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);

				// Setup goes in the order setOutputFile, prepare, start.
				mRecorder.setOutputFile(mFileName);
				mRecorder.prepare();
				mRecorder.start();

}	             
 
	/**
	 * Stops, releases and clears the recorder. Every exception is swallowed, so a call with no
	 * recorder, as with the second call in the stop paths, just returns.
	 */
	public void stopRecording() {
		try{
		mRecorder.stop();
		mRecorder.release();
		mRecorder = null;
		
		}catch(Exception e){
			
		}
	}

	/**
	 * Starts or stops recording according to the flag.
	 */
	public void onRecord(boolean start) {
	if (start) {
		startRecording();
	} else {
		stopRecording();
	}
}
	 /**
	  * Starts playback of the given path or stops the current player, according to the flag.
	  */
	 public void onPlay(boolean start, String File) {
	     if (start) {
	         startPlaying(File);
	     } else {
	         stopPlaying();
	     }
	 }
	 
	 
    
    /**
     * Plays the file at the given path with a new MediaPlayer prepared synchronously; an
     * IOException from loading it is dropped and nothing plays.
     */
    public void startPlaying(String File) {
	    mPlayer = new MediaPlayer();
	     try {
	         mPlayer.setDataSource(File);
	         mPlayer.prepare();
	         mPlayer.start();
	     } catch (IOException e) {
	     }
	 }	  

	public void salva(File f, String Testo) throws IOException{
	}	     
	
	/**
	 * Releases and clears the player; startPlaying must have run first, since mPlayer is null
	 * otherwise.
	 */
	public void stopPlaying() {
	    mPlayer.release();
	    mPlayer = null;
	}    
	
    /**
     * Teardown when the activity is destroyed, including after finish() from the stop button or
     * the ticker's end. It repeats the stop steps so that recorder, ChromaDoze output, timers and
     * speech are ended whichever of those paths closed the screen.
     */
    @Override 
    public void onDestroy() {  
		stopRecording();
  		try{
  			if(!ChromaDoze.mUiState.isSilent()){
				ChromaDoze.mUiState.stopSending();
	  		}	             				         				
   		} catch(Exception e)
   		{
                
   		}
        if (timer2 != null){
			timer2.cancel();
		}
	    // Restores the default 120 s in this instance's count.
	    secondi=120;
	    try{
          	tim.cancel();
         }catch(Exception e){
         }
	    try{
          	// tim1 is null unless a session ran in automatic mode.
          	tim1.cancel();
         }catch(Exception e){
         }
	    xx=0;
	    period=0;
        // Stops any speech and frees the engine; tts is not used again after this.
        if(tts!=null){
			tts.stop();
			tts.shutdown();
		}
        // Clears automatic mode so a later opening of this screen starts in manual mode unless the
        // flag is set again.
        screen_fgm.automatico=false;
		stopRecording();
        super.onDestroy();
    } 
    @Override
    public void onPause() {
        super.onPause();
   
    }

	/**
	 * Called by the engine once it has started. On success it sets the language: the default
	 * locale for it, en, de, fr, es and nl, otherwise US English. If that language is usable and
	 * the screen is in manual mode, it speaks the R.string.ascolto prompt.
	 */
	@Override
	public void onInit(int status) {
		 if (status == TextToSpeech.SUCCESS) {
			 // First setLanguage call; its result is discarded, and the language is set again
			 // below with the result checked.
			 tts.setLanguage(Locale.getDefault());
			 int result;
			 // This local shadows the linguadefault field and holds the first two characters of
			 // the same locale string.
			 String linguadefault = String.valueOf(Locale.getDefault()).substring(0,2);
			  if(linguadefault.equals("it") ||linguadefault.equals("en") || 
			     linguadefault.equals("de") || linguadefault.equals("fr") || 
			     linguadefault.equals("es") ||linguadefault.equals("nl")){
				     result = tts.setLanguage(Locale.getDefault()); //Sets the language used by the TTS engine of this device to the default lang(current lang)
			  }else{
				  result = tts.setLanguage(Locale.US); //language selected en
			  }
			 
			 // Missing data or an unsupported language skips the prompt; any other result counts
			 // as usable.
			 switch(result){
			 case TextToSpeech.LANG_MISSING_DATA: 
			  break;
			 case TextToSpeech.LANG_NOT_SUPPORTED:
			  break;
			 default:
				  // Automatic mode skips the spoken prompt.
				  if (screen_fgm.automatico==false){
						  pronuncia(getString(R.string.ascolto));
					  }
			  break;
			 }  
		 }
	}
	

    /**
     * Speaks the text when tts_acceso is true. QUEUE_FLUSH drops anything still queued or playing,
     * so a new word cuts off the previous one.
     */
    private void pronuncia(String Parola){
    	if(tts_acceso){
			tts.speak(Parola, TextToSpeech.QUEUE_FLUSH, null);
			}
	}
    
    /**
     * Starts the platform fade_out animation on the given view and returns it, so a caller can
     * attach a listener or read its duration.
     */
    public static Animation runFadeOutAnimationOn( Activity ctx ,  View target ){
        Animation animation = AnimationUtils.loadAnimation(ctx, android.R.anim.fade_out);
         target.startAnimation(animation);
        return animation;
  }

}
