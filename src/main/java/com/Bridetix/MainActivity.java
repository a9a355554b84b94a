/*
 * Runs a shop's home screen: a side drawer menu, a search dialog with live suggestions, a
 * self-swiping banner pager, a collection grid, a product list and a cart badge, all filled from
 * web service replies. onCreate binds the views and listeners and starts MenuItems, onStart shows
 * a wait dialog and starts BannerItems, and onResume sends the version check in updateapp. Each
 * AsyncTask fetches a JSON string on a background thread and parses it in onPostExecute on the
 * main thread into the activity's fields, which the adapters and click listeners then read by
 * position. The search listeners and SrchData share arrayList, the drawer listeners share
 * listDataHeader and listDataChild, and the auto-swipe shares currentPage, NUM_PAGES and
 * swipeTimer with the indicator listener and onDestroy. Search and drawer category taps open
 * ProductList, with extras naming the collection, category or search text.
 */
package com.Bridetix;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    /**
     * Holds this activity as a Context for dialogs, toasts and adapters created inside listeners
     * and tasks, where this would refer to the inner object instead.
     */
    Context mContext;
    ExpandableListAdapter listAdapter;
    /**
     * Drawer group headers in display order, filled by MenuItems; the drawer click listeners index
     * this list with the group position, and listDataChild maps each of these same header objects
     * to its category rows.
     */
    ArrayList<MenuItemHeader> listDataHeader;
    HashMap<MenuItemHeader, ArrayList<Childmodel>> listDataChild;
    View header;
    SearchView msearchview;
    /**
     * Child list being built for the current header in MenuItems; a new list is made for each
     * header, so lists already stored in listDataChild are not changed by later headers.
     */
    ArrayList<Childmodel> listChild;
    private DrawerLayout drawer;
    private ExpandableListView mDrawerList;
    TextView mTextViewcounter;
    RelativeLayout rel_productCart;
    /**
     * Slider banners from the last HomeData reply; BannerItems replaces this list on every load
     * and hands it to a new pager adapter.
     */
    ArrayList<BannerModel> mArrayListMainBanner;
    ListView mListViewsearch;
    /**
     * Collection banners, home collection tiles and the product list in modelArrayList are rebuilt
     * together on each BannerItems load.
     */
    ArrayList<BannerModel> mArrayListCollectionBanner;
    ArrayList<HomeCollectionModel> mArrayListcollectiondata;
    public static final int RequestPermissionCode = 1;
    ArrayList<ProductListModel> modelArrayList;
    LinearLayout drawermenuicon;
    private NavigationView navigationView;
    RecyclerView recyclerView;
    ListView listview, listview1;
    ListAdapter adapter;
    TextView guestornot;
    /**
     * Request code that links the request in getPermissionToRecordAudio to its result in
     * onRequestPermissionsResult; results carrying any other code are ignored there.
     */
    private int RECORD_AUDIO_REQUEST_CODE = 123;
    CategoryAdapter categoryAdapter;
    CollectionAaapter customAdapter;
    LinearLayout seachmrnu;
    /**
     * Callback handed to the product list adapter so it can raise the cart badge; it is created at
     * the end of onCreate, before onStart first runs BannerItems, which passes it on.
     */
    CartCounterInterface cartCounterInterface;
    ViewPager viewPager;
    CirclePageIndicator mIndicator;
    ImageFragmentPagerAdapter imageFragmentPagerAdapter;
    /*********FOR AUTOSWIPE**********/
    private int currentPage = 0;
    /**
     * Drives the banner auto-swipe together with currentPage; BannerItems cancels and replaces it
     * on each load and onDestroy cancels it, since a Timer thread runs until cancelled.
     */
    private Timer swipeTimer;
    /**
     * Holds the upgrade prompt so showAlertDialog can tell whether one is already on screen.
     */
    private AlertDialog alertDialog1;
    /**
     * Number of slider banners, set by BannerItems; the swipe Runnable wraps currentPage back to 0
     * when it reaches this count.
     */
    private int NUM_PAGES = 0;
    /**
     * Number shown on the cart badge; replaced by the server's CartCount on each home data load
     * and raised by one through cartCounterInterface between loads.
     */
    int cartCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this window; the flag is set before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.drawer_main);
        rel_productCart = (RelativeLayout) findViewById(R.id.rel_productCart);
        mTextViewcounter = (TextView) findViewById(R.id.tv_cartCount);
        listview = (ListView) findViewById(R.id.listview);
        listview1 = (ListView) findViewById(R.id.listview1);
        seachmrnu = (LinearLayout) findViewById(R.id.seachmrnu);
        viewPager = (ViewPager) findViewById(R.id.pager);
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        listDataHeader = new ArrayList<MenuItemHeader>();
        listDataChild = new HashMap<MenuItemHeader, ArrayList<Childmodel>>();
        mContext = this;
        navigationView = findViewById(R.id.nav_view);
        // The navigation header is its own view tree, so the login text below is looked up through
        // it rather than through the activity.
        header = navigationView.getHeaderView(0);
        mDrawerList = (ExpandableListView) findViewById(R.id.list_slidermenu);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        recyclerView = findViewById(R.id.recyclerView);
        guestornot = (TextView) header.findViewById(R.id.txtlogintext);
        drawermenuicon = (LinearLayout) findViewById(R.id.drawermenu);
        // Each tap on the search bar opens a new full-screen dialog with its own SearchView and
        // result list; msearchview and mListViewsearch are repointed at the newest dialog's views,
        // which SrchData reads later.
        seachmrnu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Light);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.searchactivity);
                dialog.show();
                mListViewsearch = (ListView) dialog.findViewById(R.id.list_view);
                msearchview = dialog.findViewById(R.id.search);
                mListViewsearch = (ListView) dialog.findViewById(R.id.list_view);
                // Shows the SearchView expanded with its text field ready, then clears focus so
                // the field is not focused as the dialog appears.
                msearchview.setActivated(true);
                msearchview.setQueryHint("Search Here");
                msearchview.onActionViewExpanded();
                msearchview.setIconified(false);
                msearchview.clearFocus();
                // position indexes arrayList because every adapter set on this list is built over
                // that same list, so a tapped row yields the title shown in it.
                mListViewsearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Every ProductList intent here sets all six extras; empty strings mean no
                        // filter, and only search carries a value on this path.
                        Intent intent = new Intent(MainActivity.this, ProductList.class);
                        intent.putExtra("collections", "");
                        intent.putExtra("categories", "");
                        intent.putExtra("items", "");
                        intent.putExtra("brands", "");
                        intent.putExtra("sort", "");
                        intent.putExtra("search", arrayList.get(position));
                        MainActivity.this.startActivity(intent);
                        dialog.dismiss();

                    }
                });
                msearchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        Intent intent = new Intent(MainActivity.this, ProductList.class);
                        intent.putExtra("collections", "");
                        intent.putExtra("categories", "");
                        intent.putExtra("items", "");
                        intent.putExtra("brands", "");
                        intent.putExtra("sort", "");
                        intent.putExtra("search", query);
                        MainActivity.this.startActivity(intent);
                        dialog.dismiss();
                        // Returning false leaves the SearchView's own submit handling in place
                        // after the dialog is dismissed.
                        return false;

                    }


                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // Each non-empty change empties the suggestions at once and starts a fresh
                        // lookup, so several lookups can be in flight and SrchData drops any whose
                        // text no longer matches. Typing a then ab starts two tasks; if the reply
                        // for a arrives last it is ignored because the query now reads ab.
                        if (newText.length() != 0) {
                            arrayList.clear();
                            adapter = new ListAdapter(MainActivity.this, arrayList);
                            mListViewsearch.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            new SrchData(newText).execute();
                        } else {
                            // Clearing the field empties the suggestions without a lookup; a reply
                            // still pending for older text is dropped because it no longer matches
                            // the empty query.
                            arrayList.clear();
                            adapter = new ListAdapter(MainActivity.this, arrayList);
                            mListViewsearch.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }


                        return false;
                    }
                });

            }
        });

        rel_productCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-null id from Config is the logged-in test used throughout this screen;
                // guests get a toast instead of the cart.
                if (Config.GetId() != null) {
                    Intent intent = new Intent(MainActivity.this, CartActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext, "Please Login", Toast.LENGTH_SHORT).show();
                }
            }
        });
        drawermenuicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDrawerOpen();
            }
        });

        // Runtime permission requests exist only from API 23; on older versions permissions are
        // granted at install.
        if (Build.VERSION.SDK_INT >= 23) {
            getPermissionToRecordAudio();
        }

        // The header text doubles as the login state that its click listener checks, so the guest
        // text set here must match the string compared there.
        if (Config.GetId() != null) {
            guestornot.setText("Hi, " + Controller.capitalize(Config.GetMemberName()) + "\n" + Config.GetCustCode());
        } else {
            guestornot.setText("Login / Sign Up");
        }
        guestornot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Branches on the shown text rather than on Config, so it follows the login state
                // as it was when onCreate set the text.
                if (guestornot.getText().toString().trim().equalsIgnoreCase("Login / Sign Up")) {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent1 = new Intent(MainActivity.this, MyProfileActivity.class);
                    startActivity(intent1);
                }
            }
        });
        // The drawer menu is loaded once per activity creation; without a connection the drawer
        // stays empty until the activity is created again.
        if (Controller.isNetworkAvailable(this)) {
            new MenuItems().execute();
        } else {
            Toast.makeText(mContext, "No internet connection", Toast.LENGTH_SHORT).show();
        }

        // Child row 0 opens the whole collection of its group with no category filter; any other
        // row adds that row's category name from listDataChild. For group 1 and row 2, the extras
        // carry the second header's MainCollection and the third child's CategoryName.
        mDrawerList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView listView, View convertView, int parent
                    , int pos, long id) {
                // Closes the drawer before navigating, since it is open whenever a child row can
                // be tapped.
                isDrawerOpen();
                if (pos == 0) {
                    Intent intent = new Intent(MainActivity.this, ProductList.class);
                    ArrayList<Childmodel> fivePercents = listDataChild.get(listDataHeader.get(parent));
                    intent.putExtra("collections", listDataHeader.get(parent).getMainCollection());
                    intent.putExtra("categories", "");
                    intent.putExtra("items", "");
                    intent.putExtra("brands", "");
                    intent.putExtra("sort", "");
                    intent.putExtra("search", "");
                    MainActivity.this.startActivity(intent);

                } else {
                    Intent intent = new Intent(MainActivity.this, ProductList.class);
                    ArrayList<Childmodel> fivePercents = listDataChild.get(listDataHeader.get(parent));
                    intent.putExtra("collections", listDataHeader.get(parent).getMainCollection());
                    intent.putExtra("categories", fivePercents.get(pos).getCategoryname());
                    intent.putExtra("items", "");
                    intent.putExtra("brands", "");
                    intent.putExtra("sort", "");
                    intent.putExtra("search", "");
                    MainActivity.this.startActivity(intent);

                }
                // Returning false reports the click as not handled, leaving the list's default
                // handling to run.
                return false;
            }
        });

        // Groups are matched by their MainCollection text, case-insensitively, to screens that
        // have no category rows; any other group falls through and only expands or collapses,
        // because false is returned.
        mDrawerList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView arg0, View arg1, int groupPosition, long arg3) {

                if (listDataHeader.get(groupPosition).getMainCollection().equalsIgnoreCase("Login")) {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    MainActivity.this.startActivity(intent);
                } else if (listDataHeader.get(groupPosition).getMainCollection().equalsIgnoreCase("register")) {
                    Intent intent = new Intent(MainActivity.this, SignUp.class);
                    MainActivity.this.startActivity(intent);
                } else if (listDataHeader.get(groupPosition).getMainCollection().equalsIgnoreCase("Contact Us")) {
                    Intent intent = new Intent(MainActivity.this, ContactUs.class);
                    MainActivity.this.startActivity(intent);
                } else if (listDataHeader.get(groupPosition).getMainCollection().equalsIgnoreCase("My Account")) {
                    Intent intent1 = new Intent(MainActivity.this, MyProfileActivity.class);
                    MainActivity.this.startActivity(intent1);
                } else if (listDataHeader.get(groupPosition).getMainCollection().equalsIgnoreCase("Change LOcation")) {
                    Intent intent1 = new Intent(MainActivity.this, ChangePinCodeActivity.class);
                    MainActivity.this.startActivity(intent1);
                } else if (listDataHeader.get(groupPosition).getMainCollection().equalsIgnoreCase("Logout")) {
                    // Logout clears every stored member field so Config.GetId() reads null and the
                    // app treats the user as a guest; finishAffinity then closes this activity and
                    // those below it in the task, while the login screen just started stays.
                    Config.SetId(null);
                    Config.SetMemberFirstName(null);
                    Config.SetMemberLastName(null);
                    Config.SetMemberName(null);
                    Config.SetContactNo(null);
                    Config.SetEmailId(null);
                    Config.SetPassword(null);
                    Config.SetCustCode(null);
                    Intent intent1 = new Intent(MainActivity.this, LoginActivity.class);
                    MainActivity.this.startActivity(intent1);
                    MainActivity.this.finishAffinity();
                    Toast.makeText(MainActivity.this, "Successfully Logout", Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });


        // The product list adapter calls this once for each item added to the cart. It raises
        // cartCount by one and always shows the badge, since the count is then at least 1.
        cartCounterInterface = new CartCounterInterface() {
            @Override
            public void cartcount() {
                cartCount = cartCount + 1;
                mTextViewcounter.setText("" + cartCount);
                mTextViewcounter.setVisibility(View.VISIBLE);
            }
        };
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    public void onBackPressed() {
        // The back key first closes an open drawer; only with the drawer shut does it ask before
        // leaving.
        if (drawer.isDrawerOpen(Gravity.START)) {

            drawer.closeDrawers();
        } else {
            // The exit prompt reuses the customdialogforremovelogout layout with new texts; Ok
            // closes this task's activities through finishAffinity and Cancel only dismisses the
            // dialog.
            final Dialog mDIalog = new Dialog(this);
            mDIalog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDIalog.setContentView(R.layout.customdialogforremovelogout);
            mDIalog.show();
            TextView textView = (TextView) mDIalog.findViewById(R.id.texttitle);
            TextView msgtext = (TextView) mDIalog.findViewById(R.id.msgtext);
            final Button cancel = (Button) mDIalog.findViewById(R.id.Cancel);
            Button login = (Button) mDIalog.findViewById(R.id.Ok);
            textView.setText("Exit Confirmation");
            msgtext.setText("Are you sure to close app ?");
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDIalog.dismiss();
                }
            });
            login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finishAffinity();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The version check runs on every resume, including the return from the store after the
        // upgrade prompt, so the prompt comes back while the versions still differ.
        updateapp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer stays null if no home data load reached the pager setup.
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
    }

    /**
     * Toggles the drawer: closes it when open and opens it otherwise; both the menu icon and the
     * child click use it.
     */
    public void isDrawerOpen() {
        if (drawer.isDrawerOpen(Gravity.LEFT)) {
            drawer.closeDrawer(Gravity.LEFT);
        } else {
            drawer.openDrawer(Gravity.LEFT);
        }
    }

    /**
     * Asks for location and both storage permissions together in one request whenever any of the
     * four is missing.
     */
    public void getPermissionToRecordAudio() {
        // Always check for permission (even if permission has already been granted)
        // since the user can revoke permissions at any time through Settings
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // The permission is NOT already granted.
            // Fire off an async request to actually get the permission
            // This will show the standard permission request dialog UI
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                    RECORD_AUDIO_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Make sure it's our original permission request
        if (requestCode == RECORD_AUDIO_REQUEST_CODE) {
            // The app only stays open when exactly four results come back and all are granted; a
            // denied one, or an empty result from a cancelled request, shows the toast and closes
            // the task's activities.
            if (grantResults.length == 4 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[2] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[3] == PackageManager.PERMISSION_GRANTED) {

            } else {
                Toast.makeText(this, "You must give permissions to use this app. App is exiting.", Toast.LENGTH_SHORT).show();
                finishAffinity();
            }
        }

    }

    /**
     * Search suggestion titles, shared by the search dialog's listeners and SrchData; the
     * suggestion click reads titles back from it by row position.
     */
    ArrayList<String> arrayList = new ArrayList<>();

    /**
     * Runs the SearchList call off the main thread for one query and, while that query is still the
     * search text, fills arrayList with each result Title.
     */
    class SrchData extends AsyncTask<String, Void, String> {
        /**
         * Query text this task looks up, compared with the live SearchView text when the reply
         * arrives.
         */
        String newText = "";

        public SrchData(String query) {
            newText = query;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            // Runs on a background thread; a null reply leaves the suggestions untouched in
            // onPostExecute.
            WebserviceCall webserviceCall = new WebserviceCall();
            String response = webserviceCall.call("SearchList", newText);
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A reply for text that has since changed is dropped, and a current one replaces the
            // list, so earlier lookups never mix their titles into the current ones.
            if (s != null && newText.equals(msearchview.getQuery().toString())) {
                Log.d("response.::::", s);

                try {
                    // Cleared again so only this reply's titles remain, even if another task for
                    // the same text already filled the list.
                    arrayList.clear();
                    JSONArray jsonArray = new JSONArray(s);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        arrayList.add(jsonObject.getString("Title"));
                    }
                    adapter = new ListAdapter(MainActivity.this, arrayList);
                    mListViewsearch.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Makes one image page per banner, loading each banner's ImageName with Picasso and showing
     * the noimages drawable while loading or when the load fails.
     */
    public static class ImageFragmentPagerAdapter extends PagerAdapter {
        ArrayList<BannerModel> mArrayListBanner;
        private LayoutInflater inflater;
        private Context context;

        public ImageFragmentPagerAdapter(Context context, ArrayList<BannerModel> mArrayListMainBanner) {
            this.context = context;
            this.mArrayListBanner = mArrayListMainBanner;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Page count follows the size of the list passed in, so BannerItems builds a new
            // adapter for each load.
            return mArrayListBanner.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // Inflated without attaching, then added at index 0; the layout itself is returned as
            // the page key, which isViewFromObject compares against and destroyItem removes.
            View imageLayout = inflater.inflate(R.layout.swipe_fragment, view, false);

            final ImageView imageView = (ImageView) imageLayout
                    .findViewById(R.id.imageView1);

            Picasso.with(context).load(mArrayListBanner.get(position).getImageName()).placeholder(R.drawable.noimages)
                    .error(R.drawable.noimages).into(imageView);
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        /**
         * Page state is neither saved nor restored.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Home data is reloaded on every start, not only on creation, so returning to this screen
        // refreshes banners, products and the cart count; BannerItems dismisses the wait dialog
        // shown here.
        if (Controller.isNetworkAvailable(this)) {
            Controller.ShowDialogue("Please Wait...", mContext);
            new BannerItems().execute();
        } else {
            Toast.makeText(mContext, "No internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the drawer menu and turns each top-level element into a header with its category rows,
     * leaving out entries that do not fit the login state.
     */
    class MenuItems extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            WebserviceCall webserviceCall = new WebserviceCall();
            // The menu is requested for the pin code stored in Config, so the drawer reflects the
            // stored location.
            String response = webserviceCall.call("MenuItem", Config.GetPinCode());
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null) {
                try {
                    JSONArray jsonArray = new JSONArray(s);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        MenuItemHeader item = new MenuItemHeader();
                        // Logged-in users do not see Login or Register, and guests do not see
                        // Logout or My Account; a skipped element adds neither a header nor child
                        // rows. A guest reply with Login, Logout and Women yields the headers
                        // Login and Women.
                        if (Config.GetId() != null) {
                            if (!jsonObject.getString("MainCollection").equalsIgnoreCase("Login") && !jsonObject.getString("MainCollection").equalsIgnoreCase("Register")) {
                                item.setMainCollection(jsonObject.getString("MainCollection"));
                                item.setImagepath(jsonObject.getString("MenuIconImgPath"));
                                JSONArray jsonArray1 = jsonObject.getJSONArray("Category");
                                listDataHeader.add(item);
                                listChild = new ArrayList<>();
                                for (int j = 0; j < jsonArray1.length(); j++) {
                                    JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
                                    Childmodel childmodel = new Childmodel();
                                    childmodel.setCategoryid(jsonObject1.getString("CategoryId"));
                                    childmodel.setCategoryname(jsonObject1.getString("CategoryName"));
                                    listChild.add(childmodel);
                                }
                                // Headers are map keys, so the click listeners find the rows only
                                // through the same MenuItemHeader objects that listDataHeader
                                // holds.
                                listDataChild.put(item, listChild);
                            }
                        } else {
                            if (!jsonObject.getString("MainCollection").equalsIgnoreCase("Logout") && !jsonObject.getString("MainCollection").equalsIgnoreCase("My Account")) {
                                item.setMainCollection(jsonObject.getString("MainCollection"));
                                item.setImagepath(jsonObject.getString("MenuIconImgPath"));
                                JSONArray jsonArray1 = jsonObject.getJSONArray("Category");
                                listDataHeader.add(item);
                                listChild = new ArrayList<>();
                                for (int j = 0; j < jsonArray1.length(); j++) {
                                    JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
                                    Childmodel childmodel = new Childmodel();
                                    childmodel.setCategoryid(jsonObject1.getString("CategoryId"));
                                    childmodel.setCategoryname(jsonObject1.getString("CategoryName"));
                                    listChild.add(childmodel);
                                }
                                listDataChild.put(item, listChild);
                            }
                        }

                    }
                    // An empty menu after filtering is reported to the user as no connection.
                    if (listDataHeader.size() == 0) {
                        Toast.makeText(mContext, "No internet connection", Toast.LENGTH_SHORT).show();
                    } else {
                        listAdapter = new ExpandableListAdapter(MainActivity.this, listDataHeader, listDataChild);
                        mDrawerList.setAdapter(listAdapter);
                        mDrawerList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                            // Keeps one group open at a time: expanding group 3 after group 1
                            // collapses group 1, and expanding the same group again collapses
                            // nothing. previousGroup starts at -1, before any group has been
                            // expanded.
                            int previousGroup = -1;

                            @Override
                            public void onGroupExpand(int groupPosition) {
                                if (groupPosition != previousGroup)
                                    mDrawerList.collapseGroup(previousGroup);
                                previousGroup = groupPosition;
                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Failure paths dismiss the progress dialog kept by Controller, the one
                    // onStart shows.
                    Controller.dismissProgressdialog();
                }
            } else {
                Controller.dismissProgressdialog();
            }
        }
    }

    /**
     * Loads the home screen data and rebuilds the home lists, the cart badge, the popup images and
     * the banner pager from it.
     */
    class BannerItems extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            WebserviceCall webserviceCall = new WebserviceCall();
            String response = webserviceCall.call("HomeData");
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The four lists are replaced before parsing, so a failed or empty reply leaves empty
            // lists rather than the previous load's data.
            mArrayListMainBanner = new ArrayList<>();
            mArrayListCollectionBanner = new ArrayList<>();
            mArrayListcollectiondata = new ArrayList<>();
            modelArrayList = new ArrayList<>();
            if (s != null) {
                // The wait dialog from onStart is dismissed as soon as any reply arrives, before
                // parsing.
                Controller.dismissProgressdialog();
                Log.d("response.::::", s);
                try {
                    JSONArray jsonArray = new JSONArray(s);
                    // Each top-level element adds to the same lists, so a reply with two elements
                    // concatenates their banners, tiles and products, and the last element's
                    // CartCount is the one kept.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        JSONArray jsonArray2 = jsonObject.getJSONArray("SliderBanner");
                        for (int k = 0; k < jsonArray2.length(); k++) {
                            JSONObject jsonObject1 = jsonArray2.getJSONObject(k);
                            // Every banner field is read with getString, so a banner missing any
                            // of these keys throws and stops the parse of the whole reply.
                            BannerModel model = new BannerModel();
                            model.setBannerId(jsonObject1.getString("BannerId"));
                            model.setTitle(jsonObject1.getString("Title"));
                            model.setImageName(jsonObject1.getString("ImageName"));
                            model.setCollectionId(jsonObject1.getString("CollectionId"));
                            model.setCategoryId(jsonObject1.getString("CategoryId"));
                            model.setItemEntryId(jsonObject1.getString("ItemEntryId"));
                            model.setPincode(jsonObject1.getString("Pincode"));
                            model.setArea(jsonObject1.getString("Area"));
                            model.setAddDate(jsonObject1.getString("AddDate"));
                            model.setStatus(jsonObject1.getString("Status"));
                            model.setDeviceType(jsonObject1.getString("DeviceType"));
                            mArrayListMainBanner.add(model);
                        }
                        JSONArray jsonArray3 = jsonObject.getJSONArray("HomeCollectionData");
                        for (int n = 0; n < jsonArray3.length(); n++) {
                            JSONObject jsonObject1 = jsonArray3.getJSONObject(n);
                            HomeCollectionModel model = new HomeCollectionModel();
                            model.setMainCollectionId(jsonObject1.getString("MainCollectionId"));
                            model.setMainCollectionName(jsonObject1.getString("MainCollectionName"));
                            model.setMainCollectionImgPath(jsonObject1.getString("MainCollectionImgPath"));
                            model.setTotalItems(jsonObject1.getString("MainCollectionImgPath"));
                            mArrayListcollectiondata.add(model);
                        }
                        JSONArray jsonArray4 = jsonObject.getJSONArray("CollectionBanner");
                        for (int j = 0; j < jsonArray4.length(); j++) {
                            JSONObject jsonObject1 = jsonArray4.getJSONObject(j);
                            BannerModel model = new BannerModel();
                            model.setBannerId(jsonObject1.getString("BannerId"));
                            model.setTitle(jsonObject1.getString("Title"));
                            model.setImageName(jsonObject1.getString("ImageName"));
                            model.setCollectionId(jsonObject1.getString("CollectionId"));
                            model.setCategoryId(jsonObject1.getString("CategoryId"));
                            model.setItemEntryId(jsonObject1.getString("ItemEntryId"));
                            model.setPincode(jsonObject1.getString("Pincode"));
                            model.setArea(jsonObject1.getString("Area"));
                            model.setAddDate(jsonObject1.getString("AddDate"));
                            model.setStatus(jsonObject1.getString("Status"));
                            model.setDeviceType(jsonObject1.getString("DeviceType"));
                            mArrayListCollectionBanner.add(model);
                        }
                        JSONArray jsonArray5 = jsonObject.getJSONArray("ProductData");
                        for (int l = 0; l < jsonArray5.length(); l++) {
                            JSONObject jsonObject1 = jsonArray5.getJSONObject(l);
                            // Product fields are read the same strict way, except ProductSize,
                            // which is set to an empty string rather than read from the reply.
                            ProductListModel model = new ProductListModel();
                            model.setItementryid(jsonObject1.getString("itementryid"));
                            model.setTitle(jsonObject1.getString("title"));
                            model.setMainCollection(jsonObject1.getString("MainCollection"));
                            model.setCategory(jsonObject1.getString("Category"));
                            model.setItem(jsonObject1.getString("Item"));
                            model.setBrand(jsonObject1.getString("Brand"));
                            model.setPackName(jsonObject1.getString("PackName"));
                            model.setProductSize("");
                            model.setImagename(jsonObject1.getString("imagename"));
                            model.setSalePrice(jsonObject1.getString("SalePrice"));
                            model.setMRP(jsonObject1.getString("MRP"));
                            model.setDiscount(jsonObject1.getString("Discount"));
                            model.setSelected(jsonObject1.getString("selected"));
                            model.setBalQty(jsonObject1.getString("BalQty"));
                            model.setFooterText(jsonObject1.getString("FooterText"));
                            model.setFooterCategory(jsonObject1.getString("FooterCategory"));
                            model.setFooterCollection(jsonObject1.getString("FooterCollection"));
                            modelArrayList.add(model);
                        }

                        // The server's CartCount replaces cartCount, so any increments made through
                        // cartCounterInterface since the last load are overwritten by the server
                        // value.
                        cartCount = jsonObject.getInt("CartCount");

                        // Each popup entry whose Status is exactly "1" opens its own full-screen
                        // image dialog, so two active entries stack two dialogs; each close icon
                        // dismisses only its own dialog.
                        JSONArray jsonArray6 = jsonObject.getJSONArray("PopData");

                        for (int p = 0; p < jsonArray6.length(); p++) {
                            JSONObject jsonObject1 = jsonArray6.getJSONObject(p);
                            String status = jsonObject1.getString("Status");
                            if (status.equals("1")) {
                                final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Light);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.mimgdialog);
                                dialog.show();
                                final ImageView imageView = (ImageView) dialog.findViewById(R.id.imageView2);
                                ImageView closedicon = (ImageView) dialog.findViewById(R.id.closedicon);
                                closedicon.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });

                                // The noimages drawable fills the popup until Picasso finishes,
                                // and stays if the load fails.
                                Picasso.with(mContext).load(jsonObject1.getString("URL")).placeholder(R.drawable.noimages)
                                        .error(R.drawable.noimages).into(imageView);
                            }
                        }
                        // The badge is hidden at zero and shown with the count otherwise.
                        if (cartCount == 0) {
                            mTextViewcounter.setVisibility(View.GONE);
                            mTextViewcounter.setText("" + cartCount);
                        } else {
                            mTextViewcounter.setVisibility(View.VISIBLE);
                            mTextViewcounter.setText("" + cartCount);
                        }

                    }

                    // Each adapter is attached only when its list has entries, so an empty section
                    // keeps whatever adapter it had before.
                    if (modelArrayList.size() != 0) {
                        // The product adapter gets cartCounterInterface so adding an item raises
                        // the badge without a reload.
                        ProductListAdapter1 productListAdapter1 = new ProductListAdapter1(MainActivity.this, modelArrayList, cartCounterInterface);
                        listview1.setAdapter(productListAdapter1);
                    }
                    if (mArrayListCollectionBanner.size() != 0) {
                        categoryAdapter = new CategoryAdapter(MainActivity.this, mArrayListCollectionBanner);
                        listview.setAdapter(categoryAdapter);
                    }
                    if (mArrayListcollectiondata.size() != 0) {
                        // Collection tiles are laid out in a two-column grid.
                        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
                        recyclerView.setLayoutManager(mLayoutManager);
                        customAdapter = new CollectionAaapter(MainActivity.this, mArrayListcollectiondata);
                        recyclerView.setAdapter(customAdapter);
                    }

                    // The pager is rebuilt even with no banners, and the indicator is bound to it
                    // after the adapter is set.
                    imageFragmentPagerAdapter = new ImageFragmentPagerAdapter(mContext, mArrayListMainBanner);
                    viewPager.setAdapter(imageFragmentPagerAdapter);
                    mIndicator.setViewPager(viewPager);
                    // The indicator radius is 3 dp converted to pixels: at density 2.0 the radius
                    // is 6 px.
                    final float density = MainActivity.this.getResources().getDisplayMetrics().density;
                    //Set circle indicator radius
                    mIndicator.setRadius(3 * density);
                    // The swipe Runnable reads NUM_PAGES on each tick, so it follows the latest
                    // load.
                    NUM_PAGES = mArrayListMainBanner.size();

                    // Auto start of viewpager
                    final Handler handler = new Handler();
                    // Picks the next banner page for the auto-swipe, back to the first after the
                    // last. With 3 banners and no manual swipes, the ticks request pages 1, 2, 0,
                    // then 1 again.
                    final Runnable Update = new Runnable() {
                        public void run() {
                            currentPage = currentPage + 1;
                            // With no banners NUM_PAGES is 0, so this check resets currentPage to
                            // 0 on every tick.
                            if (currentPage >= NUM_PAGES) {
                                currentPage = 0;
                            }
                            Log.d("currentPage", "" + currentPage);
                            viewPager.setCurrentItem(currentPage, true);
                        }
                    };
                    // A reload replaces the timer of the load before it, and onDestroy stops the
                    // last one.
                    if (swipeTimer != null) {
                        swipeTimer.cancel();
                    }
                    swipeTimer = new Timer();
                    // The TimerTask runs on the Timer's own thread, so it only posts Update to the
                    // handler created on the main thread in onPostExecute, where the ViewPager is
                    // changed. The first swipe comes after 9 seconds, then every 9 seconds.
                    swipeTimer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            handler.post(Update);
                        }
                    }, 9000, 9000);

                    // Pager listener over indicator
                    mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageSelected(int position) {
                            // Keeps currentPage in step with manual swipes, so the next auto-swipe
                            // moves on from the page the user chose: after a swipe to page 2 of 4,
                            // the next tick shows page 3.
                            currentPage = position;
                        }

                        @Override
                        public void onPageScrolled(int pos,
                                                   float arg1, int arg2) {
                        }

                        @Override
                        public void onPageScrollStateChanged(int pos) {
                        }
                    });
                    // Sets the badge again with the same rule as inside the loop; when the reply
                    // has no elements, cartCount keeps its earlier value and the badge shows that.
                    if (cartCount == 0) {
                        mTextViewcounter.setVisibility(View.GONE);
                    } else {
                        mTextViewcounter.setVisibility(View.VISIBLE);
                        mTextViewcounter.setText("" + cartCount);
                    }
                } catch (JSONException e) {
                    // A malformed reply skips the adapter and pager setup and leaves whatever was
                    // parsed before the error in the lists.
                    e.printStackTrace();
                    Controller.dismissProgressdialog();
                }
            } else {
                Controller.dismissProgressdialog();
            }
        }
    }

    /**
     * Posts to the version service and compares the reply's Version with this install's
     * versionName; any difference, newer or older, shows the upgrade prompt.
     */
    public void updateapp() {
        final ProgressDialog pDialog1 = new ProgressDialog(this);
        // The setting shop.version.url points the check at another server, such as the one in stubs/.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, System.getProperty("shop.version.url", "http://shop.example/updateversion.aspx?"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Equal strings mean no prompt; a reply without a Version key, or a
                        // package name the PackageManager cannot find, is only logged.
                        if (response != null) {
                            Log.d("response:::::::::", response);
                            try {
                                String versionName = MainActivity.this.getPackageManager()
                                        .getPackageInfo(MainActivity.this.getPackageName(), 0).versionName;
                                JSONObject jsonObject = new JSONObject(response);
                                if (versionName.equals(jsonObject.getString("Version"))) {

                                } else {
                                    showAlertDialog();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog1.dismiss();
            }
        }) {
            // The POST carries no form parameters.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                return param;
            }
        };

        // Caching is off so each resume asks the server again instead of reusing an earlier reply.
        stringRequest.setShouldCache(false);
        //Add the request to Queue
        stringRequest.setRetryPolicy(new
                DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the app-wide queue from Controller, with a 500000 ms timeout per attempt and
        // Volley's default retry count and backoff multiplier.
        Controller.getInstance().addToRequestQueue(stringRequest);
    }

    private void showAlertDialog() {
        // The prompt from an earlier resume may still be up, and a second one would stack on it.
        if (alertDialog1 != null && alertDialog1.isShowing()) {
            return;
        }
        // The prompt cannot be cancelled with back or an outside tap, so the only way out is
        // Upgrade Now, which opens the store page for the package named in the URI through a VIEW
        // intent.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage("There is a newer version of FreshCart available.")
                .setCancelable(false)
                .setPositiveButton("Upgrade Now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent viewIntent =
                                new Intent("android.intent.action.VIEW",
                                        Uri.parse("market://details?id=com.Bridetix"));
                        startActivity(viewIntent);
                    }
                });
        // Kept in alertDialog1 so the next call can see whether this prompt is still showing.
        alertDialog1 = alertDialog.create();
        alertDialog1.setTitle("Upgrade FreshCart");
        alertDialog1.show();
    }

}
