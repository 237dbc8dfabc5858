/*
 * Shows the user's favourite video-on-demand items in a grid inside a fragment. When the view is
 * created, it resets the shared "sort" preference and binds the recycler view, the empty-state
 * text and the loader. It then calls setLayout, which reads the list/grid flag and continues into
 * initialize and setUpdatabaseResult to attach a grid layout manager. After that, getFavourites
 * reads the "vod" favourite records from DatabaseHandler and resolves each one to a stream row
 * through LiveStreamDBHandler. It then either installs a VodAdapter over the rows it found or
 * shows a no-favourites message, so the layout manager is always in place before an adapter is
 * set.
 */
package com.calreren.octadev.ui.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calreren.octadev.R;
import com.calreren.octadev.adaptorr.VodAdapter;
import com.calreren.octadev.adaptorr.VodAdapterNewFlow;
import com.calreren.octadev.adaptorr.VodSubCatAdpaterNew;
import com.calreren.octadev.miscelleneious.common.AppConst;
import com.calreren.octadev.miscelleneious.common.Utils;
import com.calreren.octadev.model.database.DatabaseHandler;
import com.calreren.octadev.model.database.FavouriteDBModel;
import com.calreren.octadev.model.database.LiveStreamCategoryIdDBModel;
import com.calreren.octadev.model.database.LiveStreamDBHandler;
import com.calreren.octadev.model.database.LiveStreamsDBModel;
import com.calreren.octadev.presenter.VodPresenter;

import java.util.ArrayList;

/**
 * favouriteStreams is the one list reused by every getFavourites call. The three subcategory lists
 * and pbPagingLoader1 are static, so every instance of this fragment shares them.
 */
