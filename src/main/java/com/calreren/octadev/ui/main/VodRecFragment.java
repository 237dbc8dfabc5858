/*
 * Shows the user's recently watched video-on-demand items in a grid inside a fragment, reusing the
 * favourites layout. Building the view resets the shared "sort" preference, binds the recycler
 * view, the empty-state text and the loader, and runs setLayout, then initialize and
 * setUpdatabaseResult to attach a grid layout manager. getFavourites then reads the "vod" recent
 * records from DatabaseHandler as FavouriteDBModel entries and resolves each to a stream row
 * through LiveStreamDBHandler. It ends by installing a VodAdapter over the found rows or showing
 * the empty-state message, with the layout manager always set before an adapter.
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
 * favouriteStreams holds the recently watched rows and is reused by every getFavourites call. The
 * three subcategory lists and pbPagingLoader1 are static and therefore shared across all
 * instances.
 */
public class VodRecFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private final String selectedItem = "HOME";
    private final String getActiveLiveStreamCategoryName = "";
    private final boolean isSubcaetgroy = false;
    /**
     * Final and cleared at the start of each getFavourites call, so a reload does not append
     * duplicates; the same list object is passed to VodAdapter.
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
     * Static, so the view stored here is common to all instances; initialize hides it only when it
     * is non-null.
     */
    static ProgressBar pbPagingLoader1;

    public VodRecFragment() {
        // Required empty public constructor
    }

    /**
     * Both strings travel in the arguments Bundle because the framework recreates fragments
     * through the empty constructor and restores only the arguments; onCreate reads them back.
     */
    public static VodRecFragment newInstance(String param1, String param2) {
        VodRecFragment fragment = new VodRecFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, for instance after the plain constructor, mParam1 and mParam2 stay
        // null.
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
        // Writes "0" to the "sort" key of the "sort" preferences every time the view is built;
        // commit is synchronous, so the value is stored before the layout and data steps below.
        SharedPreferencesSort = getActivity().getSharedPreferences("sort", Context.MODE_PRIVATE);
        SharedPreferencesSortEditor = SharedPreferencesSort.edit();
        SharedPreferencesSort.getString("sort", "");
        SharedPreferencesSortEditor.putString("sort", "0");
        SharedPreferencesSortEditor.commit();
        // Assigned before setLayout so that setUpdatabaseResult sees "-1" and skips its category
        // query on this path.
        getActiveLiveStreamCategoryId = "-1";
        context = getActivity();
        mAdapter = new VodAdapterNewFlow();
        liveStreamDBHandler = new LiveStreamDBHandler(context);
        // Bound before setLayout, because initialize and getFavourites check myRecyclerView and
        // use pb_loader and tvNoStream.
        myRecyclerView = rootView.findViewById(R.id.my_recycler_view);
        myRecyclerView.setNestedScrollingEnabled(false);
        tvNoStream = rootView.findViewById(R.id.tv_noStream);
        pb_loader = rootView.findViewById(R.id.pb_loader);
        setLayout();
        getFavourites();
        return rootView;
    }
    /**
     * Despite its name, this loads recently watched items: each recent record is resolved to a
     * stream row, unresolved records are dropped, and the outcome chooses between the grid and the
     * empty text. Example: four recent "vod" records, one without a matching stream row, yield
     * three grid items.
     */
    public void getFavourites() {
        //Check layout
        favouriteStreams.clear();
        if (myRecyclerView != null) {
            myRecyclerView.setItemViewCacheSize(500);
            myRecyclerView.setHasFixedSize(false);
            // Attaches the current adapter, null on the first call, before the rows are reloaded.
            myRecyclerView.setAdapter(vodAdapter);
        }
        //Get Result
        if (context != null) {

            //Get all recently watched
            database = new DatabaseHandler(context);
            ArrayList<FavouriteDBModel> favList = database.getAllRecent("vod");
            for (FavouriteDBModel favListItem : favList) {
                LiveStreamDBHandler liveStreamDBHandler = new LiveStreamDBHandler(context);
                // The record's numeric stream id is converted to a String and paired with its
                // category id; a null result means no matching row, so the record is skipped.
                LiveStreamsDBModel channelAvailable = liveStreamDBHandler.getLiveStreamFavouriteRow(favListItem.getCategoryID(), String.valueOf(favListItem.getStreamID()));
                if (channelAvailable != null) {
                    favouriteStreams.add(channelAvailable);
                }
            }
            // Hidden regardless of how many rows were found.
            pb_loader.setVisibility(View.GONE);
            if ((myRecyclerView != null) && (favouriteStreams != null && favouriteStreams.size() != 0)) {
                // Each non-empty load wraps the same favouriteStreams list in a fresh adapter.
                vodAdapter = new VodAdapter(favouriteStreams, context);
                myRecyclerView.setAdapter(vodAdapter);
                vodAdapter.notifyDataSetChanged();
                tvNoStream.setVisibility(View.INVISIBLE);
            }
            // When nothing was found, the current adapter (null if none was built yet) is
            // reattached and the same no_fav_vod_found string used by the favourites screen is
            // shown.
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
     * Stores the "vod" entry of the "listgridview" preferences, 0 if never saved, in the global
     * AppConst.LIVE_FLAG_VOD, then moves on to initialize.
     */
    private void setLayout() {
        pref = getActivity().getSharedPreferences("listgridview", Context.MODE_PRIVATE);
        editor = pref.edit();
        AppConst.LIVE_FLAG_VOD = pref.getInt("vod", 0);
        initialize();
    }



    /**
     * Builds a grid with Utils.getNumberOfColumns plus one columns; if that call returns 2, the
     * grid has three columns. It runs before getFavourites, so the layout manager exists before
     * any adapter is set.
     */
    private void initialize() {
        context = getActivity();
        liveStreamDBHandler = new LiveStreamDBHandler(context);
        if (myRecyclerView != null && context != null) {

            // Reset to false in getFavourites before the data is bound.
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
     * Only when the active category id differs from "-1" does this load all "movie" streams of
     * that category into a VodAdapter, showing the empty text if none come back. A progress
     * dialog, if present, is dismissed either way.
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

        // Runs outside the context check, so a dialog is closed even when context is null.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

    }


}
