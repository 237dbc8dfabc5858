/*
 * Shows recently watched series in a grid. onCreateView resets the "sort" preference, marks the
 * category as "-1", finds the views and calls setLayout. setLayout reads the list/grid flag and
 * hands off to initialize, which builds the grid and only then calls getFavourites. getFavourites
 * reads recent rows of type "serie" from DatabaseHandler and attaches the matching Serie to each
 * row through LiveStreamDBHandler. It passes the rows themselves to a RecentSerieAdapter, or shows
 * the empty text when there are none. The list loads only when initialize finds both the grid view
 * and the activity.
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
import com.calreren.octadev.adaptorr.RecentSerieAdapter;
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

public class SerieRecFragment extends Fragment {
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
     * getFavourites clears this list, but the grid is built from the recent rows rather than from
     * it.
     */
    private final ArrayList<Serie> favouriteStreams = new ArrayList<>();
    DatabaseHandler database;
    boolean isSubcaetgroyAvail = false;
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
    private RecentSerieAdapter serieAdapter;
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


    /**
     * Stores both strings in the argument bundle that onCreate reads, so they survive the
     * framework recreating the fragment through the empty constructor.
     */
    public static SerieRecFragment newInstance(String param1, String param2) {
        SerieRecFragment fragment = new SerieRecFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public SerieRecFragment() {
        // Required empty public constructor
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_vod_fav, container, false);
        // Each view creation overwrites "sort" with "0" through a synchronous commit; the value
        // read just before is discarded.
        SharedPreferencesSort = getActivity().getSharedPreferences("sort", Context.MODE_PRIVATE);
        SharedPreferencesSortEditor = SharedPreferencesSort.edit();
        SharedPreferencesSort.getString("sort", "");
        SharedPreferencesSortEditor.putString("sort", "0");
        SharedPreferencesSortEditor.commit();
        this.getActiveLiveStreamCategoryId = "-1";
        this.context = getActivity();
        this.mAdapter = new VodAdapterNewFlow();
        this.liveStreamDBHandler = new LiveStreamDBHandler(context);
        myRecyclerView =  rootView.findViewById(R.id.my_recycler_view);
        myRecyclerView.setNestedScrollingEnabled(false);
        tvNoStream =  rootView.findViewById(R.id.tv_noStream);
        pb_loader =  rootView.findViewById(R.id.pb_loader);
        // Loading happens inside this call, through initialize, so no separate getFavourites call
        // follows here.
        setLayout();
        return rootView;
    }

    /**
     * Matches each recent row of type "serie" to a series by its category id and serie id, and
     * stores any match on the row with setSerie. Rows with no match are kept, not dropped. For
     * example, five recent rows with one missing series still give five grid items, one of which
     * gets no Serie from this lookup.
     */
    public void getFavourites() {
        favouriteStreams.clear();
        if (myRecyclerView != null) {
            // On the first call serieAdapter is null, so this leaves the grid without an adapter
            // until a new one is built below.
            myRecyclerView.setAdapter(serieAdapter);
        }
        if (context != null) {

            database = new DatabaseHandler(context);
            ArrayList<FavouriteDBModel> favouriteDBModels = database.getAllRecentSerie("serie");
            for (FavouriteDBModel favouriteDBModel : favouriteDBModels) {
                // A new handler is built for every row.
                LiveStreamDBHandler dbUser = new LiveStreamDBHandler(context);
                Serie userAvailableChannelCat = dbUser.getSerieStreamFavouriteRow(favouriteDBModel.getCategoryID(), String.valueOf(favouriteDBModel.getSerieId()));
                if (userAvailableChannelCat != null) {
                    favouriteDBModel.setSerie(userAvailableChannelCat);
                }
            }
            // Has no null check, so pb_loader must already have been found by onCreateView; the
            // static loader is hidden only if it has been set.
            pb_loader.setVisibility(View.GONE);
            if (pbPagingLoader1 != null) {
                pbPagingLoader1.setVisibility(View.GONE);
            }
            if (myRecyclerView != null) {
                if (favouriteDBModels != null) {
                    // A non-empty list gets a new adapter over the same row list. Focus then goes
                    // to the grid and the empty text becomes invisible.
                    if (favouriteDBModels.size() != 0) {
                        serieAdapter = new RecentSerieAdapter(favouriteDBModels, context);
                        myRecyclerView.setHasFixedSize(true);
                        myRecyclerView.requestFocus();
                        myRecyclerView.setAdapter(serieAdapter);    // UPDATING THE ADAPTER
                        serieAdapter.notifyDataSetChanged();
                        tvNoStream.setVisibility(View.INVISIBLE);
                    }
                }
            }
            if (tvNoStream != null) {
                if (favouriteDBModels != null) {
                    // With no recent rows, the last adapter, if any, is re-attached and the
                    // no_fav_vod_found message is shown.
                    if (favouriteDBModels.size() == 0) {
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
        // Copies the "vod" value of "listgridview" into the shared AppConst.LIVE_FLAG_VOD, with 0
        // as the default, before the grid is built.
        pref = getActivity().getSharedPreferences("listgridview", Context.MODE_PRIVATE);
        editor = pref.edit();
        AppConst.LIVE_FLAG_VOD = pref.getInt("vod", 0);

        initialize();

    }

    /**
     * Does nothing, including loading, unless both the recycler view and the activity are present.
     */
    private void initialize() {
        context = getActivity();
        liveStreamDBHandler = new LiveStreamDBHandler(context);

        if (myRecyclerView != null) {
            if (context != null) {
                myRecyclerView.setHasFixedSize(true);

                int mNoOfColumns = Utils.getNumberOfColumns(context);
                // Uses one column more than Utils returns, so 2 gives a 3-column grid.
                layoutManager = new GridLayoutManager(context, mNoOfColumns + 1);
                GridLayoutManager manager = (GridLayoutManager) layoutManager;
                myRecyclerView.setLayoutManager(manager);
                myRecyclerView.setItemAnimator(new DefaultItemAnimator());

                loginPreferencesSharedPref = context.getSharedPreferences("loginPrefIPTV",
                        Context.MODE_PRIVATE);
                loginPreferencesSharedPref.getString("usernameIPTV", "");
                loginPreferencesSharedPref.getString("passwordIPTV", "");

                // Called after the layout manager is set, so the adapter attaches to an already
                // configured grid.
                getFavourites();
                if (SerieRecFragment.pbPagingLoader1 != null) {
                    SerieRecFragment.pbPagingLoader1.setVisibility(View.GONE);
                }
            }
        }
    }

}