public class VodFavFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private final String selectedItem = "HOME";
    private final String getActiveLiveStreamCategoryName = "";
    private final boolean isSubcaetgroy = false;
    /**
     * Kept final and cleared at the start of each getFavourites call, so a reload replaces the
     * contents rather than appending to them; this same list object is handed to VodAdapter.
     */
    private final ArrayList<LiveStreamsDBModel> favouriteStreams = new ArrayList<>();
    private static final ArrayList<LiveStreamCategoryIdDBModel> subCategoryList = new ArrayList<>();
    private static final ArrayList<LiveStreamCategoryIdDBModel> subCategoryListFinal = new ArrayList<>();
    private static final ArrayList<LiveStreamCategoryIdDBModel> subCategoryListFinal_menu = new ArrayList<>();
    ArrayList<LiveStreamCategoryIdDBModel> categoriesList;
    private RecyclerView.LayoutManager mLayoutManager;
    RecyclerView myRecyclerView;
    ProgressBar pb_loader;
    private SharedPreferences SharedPreferencesSort;
    private SharedPreferences.Editor SharedPreferencesSortEditor;
    private LiveStreamDBHandler liveStreamDBHandler;
    private Context context;
    private SharedPreferences loginPreferencesAfterLogin;
    private VodPresenter vodCategoriesPresenter;
    private TextView clientNameTv;
    private TextView clientNanmeTv;
    private TextView clientEmailTv;
    private TextView clientremaingCreditsTv;
    private SharedPreferences loginPreferencesSharedPref;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private int actionBarHeight;
    private ImageView logoHomeIV;
    private VodSubCatAdpaterNew vodSubCatAdpaterNew;
    private RecyclerView.LayoutManager layoutManager;
    private VodAdapter vodAdapter;
    boolean isSubcaetgroyAvail = false;
    GridLayoutManager gridLayoutManager;
    private PopupWindow changeSortPopUp;
    private LinearLayoutManager linearLayoutManager;
    DatabaseHandler database;
    private String mParam1;
    private String mParam2;
    private Handler mHandler;
    private ProgressDialog progressDialog;
    private TypedValue tv;
    private VodAdapterNewFlow mAdapter;

    //TextViews
    TextView tvNoStream;

    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private String getActiveLiveStreamCategoryId = "";
    /**
     * Static, so whichever view is assigned here is shared by all instances; initialize hides it
     * only when it is non-null.
     */
    static ProgressBar pbPagingLoader1;

    public VodFavFragment() {
        // Required empty public constructor
    }

    /**
     * Puts both strings in an arguments Bundle instead of constructor parameters, because the
     * framework recreates fragments through the empty constructor and restores only the arguments;
     * onCreate reads them back.
     */
    public static VodFavFragment newInstance(String param1, String param2) {
        VodFavFragment fragment = new VodFavFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was made with the plain constructor, which leaves
        // mParam1 and mParam2 null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_vod_fav, container, false);
        // Overwrites the "sort" key of the "sort" preferences with "0" each time the view is
        // built; commit writes synchronously, so the value is stored before setLayout and
        // getFavourites run.
        SharedPreferencesSort = getActivity().getSharedPreferences("sort", Context.MODE_PRIVATE);
        SharedPreferencesSortEditor = SharedPreferencesSort.edit();
        SharedPreferencesSort.getString("sort", "");
        SharedPreferencesSortEditor.putString("sort", "0");
        SharedPreferencesSortEditor.commit();
        // Set before setLayout so that setUpdatabaseResult sees "-1" and skips its category query
        // on this path.
        getActiveLiveStreamCategoryId = "-1";
        context = getActivity();
        mAdapter = new VodAdapterNewFlow();
        liveStreamDBHandler = new LiveStreamDBHandler(context);
        // Views are bound before setLayout, since initialize and getFavourites check
        // myRecyclerView and use pb_loader and tvNoStream.
        myRecyclerView = rootView.findViewById(R.id.my_recycler_view);
        myRecyclerView.setNestedScrollingEnabled(false);
        tvNoStream = rootView.findViewById(R.id.tv_noStream);
        pb_loader = rootView.findViewById(R.id.pb_loader);
        setLayout();
        getFavourites();
        return rootView;
    }
    /**
     * Rebuilds the list from the database and binds it: each favourite record is looked up as a
     * stream row, rows that are not found are dropped, and the result decides between the grid and
     * the empty-state text. Example: five "vod" favourites, two of which have no matching stream
     * row, give a grid of three items.
     */
    public void getFavourites() {
        //Check layout
        favouriteStreams.clear();
        if (myRecyclerView != null) {
            myRecyclerView.setItemViewCacheSize(500);
            myRecyclerView.setHasFixedSize(false);
            // Reattaches whatever adapter is current, which is null on the first call, before the
            // new data is loaded.
            myRecyclerView.setAdapter(vodAdapter);
        }
        //Get Result
        if (context != null) {

            //Get all favourites
            database = new DatabaseHandler(context);
            ArrayList<FavouriteDBModel> favList = database.getAllFavourites("vod");
            for (FavouriteDBModel favListItem : favList) {
                LiveStreamDBHandler liveStreamDBHandler = new LiveStreamDBHandler(context);
                // The favourite's numeric stream id is passed as a String together with its
                // category id; a null result means no matching row, and the entry is skipped.
                LiveStreamsDBModel channelAvailable = liveStreamDBHandler.getLiveStreamFavouriteRow(favListItem.getCategoryID(), String.valueOf(favListItem.getStreamID()));
                if (channelAvailable != null) {
                    favouriteStreams.add(channelAvailable);
                }
            }
            // The loader is hidden whether or not anything was found.
            pb_loader.setVisibility(View.GONE);
            if ((myRecyclerView != null) && (favouriteStreams != null && favouriteStreams.size() != 0)) {
                // A new adapter is built over the same favouriteStreams list on each non-empty
                // load.
                vodAdapter = new VodAdapter(favouriteStreams, context);
                myRecyclerView.setAdapter(vodAdapter);
                vodAdapter.notifyDataSetChanged();
                tvNoStream.setVisibility(View.INVISIBLE);
            }
            // With an empty list, the current adapter (null if none was built yet) is reattached
            // and the no-favourite-VOD message takes the grid's place.
            if ((tvNoStream != null) && (favouriteStreams != null && favouriteStreams.size() == 0)) {
                if (myRecyclerView != null) {
                    myRecyclerView.setAdapter(vodAdapter);
                }
                tvNoStream.setText(getResources().getString(R.string.no_fav_vod_found));
                tvNoStream.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Copies the saved list/grid choice under key "vod" of the "listgridview" preferences into the
     * global AppConst.LIVE_FLAG_VOD, defaulting to 0 when nothing was saved, then continues to
     * initialize.
     */
    private void setLayout() {
        pref = getActivity().getSharedPreferences("listgridview", Context.MODE_PRIVATE);
        editor = pref.edit();
        AppConst.LIVE_FLAG_VOD = pref.getInt("vod", 0);
        initialize();
    }



    /**
     * Sets up a grid with one more column than Utils.getNumberOfColumns returns; for example, a
     * value of 3 gives a four-column grid. The layout manager is attached here, before
     * getFavourites sets an adapter.
     */
    private void initialize() {
        context = getActivity();
        liveStreamDBHandler = new LiveStreamDBHandler(context);
        if (myRecyclerView != null && context != null) {

            // getFavourites later sets this back to false before binding data.
            myRecyclerView.setHasFixedSize(true);
            int numberOfColumns = Utils.getNumberOfColumns(context);
            layoutManager = new GridLayoutManager(context, numberOfColumns + 1);
            myRecyclerView.setLayoutManager(layoutManager);

            myRecyclerView.setItemAnimator(new DefaultItemAnimator());
            loginPreferencesSharedPref = context.getSharedPreferences("loginPrefIPTV", Context.MODE_PRIVATE);
            loginPreferencesSharedPref.getString("usernameIPTV", "");
            loginPreferencesSharedPref.getString("passwordIPTV", "");

            setUpdatabaseResult();

            if(pbPagingLoader1!=null)
            {
                pbPagingLoader1.setVisibility(View.GONE);
            }

        }
    }

    /**
     * When the active category id is not "-1", loads every "movie" stream of that category into a
     * VodAdapter, or shows the empty text if none is found. Any progress dialog is dismissed in
     * all cases.
     */
    private void setUpdatabaseResult() {
        if (context != null) {

            LiveStreamDBHandler liveStreamDBHandler = new LiveStreamDBHandler(context);

            if (!getActiveLiveStreamCategoryId.equals("-1")) {
                ArrayList<LiveStreamsDBModel> channelAvailable =
                        liveStreamDBHandler.getAllLiveStreasWithCategoryId(getActiveLiveStreamCategoryId, "movie");
                pb_loader.setVisibility(View.GONE);


                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                //Check layout state
                if (channelAvailable != null && myRecyclerView != null && channelAvailable.size() != 0) {

                    vodAdapter = new VodAdapter(channelAvailable, context);
                    myRecyclerView.setAdapter(vodAdapter);
                } else {
                    if (tvNoStream != null) {
                        tvNoStream.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // Dismissed again outside the context check, so a dialog still closes when context is
        // null.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

    }


}
