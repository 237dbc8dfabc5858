/*
 * Shows the user's favourite series in a grid. When the view is created it resets the "sort"
 * preference to "0" and marks the active category as "-1". It then finds the grid, empty-text and
 * loader views, and sets up the grid layout through setLayout and initialize. After that,
 * getFavourites reads favourite rows from DatabaseHandler and resolves each one to a Serie through
 * LiveStreamDBHandler. The resolved series feed a new SerieAdapter, or the empty-state text is
 * shown when none resolve. Because getFavourites touches pb_loader and the view fields,
 * onCreateView must have found them first.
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
import com.calreren.octadev.adaptorr.SerieAdapter;
import com.calreren.octadev.adaptorr.VodAdapterNewFlow;
import com.calreren.octadev.adaptorr.VodSubCatAdpaterNew;
import com.calreren.octadev.miscelleneious.common.AppConst;
import com.calreren.octadev.miscelleneious.common.Utils;
import com.calreren.octadev.model.database.DatabaseHandler;
import com.calreren.octadev.model.database.FavouriteDBModel;
import com.calreren.octadev.model.database.LiveStreamCategoryIdDBModel;
import com.calreren.octadev.model.database.LiveStreamDBHandler;
import com.calreren.octadev.model.pojo.Serie;
import com.calreren.octadev.presenter.VodPresenter;

import java.util.ArrayList;

public class SerieFavFragment extends Fragment {
    RecyclerView myRecyclerView;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private final String selectedItem = "HOME";
    private final String getActiveLiveStreamCategoryName = "";
    private final boolean isSubcaetgroy = false;
    TextView tvNoStream;
    ProgressBar pb_loader;
    static ProgressBar pbPagingLoader1;
    private Context context;
    private LinearLayoutManager linearLayoutManager;
    private LiveStreamDBHandler liveStreamDBHandler;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Holds the resolved favourite series. It is final and reused, so getFavourites clears and
     * refills it on each call, and this same instance is handed to each new SerieAdapter.
     */
    private final ArrayList<Serie> favouriteStreams = new ArrayList<>();
    DatabaseHandler database;
    boolean isSubcaetgroyAvail = false;
    /**
     * Set to "-1" in onCreateView, which makes setUpdatabaseResult skip its category lookup; any
     * other value would load every series of that category there instead.
     */
    private String getActiveLiveStreamCategoryId = "";
    ArrayList<LiveStreamCategoryIdDBModel> categoriesList;
    private static final ArrayList<LiveStreamCategoryIdDBModel> subCategoryList = new ArrayList<>();
    private static final ArrayList<LiveStreamCategoryIdDBModel> subCategoryListFinal = new ArrayList<>();
    private static final ArrayList<LiveStreamCategoryIdDBModel> subCategoryListFinal_menu = new ArrayList<>();
    private ImageView logoHomeIV;
    private TextView clientNameTv;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private TypedValue tv;
    private int actionBarHeight;
    private ProgressDialog progressDialog;
    private Handler mHandler;
    private VodSubCatAdpaterNew vodSubCatAdpaterNew;
    private VodAdapterNewFlow mAdapter;
    private SerieAdapter serieAdapter;
    private TextView clientNanmeTv;
    private TextView clientEmailTv;
    private TextView clientremaingCreditsTv;
    private VodPresenter vodCategoriesPresenter;
    private SharedPreferences loginPreferencesSharedPref;
    private SharedPreferences loginPreferencesAfterLogin;
    private PopupWindow changeSortPopUp;
    private SharedPreferences SharedPreferencesSort;
    private SharedPreferences.Editor SharedPreferencesSortEditor;
    GridLayoutManager gridLayoutManager;
    private RecyclerView.LayoutManager layoutManager;
    private String mParam1;
    private String mParam2;


    private SharedPreferences pref;
    private SharedPreferences.Editor editor;

    public SerieFavFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both strings in the argument bundle that onCreate reads back, since the framework
     * recreates fragments through the empty constructor.
     */
    public static SerieFavFragment newInstance(String param1, String param2) {
        SerieFavFragment fragment = new SerieFavFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_vod_fav, container, false);
        // Writes "0" under "sort" every time the view is built, overwriting any earlier choice;
        // commit writes synchronously, and the value read just before is discarded.
        SharedPreferencesSort = getActivity().getSharedPreferences("sort", Context.MODE_PRIVATE);
        SharedPreferencesSortEditor = SharedPreferencesSort.edit();
        SharedPreferencesSort.getString("sort", "");
        SharedPreferencesSortEditor.putString("sort", "0");
        SharedPreferencesSortEditor.commit();
        // Must be set before setLayout runs, because initialize calls setUpdatabaseResult, which
        // branches on this id.
        this.getActiveLiveStreamCategoryId = "-1";
        this.context = getActivity();
        this.mAdapter = new VodAdapterNewFlow();
        this.liveStreamDBHandler = new LiveStreamDBHandler(context);
        myRecyclerView = rootView.findViewById(R.id.my_recycler_view);
        myRecyclerView.setNestedScrollingEnabled(false);
        tvNoStream = rootView.findViewById(R.id.tv_noStream);
        pb_loader = rootView.findViewById(R.id.pb_loader);
        // Runs before getFavourites, so the grid layout manager is already set when the adapter is
        // attached.
        setLayout();
        getFavourites();
        return rootView;
    }

    /**
     * Rebuilds the list from the database on each call. For each favourite of type "serie" it
     * looks up the series by the stored category id and stream id, and rows with no match are
     * dropped. For example, three favourites of which one no longer resolves yield a two-item
     * grid. When context is null, it only clears the list and re-attaches the current adapter.
     */
    public void getFavourites() {
        favouriteStreams.clear();
        if (myRecyclerView != null) {
            // Re-attaches the adapter built last; on the first call serieAdapter is still null, so
            // the grid has no adapter until the list is rebuilt below.
            myRecyclerView.setAdapter(serieAdapter);
        }
        if (context != null) {

            database = new DatabaseHandler(context);
            ArrayList<FavouriteDBModel> favouriteDBModels = database.getAllFavourites("serie");
            for (FavouriteDBModel favouriteDBModel : favouriteDBModels) {
                // A new LiveStreamDBHandler is created for each favourite row.
                LiveStreamDBHandler dbUser = new LiveStreamDBHandler(context);
                Serie userAvailableChannelCat = dbUser.getSerieStreamFavouriteRow(favouriteDBModel.getCategoryID(), String.valueOf(favouriteDBModel.getStreamID()));
                if (userAvailableChannelCat != null) {
                    favouriteStreams.add(userAvailableChannelCat);
                }
            }
            // pbPagingLoader1 is static and shared by all instances, so it is hidden only if it
            // has been set.
            if (SerieFavFragment.pbPagingLoader1 != null) {
                SerieFavFragment.pbPagingLoader1.setVisibility(View.GONE);
            }
            // Has no null check, so it relies on onCreateView having found pb_loader before this
            // method runs.
            pb_loader.setVisibility(View.GONE);
            if (myRecyclerView != null) {
                if (favouriteStreams != null) {
                    // Only a non-empty list gets a fresh adapter. The grid then takes focus, and
                    // the empty text is made invisible, so it still keeps its space in the layout.
                    if (favouriteStreams.size() != 0) {
                        serieAdapter = new SerieAdapter(favouriteStreams, context);
                        myRecyclerView.setHasFixedSize(true);
                        myRecyclerView.requestFocus();
                        myRecyclerView.setAdapter(serieAdapter);    // UPDATING THE ADAPTER
                        serieAdapter.notifyDataSetChanged();
                        tvNoStream.setVisibility(View.INVISIBLE);
                    }
                }
            }
            if (tvNoStream != null) {
                if (favouriteStreams != null) {
                    // With no favourites, the previous serieAdapter, if any, is attached again and
                    // the "no favourite" message is shown.
                    if (favouriteStreams.size() == 0) {
                        if (myRecyclerView != null) {
                            myRecyclerView.setAdapter(serieAdapter);    // UPDATING THE ADAPTER
                        }
                        tvNoStream.setText(getResources().getString(R.string.no_fav_vod_found));
                        tvNoStream.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    private void setLayout() {
        // Copies the "vod" entry of the "listgridview" preferences into the shared
        // AppConst.LIVE_FLAG_VOD, defaulting to 0 when absent.
        pref = getActivity().getSharedPreferences("listgridview", Context.MODE_PRIVATE);
        editor = pref.edit();
        AppConst.LIVE_FLAG_VOD = pref.getInt("vod", 0);

        initialize();

    }

    /**
     * Sets up the grid only when both the recycler view and the activity are available; otherwise
     * nothing below runs, including setUpdatabaseResult.
     */
    private void initialize() {
        context = getActivity();
        liveStreamDBHandler = new LiveStreamDBHandler(context);

        if (myRecyclerView != null) {
            if (context != null) {
                myRecyclerView.setHasFixedSize(true);

                // Uses one column more than Utils returns, so a value of 3 gives a 4-column grid.
                int mNoOfColumns = Utils.getNumberOfColumns(context);
                layoutManager = new GridLayoutManager(context, mNoOfColumns + 1);
                GridLayoutManager manager = (GridLayoutManager) layoutManager;
                myRecyclerView.setLayoutManager(manager);
                myRecyclerView.setItemAnimator(new DefaultItemAnimator());

                loginPreferencesSharedPref = context.getSharedPreferences("loginPrefIPTV",
                        Context.MODE_PRIVATE);
                loginPreferencesSharedPref.getString("usernameIPTV", "");
                loginPreferencesSharedPref.getString("passwordIPTV", "");

                // With the category id at "-1", as set in onCreateView, this call only dismisses a
                // progress dialog if one exists.
                setUpdatabaseResult();

                if (SerieFavFragment.pbPagingLoader1 != null) {
                    SerieFavFragment.pbPagingLoader1.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * When the id is not "-1", loads every series of the active category into a new SerieAdapter.
     * A null or empty result, or a missing grid, shows tvNoStream instead without changing its
     * text.
     */
    private void setUpdatabaseResult() {
        if (context != null) {
            LiveStreamDBHandler dbUser = new LiveStreamDBHandler(context);
            if (!getActiveLiveStreamCategoryId.equals("-1")) {
                ArrayList<Serie> userAvailableChannelCat = dbUser.getAllSerieStreasWithCategoryId(getActiveLiveStreamCategoryId);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (SerieFavFragment.pbPagingLoader1 != null) {
                    SerieFavFragment.pbPagingLoader1.setVisibility(View.GONE);
                }
                if (userAvailableChannelCat != null && myRecyclerView != null && userAvailableChannelCat.size() != 0) {
                    serieAdapter = new SerieAdapter(userAvailableChannelCat, context);
                    myRecyclerView.setHasFixedSize(true);
                    myRecyclerView.requestFocus();
                    myRecyclerView.setAdapter(serieAdapter);    // UPDATING THE ADAPTER
                } else {
                    if (tvNoStream != null) {
                        tvNoStream.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // Dismisses the dialog even when context is null or the category branch was skipped.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


}
