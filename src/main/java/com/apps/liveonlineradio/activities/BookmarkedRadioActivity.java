/*
 * Shows the user's saved radio stations, either favourites or recently played, chosen by the
 * "choiceType" extra ("b" or "c"). The saved ids come from DBManager and are sent to a remote
 * service by the FetchUserhoice task. It parses the returned JSON into maps in radioList, which
 * the list adapter displays and the item-click handler reads back by position. A mini player bar
 * follows MainActivity and ForegroundService state and is refreshed by broadcast receivers
 * registered in onResume and released in onPause. The pause receiver is instead registered in
 * onCreate and released in onDestroy.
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

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.apps.liveonlineradio.ApiUrl;
import com.apps.liveonlineradio.AppNotification;
import com.apps.liveonlineradio.DBManager;
import com.apps.liveonlineradio.FirebaseWrapper;
import com.apps.liveonlineradio.ForegroundService;
import com.apps.liveonlineradio.ListItemClickListener;
import com.apps.liveonlineradio.LocalRadioFetcher;
import com.apps.liveonlineradio.R;
import com.apps.liveonlineradio.SharedPreferenceManager;
import com.apps.liveonlineradio.ShowErrorOnActivityUiThread;
import com.apps.liveonlineradio.Utils;
import com.apps.liveonlineradio.XMLParser;
import com.apps.liveonlineradio.adapters.BookmarkedRadioListAdapter;
import com.apps.liveonlineradio.layout.manager.MainLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookmarkedRadioActivity extends Activity implements ListItemClickListener{
	
    /**
     * Endpoint passed to XMLParser together with the saved ids on every load.
     */
    static final String URL = ApiUrl.UserChoiceUrl;
    static String Category_Name = ""; 
    
    /**
     * Saved ids for the current activityType, read once in onCreate and sent with every fetch,
     * including reloads.
     */
    ArrayList<String> allChoice;
    /**
     * Shared by the background task, the adapter and the click handler. The task's constructor
     * clears it, entries are appended on the UI thread, and a click at position n reads entry n.
     */
    ArrayList<HashMap<String, String>> radioList = new ArrayList<HashMap<String, String>>();	  
    /**
     * Reset to null before each parse, so a failed parse never leaves the previous response's
     * array behind.
     */
    JSONArray jsonArray = null;
    DBManager db;
    BookmarkedRadioListAdapter adapter;	  
    ImageButton btnBack,btnSearch,btnCatList,btnFav,btnRecent,btnReload;
    TextView txtViewName; 
    ListView list;
	/**
	 * Holds the categoryId of the most recently parsed entry; each map stores its own copy under
	 * "catId".
	 */
	String cat ="";
	/**
	 * Replaced by every ShowProgress call and dismissed by onPostExecute, onPause and onDestroy,
	 * whichever runs first.
	 */
	private ProgressDialog pd;
	
	LinearLayout radioPlayerContainer;
	TextView txtRadioPlayerName;
	ImageButton btnRadioStart, btnRadioStop,btnRadioMenu; 
	
	TextView userChoiceDefault;
	/**
	 * "b" selects favourites and "c" selects recently played; both are compared in lower case, so
	 * "B" behaves like "b".
	 */
	String activityType ="";
	ImageView currentRadioPlayerImage;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);        
		requestWindowFeature(Window.FEATURE_NO_TITLE);	    
		setContentView(R.layout.main);   
		btnBack = findViewById(R.id.imgBtnBack);
		txtViewName = findViewById(R.id.txtViewName); 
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
		
		// The screen expects its launcher to supply the "choiceType" extra.
		Bundle bundle = getIntent().getExtras();
		activityType =bundle.getString("choiceType");
		btnRadioMenu = findViewById(R.id.imgBtnRadioMenu);
		// Shows the category, recent and favourite tab buttons whatever the type.
		SetButtonVisiability(activityType);
		txtViewName.setText("Favourite Radio");
		db= new DBManager(getApplicationContext());
		allChoice =new ArrayList<String>();
		// Replaces the empty list created on the line above with the ids stored for this type.
		allChoice =  db.getAllUserChoiceActivity(activityType);
		// With no saved ids, the list is hidden and a placeholder is shown whose text depends on
		// the type. The fetch below still runs with the empty id list.
		if(allChoice.size()==0){
	    	list.setVisibility(View.GONE);
	    	userChoiceDefault.setVisibility(View.VISIBLE);
	    	if(activityType.toLowerCase().equals("b")){	    		
	    		userChoiceDefault.setText("Favourite radio");
	    	}else if(activityType.toLowerCase().equals("c")){
	    		userChoiceDefault.setText("Recently played radio");
	    	}	   	    
	    }
		
		//UI changes
		MainLayoutManager ui = new MainLayoutManager(this);
		ui.SetupIcon();
		
		// Tints the tab that matches the current type and registers the activity with Utils under
		// a key built from that type.
		if (activityType.toLowerCase().equals("b")){
            btnFav.setImageResource(R.drawable.ic_action_favorite);
            btnFav.setColorFilter(Color.argb(255, 123, 196, 117));
            Utils.AddActivity("UserChoiceActivity_b",this);

		}else if(activityType.toLowerCase().equals("c")){
			btnRecent.setImageResource(R.drawable.icon_recent_list);
			btnRecent.setColorFilter(Color.argb(255, 123, 196, 117));
            Utils.AddActivity("UserChoiceActivity_c",this);
		}

		// Runs after the views are bound, so onPostExecute can reach the list and the reload
		// button.
		LoadUserChoice();

		//Collect analytics
		FirebaseWrapper.LogActivitySession(this);
		FirebaseWrapper.LogToFirebaseActivityView(this,"fav_page");

		CreateMenu();

		Utils.AddActivity("BookmarkedRadioActivity",this);

		// pd is never null here, because onCreate always calls LoadUserChoice, and so
		// ShowProgress, before any click can arrive.
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				pd.dismiss();
				finish();
			}
		});
		// Reverses the error state left by onPostExecute: the reload button is hidden, the list
		// shown again, and a new fetch started. The task's constructor clears radioList first, so
		// entries are not duplicated.
		btnReload.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "Reloading", Toast.LENGTH_LONG).show();
				btnReload.setVisibility(View.GONE);
				list.setVisibility(View.VISIBLE);
				LoadUserChoice();
			}
		});
		
		// Only swaps the two buttons and forwards the play request to AppNotification; this
		// activity does not touch the player itself.
		btnRadioStart.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                btnRadioStart.setVisibility(View.GONE);
	                btnRadioStop.setVisibility(View.VISIBLE);
	                AppNotification.getInstance().UpdateNotificationForPlayClick(BookmarkedRadioActivity.this);
	                
	            }
	      });	    

	    btnRadioStop.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	btnRadioStart.setVisibility(View.VISIBLE);
	                btnRadioStop.setVisibility(View.GONE);

	                AppNotification.getInstance().UpdateNotificationForPauseClick(BookmarkedRadioActivity.this);
	            }
	      });


			// Reopens the player screen from the Intent that SharedPreferenceManager rebuilds from
			// stored data.
			radioPlayerContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SharedPreferenceManager smg = new SharedPreferenceManager(getApplicationContext());
					Intent intent = smg.GetPIntentDataFromPreference();
					startActivity(intent);
				}
			});

			  //Make receiver for pause music broadcast
			  if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
				  ContextCompat.registerReceiver( this,
						  pauseRadioReceiver, new IntentFilter("pauseLiveOnlineRadio"), ContextCompat.RECEIVER_NOT_EXPORTED);
			  }else{
				  registerReceiver(pauseRadioReceiver, new IntentFilter("pauseLiveOnlineRadio"));
			  }
	}
	
	/**
	 * Builds a fresh popup on every click of the menu button, so labels returned by
	 * Utils.MenuItems are read each time the menu opens.
	 */
	private void  CreateMenu(){
		// Menu
		View.OnClickListener menuClick = new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				PopupMenu popupMenu = new PopupMenu(BookmarkedRadioActivity.this, v);
		        popupMenu.getMenuInflater().inflate(R.menu.popup, popupMenu.getMenu());

				// Drops the inflated entries and rebuilds them from Utils.MenuItems. Each item id
				// is its list index, so the click handler can map back: the third label gets id 2
				// and menuItems.get(2) returns it.
				popupMenu.getMenu().clear();

				final ArrayList<String> menuItems = Utils.MenuItems();

				for(int i = 0; i < menuItems.size() ; i++){
					popupMenu.getMenu().add(Menu.NONE, i, Menu.NONE, menuItems.get(i));

					MenuItem item = popupMenu.getMenu().getItem(i);
					SpannableString spanString = new SpannableString(menuItems.get(i));
					// Colours the whole title white by spanning characters 0 to its length.
					spanString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, spanString.length(), 0);
					item.setTitle(spanString);
				}

				popupMenu
						.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
							public boolean onMenuItemClick(MenuItem item) {
								final int index= item.getItemId();
								String selectedItem =  menuItems.get(index);

								// Actions are matched by label text. A label that matches none
								// still returns true, which consumes the click without doing
								// anything.
								if(selectedItem.equals("Exit")){
									Utils.AppExit(BookmarkedRadioActivity.this);
								}
								else if (selectedItem.equals("Rate us")){
									Utils.RateUs(BookmarkedRadioActivity.this);
								}
								else if (selectedItem.equals("Like us")) {
									Utils.LikeUs(BookmarkedRadioActivity.this);
								}

								else if (selectedItem.equals("Contact us")) {
									Utils.ContactUs(BookmarkedRadioActivity.this);
								}
								else if (selectedItem.equals("Submit")) {
									Utils.Submit(BookmarkedRadioActivity.this);
								}
								return true;
							}

						});

				popupMenu.show();
			}
		};

		btnRadioMenu.setOnClickListener(menuClick);
		btnRadioMenu.setClickable(true);
	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
		// Dismisses a dialog that may still be showing so it is not left attached to a destroyed
		// window.
		if(pd != null && pd.isShowing()){
			pd.dismiss();
		}

        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // and that case is caught here.
        try{
            unregisterReceiver(pauseRadioReceiver);
        } catch (IllegalArgumentException e) {
            System.out.printf(e.getMessage());
        }
    }

	@Override
	protected void onResume() {

		super.onResume();
		
		// Reattached on every resume. It reads the map at the clicked position using the same keys
		// doInBackground stored.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
            	HashMap<String, String> item = new HashMap<String, String>();
                item = radioList.get(position);
                String stationLink = item.get("link");
                String rid = item.get("rid");
                String Category_Name = item.get("Category_Name");
			    String catId = item.get("catId");
			    String radioName = item.get("stationName");
                String postName = item.get("postName");
				// The map stores the flag as the string "true" or "false", and it is parsed back
				// into a boolean here.
				boolean isWebRadio =Boolean.parseBoolean(item.get("isWebRadio"));


                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                i.putExtra("stationLink", stationLink);
    			i.putExtra("rid",  rid);
    			i.putExtra("catId",  catId);
                i.putExtra("Category_Name",  Category_Name);
			    i.putExtra("radioName",  radioName);
                i.putExtra("isWebRadio",  isWebRadio);
                i.putExtra("postName",  postName);

				//save current radio in preference for later access.
				SharedPreferenceManager smg = new SharedPreferenceManager(getApplicationContext());
				// The station is stored before MainActivity starts, so the player bar and
				// GetPIntentDataFromPreference can rebuild it later.
				smg.SaveSelectedRadioDataInSharedPreference(stationLink, rid, item.get("catId"),
						Category_Name, radioName, isWebRadio, postName);


				startActivity(i);
				SharedPreferenceManager.AppsClickIncrease(getApplicationContext());
				
				// Plays the slide animation, after which this screen closes so back navigation
				// does not return to it.
				overridePendingTransition(R.anim.anim_slide_out_left, 0);
				// close this activity
				finish();
            }
        });


			//Make status receiver broadcast
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU){
			// The three status receivers are registered on every resume and released in onPause,
			// so they fire only while the screen is in the foreground. API 33 and later use the
			// not-exported form.
			ContextCompat.registerReceiver(this,
					radioStatusReceiver, new IntentFilter("LiveOnlineRadioStatus"), ContextCompat.RECEIVER_NOT_EXPORTED);
			ContextCompat.registerReceiver(this,
				radioPauseStatusReceiver, new IntentFilter("LiveOnlineRadioPauseStatus"),ContextCompat.RECEIVER_NOT_EXPORTED);
            ContextCompat.registerReceiver(this,
                    mediaPlayerRcver, new IntentFilter("mediaPlayerRcver"), ContextCompat.RECEIVER_NOT_EXPORTED);
		}
			else{
                registerReceiver(radioStatusReceiver, new IntentFilter("LiveOnlineRadioStatus"));
				registerReceiver(radioPauseStatusReceiver, new IntentFilter("LiveOnlineRadioPauseStatus"));
                registerReceiver(mediaPlayerRcver, new IntentFilter("mediaPlayerRcver"));
			}

		// Refreshes the player bar at once, because status broadcasts sent while the screen was
		// paused were not received.
		IncludeExcluseRadioStatus();
    }


	private void LoadUserChoice(){
		//show progressbar
		ShowProgress();

		new FetchUserhoice(this).execute();
	 }

	/**
	 * Creates a new spinner each time and overwrites pd, so only the most recent dialog can be
	 * dismissed through the field.
	 */
	private void ShowProgress() {
		pd = new ProgressDialog(this,AlertDialog.THEME_HOLO_DARK);
		pd.setProgressStyle( ProgressDialog.STYLE_SPINNER );
		pd.setTitle("");
		pd.setMessage("Loading radio...");
		pd.setCanceledOnTouchOutside(true);
		pd.show();
	}


    @Override
    protected void onPause() {
        super.onPause();

		// An unregistered receiver raises IllegalArgumentException, which is caught here. The
		// progress dialog is dismissed after the try block whether or not that happened.
		try{

            unregisterReceiver(radioStatusReceiver);
			unregisterReceiver(radioPauseStatusReceiver);
            unregisterReceiver(mediaPlayerRcver);
			} catch (IllegalArgumentException e) {
				System.out.printf(e.getMessage());
			}
			if(pd != null && pd.isShowing())
				pd.dismiss();
		}

	/**
	 * Fetches station details for allChoice off the UI thread and rebuilds radioList from the JSON
	 * response.
	 */
	public class FetchUserhoice  extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
                /**
                 * Set when the fetch or parse throws; onPostExecute reads it on the UI thread to
                 * choose between the error state and the list.
                 */
                Exception exception;

				/**
				 * Runs on the UI thread where LoadUserChoice creates it, clearing radioList before
				 * any background work starts.
				 */
				public FetchUserhoice(BookmarkedRadioActivity activity){
					radioList.clear();
                }
	                         
				 @Override
				 protected ArrayList<HashMap<String, String>> doInBackground(Void... voids) {
				  
	                         XMLParser parser = new XMLParser();
					 String json="";
						try {
							// Expects a JSON object whose "radioData" array holds one object per
							// station, with name, url, img, radioId, categoryName, isWebRadio,
							// postName and categoryId.
							json = parser.getUserChoiceInJasonFromUrl(URL,allChoice);
							jsonArray = null;
							JSONObject obj = new JSONObject(json);
							jsonArray = obj.getJSONArray("radioData");
							int x =jsonArray.length();
							
							Log.e("Array Length", "Length"+x );
							for (int i = 0; i < x; i++) {
								JSONObject c = jsonArray.getJSONObject(i);
								String stationName= c.getString("name");
				                final String stationLink= c.getString("url");
				                String img= c.getString("img");
				                String rid = c.getString("radioId");
				                String Category_Name = c.getString("categoryName");
								// Only the exact string "1" marks a web radio; "0" or any other
								// value leaves it false.
								boolean isWebRadio =false;

								if(c.getString("isWebRadio").equals("1")){
									isWebRadio =true;
								}

								String postName = c.getString("postName");
				                cat = c.getString("categoryId");								

				                final HashMap<String, String> map = new HashMap<String, String>();
								map.put("stationName", stationName);
				                map.put("link", stationLink);
				                map.put("img", img); 
				                map.put("rid", rid); 
			                    map.put("Category_Name", Category_Name); 
			                    map.put("catId", cat);
								map.put("isWebRadio",isWebRadio? "true":"false");
                                map.put("postName",postName);

								// The list backs the adapter, so entries are added on the UI
								// thread. On the first load adapter is still null and only the add
								// happens. On a reload the existing adapter is notified.
								runOnUiThread(new Runnable() {

				                public void run() {
				                	radioList.add(map);
				                	if(adapter != null)
				                	adapter.notifyDataSetChanged();
				                }
				                });
				         
			                	Log.e("JSON String is!!!!!"+stationName, "lll:"+radioList.size()); 
			                	Log.d("\nRadio Id IS : ---", rid);
				                
			                	
			                } 						
					}catch(Exception e)
					{		
						// Any exception, such as a key missing from one entry, stops the loop.
						// Entries already posted stay in radioList, but onPostExecute shows the
						// error state.
						this.exception = e;
						Log.e("error in jason", e.toString());
					}
					 
						// Returns the shared list itself rather than a copy; onPostExecute builds
						// its adapter from the field.
						return radioList;
					}
					          
					@Override
					protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
					  super.onPostExecute(result);
					  // Dismisses the spinner before either outcome is shown.
					  if(pd != null && pd.isShowing()){
						  pd.dismiss();
					  }
					  // On failure the list is hidden and the reload button, whose handler
					  // restarts the fetch, is shown.
					  if (this.exception != null) {
										btnReload.setVisibility(View.VISIBLE);
										list.setVisibility(View.GONE); 
									   Toast.makeText(getApplicationContext(), 
									    " Sorry, there was a network error! ", 
									    Toast.LENGTH_LONG).show();
									  	  
					 }else{
							// Updating listview
							 adapter = new BookmarkedRadioListAdapter(BookmarkedRadioActivity.this,radioList);
							 // A new adapter is built on each successful load, replacing the
							 // previous one.
							 list.setAdapter(adapter);
							adapter.notifyDataSetChanged();			
					  		}
					}       
	         }

	/**
	 * Shows the player bar only while MainActivity.isRadioPlaying is true. The station name comes
	 * from the "CurrentlyPlayingRadio" preferences, or from SharedPreferenceManager when that
	 * value is empty. Stop is visible exactly when ForegroundService.isServiceRunning is true, and
	 * start exactly when it is false.
	 */
	private void IncludeExcluseRadioStatus(){
		if(MainActivity.isRadioPlaying ){
			SharedPreferences pref = getApplicationContext()
					.getSharedPreferences("CurrentlyPlayingRadio", Context.MODE_PRIVATE);
			String radioName = pref.getString("Radio","");

			if(radioName.equals("")){
				//get saved current radio from shared preference.
				SharedPreferenceManager smg = new SharedPreferenceManager(getApplicationContext());
				radioName = smg.GetSelectedRadio();
			}

			radioPlayerContainer.setVisibility(View.VISIBLE);
			txtRadioPlayerName.setText(radioName);

			if(ForegroundService.isServiceRunning){
				btnRadioStop.setVisibility(View.VISIBLE);
			}else
			{
				btnRadioStop.setVisibility(View.GONE);
			}

			if(ForegroundService.isServiceRunning){
				btnRadioStart.setVisibility(View.GONE);
			}else
			{
				btnRadioStart.setVisibility(View.VISIBLE);
			}

			SetCurrentRadioImage();
		}else
		{
			radioPlayerContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Uses the bitmap cached in MainActivity, or a default background resource when none is
	 * cached.
	 */
	private void SetCurrentRadioImage(){
		Bitmap currentRadioBitmap = MainActivity.radioImage;

		if(currentRadioBitmap ==null){
			currentRadioPlayerImage.setBackgroundResource(R.drawable.default_image);
		}else{
			currentRadioPlayerImage.setImageBitmap(currentRadioBitmap);
		}
	}

	private void SetButtonVisiability(String activityType){
			btnCatList.setVisibility(View.VISIBLE);
			btnRecent.setVisibility(View.VISIBLE);
			btnFav.setVisibility(View.VISIBLE);
	}

	//Navigations
	public void SearchRadio(View v){
		Intent searchIntent= new Intent(getApplicationContext(),SearchRadioList.class);
		startActivity(searchIntent);
		overridePendingTransition(R.anim.anim_slide_in_up, 0);
	}

	/**
	 * Starts LocalRadioFetcher with this activity as its context.
	 */
	public void GetUserDefaultRadio(View v){
		LocalRadioFetcher localRadioFetcher= new LocalRadioFetcher(this);
		localRadioFetcher.execute();
	}

	/**
	 * Uses FLAG_ACTIVITY_CLEAR_TOP and then finishes this screen, so the category list is reached
	 * without stacking another copy.
	 */
	public void GetCategoryList(View v){	
		Intent userChoiceIntent= new Intent(getApplicationContext(),CustomizedListView.class);
		userChoiceIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(userChoiceIntent);
		overridePendingTransition(R.anim.anim_slide_out_up, 0);
		finish();
	}

	public void GetRecordedList(View v){
		Intent userChoiceIntent= new Intent(getApplicationContext(),RecordedListActivity.class);
		startActivity(userChoiceIntent);
		overridePendingTransition(R.anim.anim_slide_out_up, 0);
	}

	/**
	 * Returns at once when this screen already shows type "c"; otherwise it opens
	 * UserChoiceActivity for recently played stations.
	 */
	public void GetCurrentPlayingList(View v){
		if(activityType.toLowerCase().equals("c")){
			return;
		}

		Intent userChoiceIntent= new Intent(getApplicationContext(),UserChoiceActivity.class);
		userChoiceIntent.putExtra("choiceType", "c");
		startActivity(userChoiceIntent);
		overridePendingTransition(R.anim.anim_slide_out_up, 0);
	}

	public void GetBookmarkList(View v){
	}


	@Override
	public void deleteRecord(final String itemIndex, boolean isDeleted) {
		new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
				.setTitleText("Are you sure?")
				.setContentText("Do you  want to remove?")
				.setCancelText("No")
				.setConfirmText("Yes, Remove it")
				.showCancelButton(true)
				.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.cancel();
					}
				})
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						try{
							HashMap<String, String> item = new HashMap<String, String>();
							item = adapter.getItem(Integer.parseInt(itemIndex));
							final String rid = item.get("rid");
							String stationName = item.get("stationName");

							db.DeleteBookmarkedRadioromDB(rid,stationName);
							adapter.remove(itemIndex);
						}catch (Exception ex){

						}


						sDialog.setTitleText("Deleted!")
								.showCancelButton(false)
								.setContentText("Your bookmarked station has been removed!")
								.setConfirmText("OK")
								.setConfirmClickListener(null)
								.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);




					}
				})
				.show();
	}

	/**
	 * Registered in onCreate, so a pause broadcast resets the buttons even while the screen is
	 * paused, until onDestroy.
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
			// Reads the "some_msg" extra; only the value "error" resets the buttons and shows the
			// error.
			String action = intent.getStringExtra("some_msg");
			if(action.equals("error")){
				btnRadioStart.setVisibility(View.VISIBLE);
				btnRadioStop.setVisibility(View.GONE);

				ShowErrorOnActivityUiThread.ShowError(context);
			}
		}
	};

	/**
	 * Recomputes the whole player bar whenever a status broadcast arrives.
	 */
	private BroadcastReceiver radioStatusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			IncludeExcluseRadioStatus();
		}
	};


	/**
	 * Shows the start button after a paused-status broadcast, without changing the bar's
	 * visibility.
	 */
	private BroadcastReceiver radioPauseStatusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			btnRadioStop.setVisibility(View.GONE);
			btnRadioStart.setVisibility(View.VISIBLE);
		}
	};

	@Override
	public void playRecord(int index) {

	}

	@Override
	public void stopRecordPlaying() {
		
	}
}
