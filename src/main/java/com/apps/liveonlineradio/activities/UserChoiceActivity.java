/*
 * Shows the user's saved radio stations: favourites when the "choiceType" extra is "b" and
 * recently played when it is "c". onCreate reads the station ids for that type from DBManager, and
 * FetchUserhoice sends them to the server through XMLParser. The JSON reply becomes one map per
 * station in radioList, which the list adapter displays. Broadcast receivers keep the bottom
 * player bar's play and stop buttons in step with playback. Tapping a row saves the station to
 * preferences, opens MainActivity and finishes this screen.
 */
package com.apps.liveonlineradio.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.apps.liveonlineradio.ApiUrl;
import com.apps.liveonlineradio.AppNotification;
import com.apps.liveonlineradio.DBManager;
import com.apps.liveonlineradio.FirebaseWrapper;
import com.apps.liveonlineradio.ForegroundService;
import com.apps.liveonlineradio.LocalRadioFetcher;
import com.apps.liveonlineradio.R;
import com.apps.liveonlineradio.SharedPreferenceManager;
import com.apps.liveonlineradio.ShowErrorOnActivityUiThread;
import com.apps.liveonlineradio.Utils;
import com.apps.liveonlineradio.XMLParser;
import com.apps.liveonlineradio.adapters.radioLazyAdapter;
import com.apps.liveonlineradio.layout.manager.MainLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserChoiceActivity extends Activity {
	static final String URL = ApiUrl.UserChoiceUrl;
	static String Category_Name ="" ;
	/**
	 * Created by ShowProgress on each LoadUserChoice call; onCreate calls LoadUserChoice before
	 * any click listener is attached, so the back button always finds it set.
	 */
	private ProgressDialog pd ;
	ImageButton btnBack ;
	TextView txtViewName ; 
	ImageButton btnSearch; 
	ImageButton btnRadioMenu ;
	ImageButton btnCatList ;
	ImageButton btnFav ;
	ImageButton btnRecent ;
	ImageButton btnRadioStart;
	ImageButton btnRadioStop ;
	TextView txtRadioPlayerName ;
	ImageView currentRadioPlayerImage ;
	LinearLayout radioPlayerContainer ;
	
	TextView userChoiceDefault ;
	private ImageButton btnReload;

	/**
	 * Reset and refilled by FetchUserhoice on its background thread for every load.
	 */
	JSONArray jsonArray = null;
	/**
	 * Holds the categoryId of the last parsed row, because each row of a load overwrites it.
	 */
	String cat = "";
	ListView list;
	radioLazyAdapter adapter;
	/**
	 * Shared by the fetch task, the adapter and the row click handler: the task's constructor
	 * clears it, rows are appended only on the UI thread, and a clicked position indexes straight
	 * into it.
	 */
	ArrayList<HashMap<String, String>> radioList = new ArrayList<HashMap<String, String>>();
	
	/**
	 * Expected to be "b" or "c"; every check lowercases it first, so "B" behaves like "b".
	 */
	String activityType ="";
	/**
	 * Station ids saved for activityType; they are the request payload sent by FetchUserhoice.
	 */
	ArrayList<String> allChoice ;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		
		btnBack = findViewById(R.id.imgBtnBack);
		txtViewName = findViewById(R.id.txtViewName) ;
		txtViewName.setText("Recently Played Radio");

		btnSearch = findViewById(R.id.imgBtnSearch);		
		btnCatList = findViewById(R.id.imgBtnCatList);
		btnFav = findViewById(R.id.imgBtnBookmarkList);
		btnRecent = findViewById(R.id.imgBtnLastPlayingList);
		btnReload = findViewById(R.id.imgBtnReload);
		list = findViewById(R.id.list);
		txtRadioPlayerName = findViewById(R.id.txtPlayingRadioName);
		btnRadioStart = findViewById(R.id.imgBtnRadioStart);
		btnRadioStop = findViewById(R.id.imgBtnRadioStop);
		radioPlayerContainer = findViewById(R.id.radioStation);
		currentRadioPlayerImage = findViewById(R.id.radioStationImage);
		userChoiceDefault = findViewById(R.id.userChoiceDefault);
		
		Bundle extras = getIntent().getExtras();		
		// The caller must supply the "choiceType" extra, because the lowercase checks below
		// dereference it.
		activityType = extras.getString("choiceType");
		
		btnRadioMenu = findViewById(R.id.imgBtnRadioMenu);
		SetButtonVisiability(activityType);
		
		
		DBManager db = new DBManager(getApplicationContext());
		allChoice = new ArrayList<String>();
		allChoice= db.getAllUserChoiceActivity(activityType);
		
		// With no saved stations the list is hidden and a placeholder label is shown, but
		// LoadUserChoice still runs further down.
		if(allChoice.size()==0)
		{
			list.setVisibility(View.GONE);
			userChoiceDefault.setVisibility(View.VISIBLE);
			// Only "b" and "c" set placeholder text; any other type leaves the label's layout text
			// unchanged.
			if(activityType.toLowerCase().equals("b"))
			{
				userChoiceDefault.setText("Favourite radio");
			}else
			if(activityType.toLowerCase().equals("c"))
			{
				userChoiceDefault.setText("Recently played radio");
			}
			
		}
		
		MainLayoutManager contentManager = new MainLayoutManager(this);
		contentManager.SetupIcon();

		// The tab for the current type gets a green tint (argb 255, 123, 196, 117), and the screen
		// is registered with Utils under a type-specific key as well as the generic key at the end
		// of onCreate.
		if (activityType.toLowerCase().equals("b")) {
			txtViewName.setText("Favourite Radio");
			btnFav.setImageResource(R.drawable.ic_action_favorite);
			btnFav.setColorFilter(Color.argb(255, 123, 196, 117));
			Utils.AddActivity("UserChoiceActivity_b", UserChoiceActivity.this);
		} else
		if (activityType.toLowerCase().equals("c")) {
			btnRecent.setImageResource(R.drawable.icon_recent_list);
			btnRecent.setColorFilter(Color.argb(255, 123, 196, 117));
			Utils.AddActivity("UserChoiceActivity_c", UserChoiceActivity.this);
		}
		
		LoadUserChoice();
		FirebaseWrapper.LogActivitySession(UserChoiceActivity.this);
		FirebaseWrapper.LogToFirebaseActivityView(UserChoiceActivity.this, "fav_recent_page");
		this.CreateMenu();
		
		// On Android 13 and later a runtime receiver must declare whether it is exported;
		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. This receiver stays
		// registered until onDestroy.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
		    ContextCompat.registerReceiver(this, pauseRadioReceiver,
		      new IntentFilter("pauseLiveOnlineRadio"), ContextCompat.RECEIVER_NOT_EXPORTED);
		} else {
		    registerReceiver(
		      pauseRadioReceiver,
		      new IntentFilter("pauseLiveOnlineRadio")
		    );
		}

		Utils.AddActivity("UserChoiceActivity", UserChoiceActivity.this);
		
		
		
		// finish is called after onBackPressed so the slide transition set in between applies to
		// this screen's exit.
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				pd.dismiss();
				finish();
			}
		});
		
		// The fetch task's constructor clears radioList, so reloading replaces the rows instead of
		// appending duplicates.
		btnReload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "Reloading", Toast.LENGTH_LONG).show();
				btnReload.setVisibility(View.GONE);
				list.setVisibility(View.VISIBLE);
				LoadUserChoice();
			}
		});
		
		
		// Only flips the two buttons and hands the play request to the AppNotification singleton;
		// playback state itself is not changed here.
		btnRadioStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnRadioStart.setVisibility(View.GONE);
				btnRadioStop.setVisibility(View.VISIBLE);
				AppNotification manager = AppNotification.getInstance();
				manager.UpdateNotificationForPlayClick(UserChoiceActivity.this);
				
			}
		});
		
		btnRadioStop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnRadioStart.setVisibility(View.VISIBLE);
				btnRadioStop.setVisibility(View.GONE);
				AppNotification manager = AppNotification.getInstance();
				manager.UpdateNotificationForPauseClick(UserChoiceActivity.this);
				
			}
		});
		
		// Reopens the player with the intent stored when a station was last selected, such as the
		// one saved by the row click handler.
		radioPlayerContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferenceManager manager = new SharedPreferenceManager(getApplicationContext());
				Intent i = manager.GetPIntentDataFromPreference();
				startActivity(i);
			}
		});
	}

	/**
	 * The popup is rebuilt on every tap, so a change in Utils.MenuItems shows up the next time it
	 * opens.
	 */
	private void CreateMenu()
	{
		View.OnClickListener menuActivity = new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				PopupMenu menu = new PopupMenu(UserChoiceActivity.this, v);
				MenuInflater inflater = menu.getMenuInflater();
				inflater.inflate(R.menu.popup, menu.getMenu());
	            // The inflated popup resource is discarded. The items come from Utils.MenuItems,
	            // with each item's id set to its index, so the click handler can map the id back
	            // to a title; for example the third title gets id 2.
	            menu.getMenu().clear();
				final ArrayList<String> menuItems = Utils.MenuItems();
				for (int i =0; i< menuItems.size(); i++)
				{
					MenuItem mi = menu.getMenu().add(Menu.NONE, i, Menu.NONE, menuItems.get(i));
		            // Because the menu was cleared first, index i is exactly the item just added.
		            mi = menu.getMenu().getItem(i);
		            // menu titles are shown in white
		            SpannableString title = new SpannableString(menuItems.get(i));
		            title.setSpan(new ForegroundColorSpan(Color.WHITE), 0, title.length(), 0);
		            mi.setTitle(title);
				}
	            menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
	                @Override
	                public boolean onMenuItemClick(final MenuItem item) {
	                    final int id = item.getItemId();
	                    final String menuItem = menuItems.get(id);
	                    // Dispatch is by title text; a title matching none of these branches does
	                    // nothing, but the click is still reported as handled.
	                    if( menuItem.equals("Exit"))
	                    {
	                    	Utils.AppExit(UserChoiceActivity.this);
	                    }
	                    else if ( menuItem.equals("Rate us"))
	                    {
	                    	Utils.RateUs(UserChoiceActivity.this);
	                    }
	                    else if(menuItem.equals("Like us"))
	                    {
	                    	Utils.LikeUs(UserChoiceActivity.this);
	                    }
	                    else if(menuItem.equals("Contact us"))
	                    {
	                    	Utils.ContactUs(UserChoiceActivity.this);
	                    }
	                    else if (menuItem.equals("Submit"))
	                    {
	                    	Utils.Submit(UserChoiceActivity.this);
	                    }
	                    return true;
	                }
	            });
	            menu.show();
			}
		};
		
		btnRadioMenu .setOnClickListener(menuActivity);
		btnRadioMenu.setClickable(true);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing an open dialog here keeps it from outliving the window. Unregistering a
		// receiver that was never registered throws IllegalArgumentException, which is caught and
		// printed.
		if(pd!=null&&pd.isShowing()){
			pd.dismiss();
		}
		try{
			unregisterReceiver(pauseRadioReceiver);
		}catch(IllegalArgumentException ex){
			System.out.printf(ex.getMessage());
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		
		// The listener is reattached on every resume. The position is used directly as an index
		// into radioList, which is the same list the adapter shows.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HashMap<String, String> radioItem = new HashMap<String, String>();
				radioItem = radioList.get(position);

				String stationLink = radioItem.get("link");
				String rid = radioItem.get("rid");
				// This local hides the static field of the same name; the value sent on comes from
				// the row's map.
				String Category_Name = radioItem.get("Category_Name");
				String categoryId = radioItem.get("catId");
				String radioName = radioItem.get("stationName");
				// doInBackground stores this flag as the string "true" or "false", which
				// parseBoolean turns back into a boolean.
				boolean isWebRadio = Boolean.parseBoolean(radioItem.get("isWebRadio"));
				String postName = radioItem.get("postName");
				Intent progressIntent = new Intent(getApplicationContext(), MainActivity.class);
				progressIntent.putExtra("stationLink",stationLink);
				progressIntent.putExtra("rid",rid);
				progressIntent.putExtra("catId",categoryId);
				progressIntent.putExtra("Category_Name",Category_Name);
				progressIntent.putExtra("radioName",radioName);
				progressIntent.putExtra("isWebRadio",isWebRadio);
				progressIntent.putExtra("postName",postName);
				
				
				SharedPreferenceManager manager = new SharedPreferenceManager(getApplicationContext());
				// The same values are saved to preferences so the player bar can reopen this
				// station later without the list.
				manager.SaveSelectedRadioDataInSharedPreference(stationLink, rid, categoryId, Category_Name, radioName,isWebRadio,postName);
				
				startActivity(progressIntent);
				SharedPreferenceManager.AppsClickIncrease(getApplicationContext());

				overridePendingTransition(R.anim.anim_slide_out_left, 0);
				// Finishing keeps this list off the back stack once a station is opened.
				finish();
			}
		});

		
		// These three receivers are registered on each resume and unregistered in onPause, so they
		// only act while the screen is in the foreground.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
		    ContextCompat.registerReceiver(this, radioStatusReceiver,
		      new IntentFilter("LiveOnlineRadioStatus"), ContextCompat.RECEIVER_NOT_EXPORTED);
		    ContextCompat.registerReceiver(this, radioPauseStatusReceiver,
		    	      new IntentFilter("LiveOnlineRadioPauseStatus"), ContextCompat.RECEIVER_NOT_EXPORTED);
		    
		    ContextCompat.registerReceiver(this, mediaPlayerRcver,
	  	      new IntentFilter("mediaPlayerRcver"), ContextCompat.RECEIVER_NOT_EXPORTED);
		    
		} else {
		    registerReceiver(
		      radioStatusReceiver,
		      new IntentFilter("LiveOnlineRadioStatus")
		    );
		    
		    registerReceiver(
		    	radioPauseStatusReceiver,
		  		      new IntentFilter("LiveOnlineRadioPauseStatus")
		  		    );
		    
		    registerReceiver(
		    	mediaPlayerRcver,
		  		      new IntentFilter("mediaPlayerRcver")
		  		    );
		}
		// Playback may have changed while the screen was paused, so the player bar is redrawn from
		// the current state.
		this.IncludeExcluseRadioStatus();
	}
	
	
	
	

	/**
	 * Shows the spinner first; FetchUserhoice dismisses it in onPostExecute when the request
	 * finishes or fails.
	 */
	private void LoadUserChoice()
	{
	   this.ShowProgress();
	   new FetchUserhoice(this).execute();
	}
	
	private void ShowProgress()
	{
		pd = new ProgressDialog(this,AlertDialog.THEME_HOLO_DARK);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setTitle("");
		pd.setMessage("Loading radio...");
		pd.setCanceledOnTouchOutside(true);
		pd.show();
	}
	
	// Loads the stations of the user's favourite or recent list
	public class FetchUserhoice extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>> > {


		Exception exception;
		
		/**
		 * Runs on the UI thread when the task is created, so the list is empty before any
		 * background row is added.
		 */
		public FetchUserhoice(UserChoiceActivity activity) {
			radioList.clear();
		}
		
		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
			XMLParser parser = new XMLParser();

			try {
			// Sends the saved ids in allChoice to the user-choice URL. The reply must be a JSON
			// object whose "radioData" array holds one object per station.
			String	jsonStr = parser.getUserChoiceInJasonFromUrl(URL,allChoice);
			jsonArray = null;
			JSONObject json = new JSONObject(jsonStr);
			jsonArray = json.getJSONArray("radioData");
				
				
				int length = jsonArray.length();
				
				Log.e("Array Length", "Length" + length);
				for (int i = 0; i < length; i++) {
					JSONObject jObj = jsonArray.getJSONObject(i);

					final String stationName = jObj.getString("name");
					final String stationLink = jObj.getString("url");
					final String img = jObj.getString("img");					
					final String rid = jObj.getString("radioId");					
					final String Category_Name = jObj.getString("categoryName");
					final String postName = jObj.getString("postName");
					// "1" means a web radio; any other value, such as "0", becomes false.
					final boolean isWebRadio = jObj.getString("isWebRadio").equals("1") ? true : false;
					
					cat = jObj.getString("categoryId");

					final HashMap<String, String> map = new HashMap<String, String>();
					
					map.put("stationName", stationName);
					map.put("link", stationLink);
					map.put("img", img);
					map.put("rid", rid);
					map.put("Category_Name", Category_Name);
					map.put("catId", cat);
					map.put("isWebRadio", isWebRadio ? "true" : "false");
					map.put("postName", postName);
					
					// Rows are added on the UI thread because the adapter's backing list must only
					// change there. On a first load the adapter is still null, so only the list
					// grows until onPostExecute builds the adapter.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							radioList.add(map);
							
							if(adapter!=null)
							{
								adapter.notifyDataSetChanged();	
							}
							
						}
					});
					
					Log.e("JSON String is!!!!!" + stationName,
							"lll:" + radioList.size());

					Log.d("\nRadio Id IS : ---", rid);
				}
			} catch (Exception e) {
				exception = e;
				Log.e("error in jason", e.toString());
			}
			// The shared list is returned, and onPostExecute reads radioList directly rather than
			// this result.
			return radioList;
		}

		
		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>>result) {
			super.onPostExecute(result);

			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			// On error the list is hidden in favour of the reload button, whose handler reverses
			// both changes.
			if(exception!=null)
			{
				btnReload.setVisibility(View.VISIBLE);
				list.setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(), " Sorry, there was a network error! ", Toast.LENGTH_LONG).show();
			}
			else
			{
			// A new adapter over the same radioList is created after each successful load.
			adapter = new radioLazyAdapter(UserChoiceActivity.this, radioList);
			list.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			}

		}
	}

		/**
		 * Registered in onCreate and unregistered in onDestroy, so pause broadcasts reset the
		 * buttons even while the screen is in the background.
		 */
		private BroadcastReceiver pauseRadioReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
						btnRadioStart.setVisibility(View.VISIBLE);
						btnRadioStop.setVisibility(View.GONE);
					}
			};
	
			private BroadcastReceiver mediaPlayerRcver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
						// Expects a "some_msg" string extra; only the value "error" resets the
						// buttons and shows the error, and anything else is ignored.
						boolean isError = intent.getStringExtra("some_msg").equals("error");
						if (isError) {
							btnRadioStart.setVisibility(View.VISIBLE);
							btnRadioStop.setVisibility(View.GONE);
							ShowErrorOnActivityUiThread.ShowError(context);
						} 
						}
				};
	
				/**
				 * Redraws the player bar whenever playback status is broadcast.
				 */
				private BroadcastReceiver radioStatusReceiver = new BroadcastReceiver(){
					
					@Override
					public void onReceive(Context context, Intent intent) {
						IncludeExcluseRadioStatus();
						}
					};
					
					private BroadcastReceiver radioPauseStatusReceiver = new BroadcastReceiver(){
						
						@Override
						public void onReceive(Context context, Intent intent) {
								btnRadioStop.setVisibility(View.GONE);
								btnRadioStart.setVisibility(View.VISIBLE);
							}
						};
	
	@Override
	protected void onPause() {
		super.onPause();
		try{
			// Pairs with the registrations in onResume; the pause receiver stays registered until
			// onDestroy.
			unregisterReceiver(radioStatusReceiver);
			unregisterReceiver(radioPauseStatusReceiver);
			unregisterReceiver(mediaPlayerRcver);
		}catch(IllegalArgumentException ex){
			System.out.printf(ex.getMessage());
		}
		if(pd!=null&&pd.isShowing()){
			pd.dismiss();
		}
	}
	
	/**
	 * Shows the player bar only while MainActivity reports playback. The name comes from the
	 * "Radio" key of the "CurrentlyPlayingRadio" preferences, or from the last selected radio when
	 * that key is empty. The stop button is shown while ForegroundService is running and the start
	 * button otherwise.
	 */
	private void IncludeExcluseRadioStatus()
	{
		boolean isPlaying = MainActivity.isRadioPlaying;	
		if(isPlaying)
		{
			SharedPreferences sharedPreference = this
					.getApplicationContext()
					.getSharedPreferences(
							"CurrentlyPlayingRadio", Context.MODE_PRIVATE);
			
			String currentRadioName =sharedPreference.getString("Radio", "");
			if (currentRadioName.equals(""))
					{
				SharedPreferenceManager manager = new SharedPreferenceManager(getApplicationContext());
				currentRadioName = manager.GetSelectedRadio();
					}
			radioPlayerContainer.setVisibility(View.VISIBLE);
			txtRadioPlayerName.setText(currentRadioName);
			
			btnRadioStop.setVisibility( ForegroundService.isServiceRunning ?View.VISIBLE:View.GONE);
			btnRadioStart.setVisibility ( ForegroundService.isServiceRunning ?View.GONE:View.VISIBLE);
			
			SetCurrentRadioImage();
		}
		else
		{
			radioPlayerContainer.setVisibility(View.GONE);
		}
	}
	
	private void SetCurrentRadioImage()
	{
		
		// Uses the bitmap held statically by MainActivity, or the default drawable when none is
		// set.
		Bitmap bitmap = MainActivity.radioImage;
		if(bitmap==null)
		{
			currentRadioPlayerImage.setBackgroundResource(R.drawable.default_image);
		}
		else
		{
			currentRadioPlayerImage.setImageBitmap(bitmap);
		}
	}
	
	/**
	 * All three navigation buttons are shown whatever type is passed in.
	 */
	private void SetButtonVisiability(final String type)
	{
		 btnCatList.setVisibility(View.VISIBLE);
		 btnRecent.setVisibility(View.VISIBLE);
		 btnFav.setVisibility(View.VISIBLE);
	 }
	
	 /**
	  * These public methods take a View, the signature Android requires for click handlers named
	  * in a layout's onClick attribute.
	  */
	 public void SearchRadio(View v)
	 {
		startActivity(new Intent(getApplicationContext(), SearchRadioList.class));
		overridePendingTransition(R.anim.anim_slide_in_up, 0);
	 }
	 
	 public void GetUserDefaultRadio(View view)
	 {
		 LocalRadioFetcher fetcher = new LocalRadioFetcher(UserChoiceActivity.this);
		 fetcher.execute();
	 }
	 
	 public void GetCategoryList(View view)
	 {
		 Intent i = new Intent(getApplicationContext(),CustomizedListView.class );
		 // CLEAR_TOP reuses an existing category list on the back stack, and finish removes this
		 // screen.
		 i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 startActivity(i);
		 overridePendingTransition( R.anim.anim_slide_out_up, 0 );
		 finish();
	 }
	 
	 public void GetBookmarkList(View view)
	 {
		 // No action is taken when favourites are already on screen; otherwise the favourites
		 // screen opens with type "b".
		 if(this.activityType.toLowerCase().equals("b"))
		 {
			 return;
		 }
		 
		 Intent i= new Intent(getApplicationContext(),BookmarkedRadioActivity.class );
		 i.putExtra("choiceType", "b");
		 startActivity(i);
		overridePendingTransition( R.anim.anim_slide_out_up, 0 );
	 }
	 
	 public void GetCurrentPlayingList(View view)
	 {
		 
		 // No action is taken when recent stations are already on screen; otherwise a new instance
		 // of this activity opens with type "c".
		 if(this.activityType.toLowerCase().equals("c"))
		 {
			 return;
		 }
		 
		 Intent i= new Intent(getApplicationContext(),UserChoiceActivity.class );
		 i.putExtra("choiceType", "c");
		 startActivity(i);
		 overridePendingTransition( R.anim.anim_slide_out_up, 0);
	 }
	 
	 public void GetRecordedList(View view)
	 {
		 Intent i= new Intent(getApplicationContext(),RecordedListActivity.class );		 
		 startActivity(i);
		 overridePendingTransition( R.anim.anim_slide_out_up, 0 );
	 }
}
