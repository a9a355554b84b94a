/*
 * Shows a product list fetched from a web service and lets the user narrow it by search, price
 * sort and four checkbox filters. onCreate seeds six query strings from the launch intent. Every
 * later action rewrites some of those strings and starts a new ProductData task, which sends all
 * six with the "ProductList" call. A successful response refills the product ListView, sets the
 * cart badge and rebuilds the filter lists that the filter dialog shows. Ticking a box rewrites a
 * comma-joined string, which the dialog's submit copies into the query strings; typing in the
 * search dialog fills the shared arrayList through SrchData.
 */
package com.Bridetix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductList extends AppCompatActivity {
    ListView mListView;
    /**
     * Products parsed from the last ProductData response. A new list is made on every parse, so
     * each ProductListAdapter gets its own list.
     */
    ArrayList<ProductListModel> modelArrayList;
    RelativeLayout rel_productCart;
    TextView tv_cartCount;
    LinearLayout backk;
    /**
     * The activity itself, set in onCreate. Dialogs, toasts and the filter adapters use it, and
     * the adapters cast it back to Activity to reach its layout inflater.
     */
    Context mContext;

    /**
     * Query strings that ProductData sends after the call name, in this order: collections,
     * categories, items, brands, sort, search. The sort sheet, the search dialog and the filter
     * submit each overwrite some of them before a reload.
     */
    String collections = "";
    String categories = "";
    String items = "";
    String brands = "";
    String sort = "";
    String search = "";
    /**
     * Cart count kept as a decimal string. Table5's "cnt" sets it, cartcount parses it and adds
     * one, and it falls back to "0" when Table5 has no rows.
     */
    String ccounter = "0";

    LinearLayout sortbutton;
    LinearLayout filterbutton;

    LinearLayout seachmrnu;

    TextView textView;

    /**
     * Filter rows for collections, categories, brands and items. ProductData builds new lists on
     * each successful response and wraps each one in its adapter below.
     */
    ArrayList<Filtertyperowitems> mArrayListCOllection;
    ArrayList<Filtertyperowitems> mArrayListCategory;
    ArrayList<Filtertyperowitems> mArrayListBrandname;
    ArrayList<Filtertyperowitems> mArrayListItem;
    /**
     * Checked titles of each filter list, each followed by a comma, with the highest position
     * first. The adapters rebuild them on every checkbox click, and the filter submit strips the
     * last comma. Example: checking rows A at 0 and B at 1 gives "B,A,", which is sent as "B,A".
     */
    String collectiondata = "";
    String catdata = "";
    String brandnamedata = "";
    String itemdata = "";
    /**
     * Adapters for the filter dialog, created only after a full successful parse. The dialog
     * attaches whichever ones are current when it opens.
     */
    CollectionAdapter collectionAdapter;
    CategoryAdapter catAdapter;
    BrandAdapter brandApapter;
    ItemAdapter itemAdapter;

    SearchView msearchview;
    ListView mListViewsearch;
    /**
     * Search suggestions shared by the search dialog's ListView and SrchData. An item click reads
     * the chosen title back from here by position.
     */
    ArrayList<String> arrayList = new ArrayList<String>();
    /**
     * Rebuilt over arrayList each time the suggestions are cleared or refilled.
     */
    ListAdapter adapter;

    /**
     * Passed to each ProductListAdapter so it can raise the cart badge by one without a reload.
     */
    CartCounterInterface cartCounterInterface;

    String[] itemarray;
    String[] catarray;
    String[] brandnamearray;
    String[] collectionarray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.peoductlist);
        mContext = this;

        seachmrnu = findViewById(R.id.seachmrnu);

        sortbutton = findViewById(R.id.sortbutton);
        filterbutton = findViewById(R.id.filterbutton);

        backk = findViewById(R.id.backk);
        rel_productCart = findViewById(R.id.rel_productCart);
        tv_cartCount = findViewById(R.id.tv_cartCount);

        textView = findViewById(R.id.textView);

        mListView = findViewById(R.id.list_item);

        // The six extras seed the query strings that onStart's first ProductData sends.
        collections = getIntent().getStringExtra("collections");
        categories = getIntent().getStringExtra("categories");
        items = getIntent().getStringExtra("items");
        brands = getIntent().getStringExtra("brands");
        sort = getIntent().getStringExtra("sort");
        search = getIntent().getStringExtra("search");

        // The heading uses the category if non-empty, else the collection, else the search extra.
        // It is set only here, so later searches and filters leave it unchanged.
        if (categories.length() != 0) {
            textView.setText(categories);
        } else if (collections.length() != 0) {
            textView.setText(collections);
        } else {
            textView.setText(getIntent().getStringExtra("search"));
        }

        seachmrnu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A full-screen, light-themed dialog built on each tap. Its SearchView and
                // ListView are stored in fields so that SrchData can read the live query and fill
                // the list.
                Dialog mDialog = new Dialog(mContext, android.R.style.Theme_Light);

                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialog.setContentView(R.layout.searchactivity);

                mDialog.show();

                msearchview = (SearchView) mDialog.findViewById(R.id.search);
                mListViewsearch = (ListView) mDialog.findViewById(R.id.list_view);
                // Opens the field expanded rather than as an icon. clearFocus then drops the focus
                // that expanding gave it.
                msearchview.setActivated(true);
                msearchview.setQueryHint("Search Here");
                msearchview.onActionViewExpanded();
                msearchview.setIconified(false);
                msearchview.clearFocus();

                mListViewsearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // Picking a suggestion makes it the search term and reloads. The current
                        // filters and sort still apply.
                        search = arrayList.get(position);
                        new ProductData().execute();
                        mDialog.dismiss();

                    }
                });

                msearchview.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {

                        // Submitted text becomes the search term as typed, whether or not it
                        // matches a suggestion.
                        search = query;
                        new ProductData().execute();
                        mDialog.dismiss();
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {

                        // Every change first empties the list at once. Non-empty text then starts
                        // a SrchData lookup for that exact text, while empty text starts none and
                        // leaves the list empty.
                        if (newText.length() != 0) {

                            arrayList.clear();
                            adapter = new ListAdapter(ProductList.this, arrayList);
                            mListViewsearch.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            new SrchData(newText).execute();

                        } else {
                            arrayList.clear();
                            adapter = new ListAdapter(ProductList.this, arrayList);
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
                // A non-null Config.GetId() leads to the cart. Otherwise the login screen opens,
                // and finishAffinity closes this activity along with those below it that share its
                // affinity in the task.
                if (Config.GetId() != null) {
                    Intent intent = new Intent(ProductList.this, CartActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                    finishAffinity();
                }
            }
        });

        cartCounterInterface = new CartCounterInterface() {
            @Override
            public void cartcount() {
                int count = Integer.parseInt(ccounter);

                count++;

                tv_cartCount.setText(count + "");
                tv_cartCount.setVisibility(View.VISIBLE);
                ccounter = count + "";
            }
        };

        backk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow starts MainActivity and finishAffinity drops this screen and
                // those below it, instead of returning to the previous screen.
                Intent intent = new Intent(ProductList.this, MainActivity.class);
                startActivity(intent);
                finishAffinity();
            }
        });

        sortbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opensortpopup();
            }
        });

        filterbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Filter dialog with four tabs, each owning a ListView, of which one is shown at a
                // time. The ListViews get the adapters from the last successful ProductData.
                Dialog mDialog = new Dialog(mContext, android.R.style.Theme_Light);

                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialog.setContentView(R.layout.filter);

                mDialog.show();

                LinearLayout mLinercollection = mDialog.findViewById(R.id.Family);
                LinearLayout mLinercategory = mDialog.findViewById(R.id.jewellery);
                LinearLayout mLinerbrandname = mDialog.findViewById(R.id.metal);
                LinearLayout mLinerItem = mDialog.findViewById(R.id.item);

                ListView mListViewCollection = mDialog.findViewById(R.id.collectionlistview);
                ListView mListViewCategory = mDialog.findViewById(R.id.categorylistview);
                ListView mListViewBrandname = mDialog.findViewById(R.id.brandlistview);
                ListView itemlistview = mDialog.findViewById(R.id.itemlistview);

                Button submit = mDialog.findViewById(R.id.submit);

                mListViewCollection.setAdapter(collectionAdapter);
                mListViewCategory.setAdapter(catAdapter);
                mListViewBrandname.setAdapter(brandApapter);
                itemlistview.setAdapter(itemAdapter);

                // Each tab handler gives its own header the strip drawable, greys the other three
                // and shows only its own list. The four handlers differ only in which tab is
                // chosen.
                mLinercollection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLinercollection.setBackgroundResource(R.drawable.strip);
                        mLinercategory.setBackgroundColor(Color.parseColor("#eeeeee"));
                        mLinerbrandname.setBackgroundColor(Color.parseColor("#eeeeee"));
                        mLinerItem.setBackgroundColor(Color.parseColor("#eeeeee"));

                        mListViewCollection.setVisibility(View.VISIBLE);
                        mListViewCategory.setVisibility(View.GONE);
                        mListViewBrandname.setVisibility(View.GONE);
                        itemlistview.setVisibility(View.GONE);

                    }
                });

                mLinercategory.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLinercollection.setBackgroundColor(Color.parseColor("#eeeeee"));
                        mLinercategory.setBackgroundResource(R.drawable.strip);
                        mLinerbrandname.setBackgroundColor(Color.parseColor("#eeeeee"));
                        mLinerItem.setBackgroundColor(Color.parseColor("#eeeeee"));

                        mListViewCollection.setVisibility(View.GONE);
                        mListViewCategory.setVisibility(View.VISIBLE);
                        mListViewBrandname.setVisibility(View.GONE);
                        itemlistview.setVisibility(View.GONE);

                    }
                });

                mLinerbrandname.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLinercollection.setBackgroundColor(Color.parseColor("#eeeeee"));
                        mLinercategory.setBackgroundColor(Color.parseColor("#eeeeee"));
                        mLinerbrandname.setBackgroundResource(R.drawable.strip);
                        mLinerItem.setBackgroundColor(Color.parseColor("#eeeeee"));

                        mListViewCollection.setVisibility(View.GONE);
                        mListViewCategory.setVisibility(View.GONE);
                        mListViewBrandname.setVisibility(View.VISIBLE);
                        itemlistview.setVisibility(View.GONE);

                    }
                });

                mLinerItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLinercollection.setBackgroundColor(Color.parseColor("#eeeeee"));
                        mLinercategory.setBackgroundColor(Color.parseColor("#eeeeee"));
                        mLinerbrandname.setBackgroundColor(Color.parseColor("#eeeeee"));
                        mLinerItem.setBackgroundResource(R.drawable.strip);

                        mListViewCollection.setVisibility(View.GONE);
                        mListViewCategory.setVisibility(View.GONE);
                        mListViewBrandname.setVisibility(View.GONE);
                        itemlistview.setVisibility(View.VISIBLE);

                    }
                });

                // Closing without submitting keeps the ticks already made. The adapters write them
                // into the lists and data strings at once, so the next submit sends them.
                ImageView backbutton = mDialog.findViewById(R.id.backbutton);

                backbutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                    }
                });

                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The adapters leave a comma after the last title, and it is cut here
                        // before the string becomes the query string: "B,A," becomes "B,A". An
                        // empty string passes through unchanged, so unticking every box clears
                        // that filter.
                        if (collectiondata.endsWith(",")) {
                            collectiondata = collectiondata.substring(0, collectiondata.length() - 1);
                            Log.d("collectiondata", collectiondata);
                            collections = collectiondata;
                        } else {
                            Log.d("collectiondata", collectiondata);
                            collections = collectiondata;
                        }

                        if (catdata.endsWith(",")) {
                            catdata = catdata.substring(0, catdata.length() - 1);
                            Log.d("catdata", catdata);
                            categories = catdata;
                        } else {
                            Log.d("catdata", catdata);
                            categories = catdata;
                        }

                        if (brandnamedata.endsWith(",")) {
                            brandnamedata = brandnamedata.substring(0, brandnamedata.length() - 1);
                            Log.d("catdata", brandnamedata);
                            brands = brandnamedata;
                        } else {
                            Log.d("catdata", brandnamedata);
                            brands = brandnamedata;
                        }

                        if (itemdata.endsWith(",")) {
                            itemdata = itemdata.substring(0, itemdata.length() - 1);
                            Log.d("catdata", itemdata);
                            items = itemdata;
                        } else {
                            Log.d("catdata", itemdata);
                            items = itemdata;
                        }

                        // All four filters are written before the reload, so the request sends the
                        // full set together with the current sort and search.
                        new ProductData().execute();
                        mDialog.dismiss();
                    }
                });
            }
        });

    }


    /**
     * Item filter rows, shown with a checkbox each; ticking rebuilds itemdata. BrandAdapter,
     * CategoryAdapter and CollectionAdapter repeat this pattern over their own list and data
     * string.
     */
    public class ItemAdapter extends BaseAdapter {
        Activity context;
        ArrayList<Filtertyperowitems> mArrayListItem;

        public ItemAdapter(Context context, ArrayList<Filtertyperowitems> mArrayListItem) {
            this.context = (Activity) context;
            this.mArrayListItem = mArrayListItem;
        }

        @Override
        public int getCount() {
            return mArrayListItem.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Inflates a new row on every call rather than reusing convertView. The checkbox is set
         * from the row's stored state, so redraws keep the ticks.
         */
        @Override
        public View getView(final int i, View convertView, ViewGroup parent) {
            LayoutInflater inflater = context.getLayoutInflater();
            View listItem = inflater.inflate(R.layout.filtertyperowitems, null);

            TextView textView = listItem.findViewById(R.id.texttitle);

            textView.setText(mArrayListItem.get(i).getTitle());

            CheckBox checkBox = listItem.findViewById(R.id.checkBox);

            checkBox.setChecked(mArrayListItem.get(i).getState());

            // The listener captures i, the position this row was built for. A click replaces that
            // entry with a new model holding the same title and the flipped state, redraws, and
            // rebuilds itemdata from every checked row.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mArrayListItem.get(i).getState() == true) {
                        Filtertyperowitems mModel = new Filtertyperowitems();
                        mModel.setTitle(mArrayListItem.get(i).getTitle());
                        mModel.setState(false);
                        mArrayListItem.set(i, mModel);

                        notifyDataSetChanged();
                        itemdata = "";
                        // Prepends each checked title, so the string lists titles from the highest
                        // position down, with a trailing comma. Example: checked rows X at 2 and Y
                        // at 5 give "Y,X,".
                        for (int j = 0; j < mArrayListItem.size(); j++) {
                            if (mArrayListItem.get(j).getState() == true) {
                                itemdata = mArrayListItem.get(j).getTitle() + "," + itemdata;
                            }
                        }
                    } else {
                        Filtertyperowitems mModel = new Filtertyperowitems();
                        mModel.setTitle(mArrayListItem.get(i).getTitle());
                        mModel.setState(true);
                        mArrayListItem.set(i, mModel);

                        notifyDataSetChanged();
                        itemdata = "";
                        for (int j = 0; j < mArrayListItem.size(); j++) {
                            if (mArrayListItem.get(j).getState() == true) {
                                itemdata = mArrayListItem.get(j).getTitle() + "," + itemdata;
                            }
                        }
                    }
                }
            });
            return listItem;
        }
    }

    /**
     * Brand filter rows. Clicks follow the same flip-and-rebuild scheme as ItemAdapter, writing
     * brandnamedata.
     */
    public class BrandAdapter extends BaseAdapter {
        Activity context;
        ArrayList<Filtertyperowitems> mArrayListBrandname;

        public BrandAdapter(Context context, ArrayList<Filtertyperowitems> mArrayListBrandname) {
            this.context = (Activity) context;
            this.mArrayListBrandname = mArrayListBrandname;
        }

        @Override
        public int getCount() {
            return mArrayListBrandname.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup parent) {
            LayoutInflater inflater = context.getLayoutInflater();
            View listItem = inflater.inflate(R.layout.filtertyperowitems, null);

            TextView textView = listItem.findViewById(R.id.texttitle);

            textView.setText(mArrayListBrandname.get(i).getTitle());

            CheckBox checkBox = listItem.findViewById(R.id.checkBox);

            checkBox.setChecked(mArrayListBrandname.get(i).getState());

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The stored state decides the direction of the flip. Both branches then
                    // rebuild brandnamedata from the whole list in the same way.
                    if (mArrayListBrandname.get(i).getState() == true) {
                        Filtertyperowitems mModel = new Filtertyperowitems();
                        mModel.setTitle(mArrayListBrandname.get(i).getTitle());
                        mModel.setState(false);
                        mArrayListBrandname.set(i, mModel);

                        notifyDataSetChanged();
                        brandnamedata = "";
                        for (int j = 0; j < mArrayListBrandname.size(); j++) {
                            if (mArrayListBrandname.get(j).getState() == true) {
                                brandnamedata = mArrayListBrandname.get(j).getTitle() + "," + brandnamedata;
                            }
                        }
                    } else {
                        Filtertyperowitems mModel = new Filtertyperowitems();
                        mModel.setTitle(mArrayListBrandname.get(i).getTitle());
                        mModel.setState(true);
                        mArrayListBrandname.set(i, mModel);

                        notifyDataSetChanged();
                        brandnamedata = "";
                        for (int j = 0; j < mArrayListBrandname.size(); j++) {
                            if (mArrayListBrandname.get(j).getState() == true) {
                                brandnamedata = mArrayListBrandname.get(j).getTitle() + "," + brandnamedata;
                            }
                        }
                    }
                }
            });

            return listItem;
        }
    }

    /**
     * Category filter rows. Each click rebuilds catdata, which the filter submit copies into
     * categories.
     */
    public class CategoryAdapter extends BaseAdapter {

        Activity context;
        ArrayList<Filtertyperowitems> mArrayListCategory;

        public CategoryAdapter(Context context, ArrayList<Filtertyperowitems> mArrayListCategory) {
            this.context = (Activity) context;
            this.mArrayListCategory = mArrayListCategory;
        }

        @Override
        public int getCount() {
            return mArrayListCategory.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup parent) {
            LayoutInflater inflater = context.getLayoutInflater();
            View listItem = inflater.inflate(R.layout.filtertyperowitems, null);

            TextView textView = listItem.findViewById(R.id.texttitle);

            textView.setText(mArrayListCategory.get(i).getTitle());

            CheckBox checkBox = listItem.findViewById(R.id.checkBox);

            checkBox.setChecked(mArrayListCategory.get(i).getState());

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the captured row, then recomputes catdata from every checked row. The
                    // string is not edited in place, so it can't drift from the list.
                    if (mArrayListCategory.get(i).getState() == true) {
                        Filtertyperowitems mModel = new Filtertyperowitems();
                        mModel.setTitle(mArrayListCategory.get(i).getTitle());
                        mModel.setState(false);
                        mArrayListCategory.set(i, mModel);

                        notifyDataSetChanged();
                        catdata = "";
                        for (int j = 0; j < mArrayListCategory.size(); j++) {
                            if (mArrayListCategory.get(j).getState() == true) {
                                catdata = mArrayListCategory.get(j).getTitle() + "," + catdata;
                            }
                        }
                    } else {
                        Filtertyperowitems mModel = new Filtertyperowitems();
                        mModel.setTitle(mArrayListCategory.get(i).getTitle());
                        mModel.setState(true);
                        mArrayListCategory.set(i, mModel);

                        notifyDataSetChanged();
                        catdata = "";
                        for (int j = 0; j < mArrayListCategory.size(); j++) {
                            if (mArrayListCategory.get(j).getState() == true) {
                                catdata = mArrayListCategory.get(j).getTitle() + "," + catdata;
                            }
                        }
                    }
                }
            });
            return listItem;
        }
    }

    /**
     * Collection filter rows. Each click rebuilds collectiondata, which onPostExecute also reads
     * to tick boxes again after a reload.
     */
    public class CollectionAdapter extends BaseAdapter {
        Activity context;
        ArrayList<Filtertyperowitems> mArrayListCollection;

        public CollectionAdapter(Context context, ArrayList<Filtertyperowitems> mArrayListCollection) {
            this.context = (Activity) context;
            this.mArrayListCollection = mArrayListCollection;
        }

        @Override
        public int getCount() {
            return mArrayListCollection.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup parent) {
            LayoutInflater inflater = context.getLayoutInflater();
            View listItem = inflater.inflate(R.layout.filtertyperowitems, null);

            TextView textView = listItem.findViewById(R.id.texttitle);

            textView.setText(mArrayListCollection.get(i).getTitle());

            CheckBox checkBox = listItem.findViewById(R.id.checkBox);

            // The listener is a click listener, which fires only on taps, not a change listener.
            // Setting the box from the model here therefore starts no rebuild.
            checkBox.setChecked(mArrayListCollection.get(i).getState());

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mArrayListCollection.get(i).getState() == true) {
                        Filtertyperowitems mModel = new Filtertyperowitems();
                        mModel.setTitle(mArrayListCollection.get(i).getTitle());
                        mModel.setState(false);
                        mArrayListCollection.set(i, mModel);

                        notifyDataSetChanged();
                        collectiondata = "";
                        for (int j = 0; j < mArrayListCollection.size(); j++) {
                            if (mArrayListCollection.get(j).getState() == true) {
                                collectiondata = mArrayListCollection.get(j).getTitle() + "," + collectiondata;
                            }
                        }
                    } else {
                        Filtertyperowitems mModel = new Filtertyperowitems();
                        mModel.setTitle(mArrayListCollection.get(i).getTitle());
                        mModel.setState(true);
                        mArrayListCollection.set(i, mModel);

                        notifyDataSetChanged();
                        collectiondata = "";
                        for (int j = 0; j < mArrayListCollection.size(); j++) {
                            if (mArrayListCollection.get(j).getState() == true) {
                                collectiondata = mArrayListCollection.get(j).getTitle() + "," + collectiondata;
                            }
                        }
                    }
                }
            });
            return listItem;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the activity comes back into view. Returning from the cart or
        // login therefore reloads the list and the badge with the current query strings.
        if (Controller.isNetworkAvailable(ProductList.this)) {
            new ProductData().execute();
        } else {
            Toast.makeText(mContext, "No internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Price sort sheet that writes only "L" or "H" into sort and then reloads.
     */
    private void opensortpopup() {
        final BottomSheetDialog dialog = new BottomSheetDialog(this);

        dialog.setContentView(R.layout.sort1);
        dialog.show();

        TextView textView1 = dialog.findViewById(R.id.textView1);

        final LinearLayout LHLAYOUT = dialog.findViewById(R.id.LHLAYOUT);

        TextView pricelowtoHigh = dialog.findViewById(R.id.pricelowtohightitle);

        final LinearLayout HLLAYOUT = dialog.findViewById(R.id.HLLAYOUT);

        TextView pricehightolow = dialog.findViewById(R.id.pricehightolowtitle);

        // Green marks the active choice. With sort empty or any other value, neither branch runs
        // and both options keep their layout colours.
        if (sort.equals("L")) {
            pricelowtoHigh.setTextColor(Color.parseColor("#2BA16D"));
            pricehightolow.setTextColor(Color.parseColor("#000000"));
        } else if (sort.equals("H")) {
            pricehightolow.setTextColor(Color.parseColor("#2BA16D"));
            pricelowtoHigh.setTextColor(Color.parseColor("#000000"));
        }

        pricelowtoHigh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet closes first. sort changes only when the network check passes, so a
                // tap while offline keeps the previous order.
                dialog.dismiss();
                if (Controller.isNetworkAvailable(ProductList.this)) {
                    sort = "L";
                    new ProductData().execute();
                } else {
                    Toast.makeText(mContext, "No internet connection", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Same as the low-to-high handler, but with "H".
        pricehightolow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (Controller.isNetworkAvailable(ProductList.this)) {
                    sort = "H";
                    new ProductData().execute();
                } else {
                    Toast.makeText(mContext, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Fetches products for the current query strings on a worker thread. Back on the main thread
     * it rebuilds the product list, cart badge and filter data. The strings are read when
     * doInBackground runs.
     */
    class ProductData extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog shown here is closed on every onPostExecute path: null response,
            // parsed response and parse failure.
            Controller.ShowDialogue("Please Wait...", mContext);
        }

        @Override
        protected String doInBackground(String... voids) {
            String response = null;
            WebserviceCall mWebserviceCall = new WebserviceCall();
            // Arguments are positional: call name, then collections, categories, items, brands,
            // sort and search.
            response = mWebserviceCall.call("ProductList", collections, categories, items, brands, sort, search);
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // A null response only closes the dialog. The previous list, badge and filter adapters
            // stay as they were.
            if (s != null) {

                // Each successful response rebuilds all four filter lists. A box is checked when
                // its title is in collectiondata, catdata, brandnamedata or itemdata, which keep
                // their values, so the boxes show what a submit sends.
                mArrayListCOllection = new ArrayList<>();
                mArrayListCategory = new ArrayList<>();
                mArrayListBrandname = new ArrayList<>();
                mArrayListItem = new ArrayList<>();

                Controller.dismissProgressdialog();
                Log.d("response.::::", s);
                try {
                    // Created before any parsing, so the catch below always has a list to show.
                    modelArrayList = new ArrayList<>();

                    JSONObject jsonObject = new JSONObject(s);
                    // Table4 holds the product rows, kept in server order. Each row must carry all
                    // fourteen keys read below, or getString throws and the catch runs.
                    JSONArray jsonArray = jsonObject.getJSONArray("Table4");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObjectProduct = jsonArray.getJSONObject(i);
                        ProductListModel productModel = new ProductListModel();

                        productModel.setItementryid(jsonObjectProduct.getString("itementryid"));
                        productModel.setTitle(jsonObjectProduct.getString("title"));
                        productModel.setMainCollection(jsonObjectProduct.getString("MainCollection"));
                        productModel.setCategory(jsonObjectProduct.getString("Category"));
                        productModel.setItem(jsonObjectProduct.getString("Item"));
                        productModel.setBrand(jsonObjectProduct.getString("Brand"));
                        productModel.setPackName(jsonObjectProduct.getString("PackName"));
                        productModel.setProductSize(jsonObjectProduct.getString("ProductSize"));
                        productModel.setImagename(jsonObjectProduct.getString("imagename"));
                        productModel.setSalePrice(jsonObjectProduct.getString("SalePrice"));
                        productModel.setMRP(jsonObjectProduct.getString("MRP"));
                        productModel.setDiscount(jsonObjectProduct.getString("Discount"));
                        productModel.setSelected(jsonObjectProduct.getString("selected"));
                        productModel.setBalQty(jsonObjectProduct.getString("BalQty"));

                        modelArrayList.add(productModel);
                    }

                    // Table5 carries the cart count. If it has several rows, the last one wins.
                    JSONArray jsonArray5 = jsonObject.getJSONArray("Table5");
                    for (int i = 0; i < jsonArray5.length(); i++) {
                        JSONObject jsonObject1 = jsonArray5.getJSONObject(i);

                        ccounter = jsonObject1.getString("cnt");
                        tv_cartCount.setText(jsonObject1.getString("cnt"));
                        tv_cartCount.setVisibility(View.VISIBLE);
                        ccounter = jsonObject1.getString("cnt");
                    }

                    // Filter names come from Table (collections), Table1 (categories), Table3
                    // (brands) and Table2 (items). Example: with collectiondata "B,A", the split
                    // gives [B, A], so rows named A or B come back ticked and all others unticked.
                    JSONArray jsonArray6 = jsonObject.getJSONArray("Table");
                    for (int i = 0; i < jsonArray6.length(); i++) {
                        JSONObject jsonObject6 = jsonArray6.getJSONObject(i);
                        Filtertyperowitems mModel = new Filtertyperowitems();
                        mModel.setState(Arrays.asList(collectiondata.split(",")).contains(jsonObject6.getString("CollectionName")));
                        mModel.setTitle(jsonObject6.getString("CollectionName"));
                        mArrayListCOllection.add(mModel);
                    }

                    JSONArray jsonArray7 = jsonObject.getJSONArray("Table1");
                    for (int i = 0; i < jsonArray7.length(); i++) {
                        JSONObject jsonObject1 = jsonArray7.getJSONObject(i);
                        Filtertyperowitems mModel = new Filtertyperowitems();
                        mModel.setState(Arrays.asList(catdata.split(",")).contains(jsonObject1.getString("CategoryName")));
                        mModel.setTitle(jsonObject1.getString("CategoryName"));
                        mArrayListCategory.add(mModel);
                    }

                    JSONArray jsonArray8 = jsonObject.getJSONArray("Table3");
                    for (int i = 0; i < jsonArray8.length(); i++) {
                        JSONObject bransObj = jsonArray8.getJSONObject(i);
                        Filtertyperowitems mModel = new Filtertyperowitems();
                        mModel.setState(Arrays.asList(brandnamedata.split(",")).contains(bransObj.getString("BrandName")));
                        mModel.setTitle(bransObj.getString("BrandName"));
                        mArrayListBrandname.add(mModel);
                    }

                    JSONArray jsonArray9 = jsonObject.getJSONArray("Table2");
                    for (int i = 0; i < jsonArray9.length(); i++) {
                        JSONObject iteJson = jsonArray9.getJSONObject(i);
                        Filtertyperowitems mModel = new Filtertyperowitems();
                        mModel.setState(Arrays.asList(itemdata.split(",")).contains(iteJson.getString("ItemName")));
                        mModel.setTitle(iteJson.getString("ItemName"));
                        mArrayListItem.add(mModel);
                    }

                    // No Table5 rows resets the counter to "0". A zero count from either source
                    // hides the badge.
                    if (jsonArray5.length() == 0) {
                        ccounter = "0";
                    }
                    if (Integer.parseInt(ccounter) == 0) {
                        tv_cartCount.setVisibility(View.GONE);
                    }

                    // An empty product list keeps the badge and counter that Table5 gave. The
                    // adapter is still set, so products from an earlier load are cleared from the
                    // screen.
                    if (modelArrayList.size() != 0) {
                        ProductListAdapter adapter = new ProductListAdapter(ProductList.this, modelArrayList, cartCounterInterface);
                        mListView.setAdapter(adapter);
                    } else {
                        ProductListAdapter adapter = new ProductListAdapter(ProductList.this, modelArrayList, cartCounterInterface);
                        mListView.setAdapter(adapter);
                    }

                    // Filter adapters are replaced only after every table has parsed. A parse
                    // failure keeps the previous adapters over their old lists.
                    collectionAdapter = new CollectionAdapter(mContext, mArrayListCOllection);
                    catAdapter = new CategoryAdapter(mContext, mArrayListCategory);
                    brandApapter = new BrandAdapter(mContext, mArrayListBrandname);
                    itemAdapter = new ItemAdapter(mContext, mArrayListItem);

                } catch (JSONException e) {
                    // Any missing table or key lands here. modelArrayList holds the products
                    // parsed before the failure, or none if the text was not a JSON object, and
                    // the list shows them.
                    e.printStackTrace();
                    Controller.dismissProgressdialog();
                    ProductListAdapter adapter = new ProductListAdapter(ProductList.this, modelArrayList, cartCounterInterface);
                    mListView.setAdapter(adapter);
                    Toast.makeText(mContext, "No Record Found", Toast.LENGTH_LONG).show();
                }
            } else {
                Controller.dismissProgressdialog();
            }
        }
    }

    /**
     * Fetches title suggestions for one snapshot of the query text. Each text change starts its
     * own task, so several can be in flight at once.
     */
    class SrchData extends AsyncTask<String, Void, String> {

        String newText;

        public SrchData(String newText) {
            this.newText = newText;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... voids) {
            String response = null;
            WebserviceCall mWebserviceCall = new WebserviceCall();
            // Only the typed text is sent; filters and sort play no part in suggestions.
            response = mWebserviceCall.call("SearchList", newText);
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A reply for text that has since changed is dropped, so earlier lookups still on
            // their way never mix their titles into the current ones.
            if (s != null && newText.equals(msearchview.getQuery().toString())) {
                Log.d("response.::::", s);
                try {

                    // The SearchList response is a top-level JSON array of objects with a "Title"
                    // key. Matches replace what the shared arrayList holds.
                    arrayList.clear();
                    JSONArray jsonArray = new JSONArray(s);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObjectProduct = jsonArray.getJSONObject(i);
                        arrayList.add(jsonObjectProduct.getString("Title"));
                    }

                    // A new adapter over the refilled arrayList replaces the one attached when the
                    // text changed.
                    adapter = new ListAdapter(ProductList.this, arrayList);
                    mListViewsearch.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
