/*
 * Shows a monitored person's device position, geofence and movement trace on an AMap map, and lets
 * the user set a fence. fetchLocation clears the old overlays and posts a location request tagged
 * with this fragment. locateDevice reads the first stored Location, converts the raw GPS
 * coordinates to map coordinates and drops the device marker. Most methods share displayItems,
 * selectedIndex, locations and the activity's sosActive flag, which switches the screen between
 * viewing and fence editing. The fragment lifecycle callbacks are forwarded to the MapView.
 */
package com.altevel.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.trace.LBSTraceClient;
import com.amap.api.trace.TraceListener;
import com.amap.api.trace.TraceLocation;
import com.amap.api.trace.TraceOverlay;
import com.altevel.R;
import com.altevel.bean.AppInfo;
import com.altevel.bean.Location;
import com.altevel.bean.OldItem;
import com.altevel.base.UserManager;
import com.altevel.util.CommonUtil;
import com.altevel.ui.start.MainActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Also acts as the TraceListener for trace correction, so the trace-client callbacks below update
 * the overlays map that showTrace and clearTraces read.
 */
public class LocationFragment extends BaseFragment implements TraceListener {
    private MapView mapView = null;
    MainActivity activity;
    UserManager session;
    protected ArrayList<OldItem> oldItems;

    RecyclerView recyclerView;
    private LinearLayout headLayout;
    TextView sureView;
    private ImageView goBackView;
    private View rootView;

    private GeocodeSearch gpsGeocodeSearch;
    private GeocodeSearch mapGeocodeSearch;
    /**
     * Raw GPS coordinates from the last locateDevice call, kept unconverted so showDeviceLocation
     * can reverse-geocode them with the GPS coordinate type.
     */
    private double gpsLongitude;
    private double gpsLatitude;
    protected String locationStatus;
    private String defaultTitle = "位置";
    /**
     * Pixel height of the default marker icon, used as the vertical offset so popups open below
     * the marker area instead of covering it.
     */
    private int markerHeight;
    /**
     * Fence radius in metres, applied to the circle on every showCenterMarker call, so changing it
     * takes effect on the next call.
     */
    double radius = 100;
    boolean viewCreated;
    protected float zoomLevel = 16;
    TextView titleView;
    PopupWindow popupWindow;
    /**
     * Index into displayItems of the person being shown; loadData resets it to 0, and showNavPopup
     * and setFence read it.
     */
    int selectedIndex;
    Marker centerMarker;
    Circle circle;
    ArrayList<Location> locations;
    Marker deviceMarker;
    ArrayList<OldItem> displayItems;
    AMap aMap;
    MarkerOptions markerOptions;
    ArrayList<AppInfo> mapApps;
    OkHttpUtils httpClient;
    View anchorView;
    SeekBar seekBar;

    RecyclerView.Adapter<IndicatorViewHolder> listAdapter;
    private LBSTraceClient traceClient;
    private List<TraceLocation> traceLocations;
    /**
     * Trace overlays keyed by line ID; a concurrent map lets clearTraces remove entries while
     * iterating, and lets the trace callbacks update it.
     */
    private ConcurrentMap<Integer, TraceOverlay> overlays = new ConcurrentHashMap();
    /**
     * Passed to queryProcessedTrace as its coordinate-type argument.
     */
    private int traceMode = 2;
    /**
     * Fixed line ID, so every showTrace call uses the same overlays key: a second call finds the
     * existing overlay and only reports its status rather than querying again.
     */
    private int traceId = 1000;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast assumes the host is MainActivity; later code uses its sosActive, currentPage
        // and toast helpers.
        this.activity = (MainActivity) activity;
        // Scanned once on attach, so apps installed later do not appear in the navigation popup
        // until the fragment is attached again.
        mapApps = loadNavApps();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run before getInstance so the session is bound to this activity.
        UserManager.init(activity);
        session = UserManager.getInstance();
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.defaultMarker(0);
        markerHeight = bitmapDescriptor.getHeight();
        // Runs in onCreate, before any view exists, so the fence-list request starts as early as
        // possible.
        activity.showLoading();
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewCreated = true;
        rootView = inflater.inflate(R.layout.fragment_location, null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rcv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        headLayout = (LinearLayout) rootView.findViewById(R.id.head);
        titleView = (TextView) rootView.findViewById(R.id.title);
        seekBar = (SeekBar) rootView.findViewById(R.id.sb);
        CommonUtil.addStatusBarPadding(headLayout, activity);
        goBackView = (ImageView) rootView.findViewById(R.id.goback);
        sureView = (TextView) rootView.findViewById(R.id.sure);
        goBackView.setOnClickListener(new RefreshClickListener(this));
        mapView = (MapView) rootView.findViewById(R.id.map);
        // MapView must receive onCreate before getMap is used; the other lifecycle overrides
        // forward the rest of the lifecycle.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setOnCameraChangeListener(new CameraChangeListener(this));
        aMap.setOnMarkerClickListener(new MarkerClickListener(this));
        aMap.setInfoWindowAdapter(new InfoWindowAdapter(this));
        // Two separate GeocodeSearch instances, so results for the device position go to
        // GpsGeocodeListener and results for the fence centre go to GeocodeListener.
        gpsGeocodeSearch = new GeocodeSearch(activity);
        gpsGeocodeSearch.setOnGeocodeSearchListener(new GpsGeocodeListener(this));
        mapGeocodeSearch = new GeocodeSearch(activity);
        mapGeocodeSearch.setOnGeocodeSearchListener(new GeocodeListener(this));
        // Called last because it needs titleView, seekBar, sureView and goBackView to be assigned.
        updateTitle();
        return rootView;
    }

    /**
     * Leaves trace mode: displayItems holds only the selected person at this point, so index 0 is
     * that person; its select flag is cleared, the full list is restored from oldItems and the
     * location is fetched again for selectedIndex.
     */
    public void resetToDefault() {
        titleView.setText("位置");
        clearTraces();
        goBackView.setVisibility(View.INVISIBLE);
        OldItem item = displayItems.get(0);
        item.setSelect(false);
        displayItems.clear();
        displayItems.addAll(oldItems);
        fetchLocation(selectedIndex);
        // Only overlays that are finished or failed are removed, so a trace still being corrected
        // stays on the map.
        activity.currentPage = 0;
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Picks the fence-setting title in SOS mode and the default title otherwise; outside SOS mode
     * it also hides the seek bar and confirm button and resets the progress to 0.
     */
    public void updateTitle() {
        if (activity.sosActive) {
            titleView.setText("电子围栏设定");
        } else {
            titleView.setText(defaultTitle);
        }
        if (!activity.sosActive) {
            seekBar.setVisibility(View.INVISIBLE);
            seekBar.setProgress(0);
            sureView.setVisibility(View.INVISIBLE);
        }
        // The back button is always hidden here; only showTrace makes it visible.
        goBackView.setVisibility(View.INVISIBLE);
    }

    /**
     * Every animated camera move in this fragment lasts 1000 ms.
     */
    void animateCamera(CameraUpdate cameraUpdate, AMap.CancelableCallback callback) {
        aMap.animateCamera(cameraUpdate, 1000, callback);
    }

    /**
     * Expects coordinates already in map form, since the reverse-geocode query uses the AMAP
     * coordinate type; showDeviceLocation is the variant that geocodes raw GPS input.
     */
    final void showDeviceMarker(double lat, double lng, int position) {
        markerOptions = new MarkerOptions().position(new LatLng(lat, lng)).icon(BitmapDescriptorFactory.defaultMarker(0));
        deviceMarker = aMap.addMarker(markerOptions);
        if (session.hasFence()) {
            // The fence detail is only requested when the session says a fence exists, using the
            // uid of the item at the given position.
            fetchFenceDetail(displayItems.get(position).getUid());
        }
        LatLonPoint latLonPoint = new LatLonPoint(lat, lng);
        if (!activity.sosActive) {
            // Queries within a 10 metre radius; skipped in SOS mode, where showCenterMarker does
            // the geocoding instead.
            RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 10, GeocodeSearch.AMAP);
            gpsGeocodeSearch.getFromLocationAsyn(regeocodeQuery);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Shows the fence centre marker and circle, creating them on first use and then only moving
     * and unhiding them, so at most one of each exists.
     */
    void showCenterMarker(LatLng position) {
        if (centerMarker != null) {
            if (!centerMarker.isVisible()) {
                centerMarker.setVisible(true);
            }
            centerMarker.setPosition(position);
        } else {
            // A hue of 240 gives the centre marker a different colour from the device marker,
            // which uses hue 0.
            markerOptions = new MarkerOptions().position(position).icon(BitmapDescriptorFactory.defaultMarker(240));
            centerMarker = aMap.addMarker(markerOptions);
        }
        // The centre marker is made non-clickable, so only the device marker triggers
        // MarkerClickListener.
        centerMarker.setClickable(false);
        if (circle == null) {
            CircleOptions circleOptions = new CircleOptions().center(position).radius(radius).strokeColor(Color.BLUE).strokeWidth(10);
            circle = aMap.addCircle(circleOptions);
        } else {
            if (!circle.isVisible()) {
                circle.setVisible(true);
            }
            circle.setRadius(radius);
            circle.setCenter(position);
        }
        // Only in fence-editing mode the camera follows the centre and its address is looked up;
        // position is already a map coordinate, so the AMAP type is used.
        if (activity.sosActive) {
            // CameraPosition takes target, zoom, tilt and bearing, so this uses zoom 16, no tilt
            // and a 30 degree bearing.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(position, zoomLevel, 0, 30));
            animateCamera(cameraUpdate, null);
            RegeocodeQuery regeocodeQuery = new RegeocodeQuery(new LatLonPoint(position.latitude, position.longitude), 10, GeocodeSearch.AMAP);
            mapGeocodeSearch.getFromLocationAsyn(regeocodeQuery);
        }
    }

    /**
     * Each call adds a new device marker; fetchLocation removes the previous one before the next
     * request.
     */
    private void showDeviceLocation(double latitude, double longitude, int position) {
        markerOptions = new MarkerOptions().position(new LatLng(latitude, longitude)).icon(BitmapDescriptorFactory.defaultMarker(0));
        deviceMarker = aMap.addMarker(markerOptions);
        if (session.hasFence()) {
            fetchFenceDetail(displayItems.get(position).getUid());
        }
        if (!activity.sosActive) {
            // Reverse geocoding uses the raw GPS coordinates, not the converted ones
            LatLonPoint gpsLatLngPoint = new LatLonPoint(gpsLatitude, gpsLongitude);
            RegeocodeQuery query = new RegeocodeQuery(gpsLatLngPoint, 10, GeocodeSearch.GPS);
            gpsGeocodeSearch.getFromLocationAsyn(query);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // MapView must be destroyed with the fragment to release its map resources.
        mapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Clears the device marker and hides the fence overlays and controls before the request, so
     * stale data is not shown while the response is pending.
     */
    public void fetchLocation(int position) {
        if (deviceMarker != null) {
            deviceMarker.remove();
        }
        if (centerMarker != null && centerMarker.isVisible()) {
            centerMarker.setVisible(false);
        }
        if (circle != null && circle.isVisible()) {
            circle.setVisible(false);
        }
        seekBar.setVisibility(View.INVISIBLE);
        sureView.setVisibility(View.INVISIBLE);

        // Throws if position is outside displayItems.
        String uid = displayItems.get(position).getUid();
        String token = session.getToken();
        httpClient = OkHttpUtils.getInstance();
        // Tagging with this fragment allows OkHttpUtils to cancel the request by tag; the callback
        // receives position so it knows which person the result belongs to.
        OkHttpUtils.post().url("https://admin.service.example/device_controller/get_location").addParams("uid", uid).addParams("token", token).tag(this).build().execute(new LocationCallback(this, position));
    }

    /**
     * Fallback used by locateDevice when no usable location is stored.
     */
    protected void fetchAccountUsers(final int position) {
        String token = session.getToken();
        OkHttpUtils.post().url("https://admin.service.example/account_controller/get_account_users").addParams("token", token).tag(this).build().execute(new DefaultLocationCallback(this, position));
    }

    /**
     * Converts a point from the given source coordinate type into the map's coordinate system
     * using a new converter per call.
     */
    private LatLng convertCoordinate(LatLng source, CoordinateConverter.CoordType type) {
        CoordinateConverter converter = new CoordinateConverter(activity);
        converter.from(type);
        converter.coord(source);
        return converter.convert();
    }
    /**
     * Uses only locations.get(0); a missing entry or missing latitude or longitude falls back to
     * fetchAccountUsers instead of drawing a marker.
     */
    final void locateDevice(final int position) {
        activity.showToast(activity, "正在获取" + displayItems.get(position).getUname() + "的当前位置", this);
        final Location location = locations.get(0);
        if (location == null || location.longitude == null || location.latitude == null) {
            fetchAccountUsers(position);
        } else {
            // The strings are parsed as decimal degrees; a value that is not a number throws
            // NumberFormatException here.
            gpsLongitude = Double.parseDouble(location.longitude);
            gpsLatitude = Double.parseDouble(location.latitude);
            CoordinateConverter.CoordType coordType = CoordinateConverter.CoordType.valueOf("GPS");
            LatLng latLng = convertCoordinate(new LatLng(gpsLatitude, gpsLongitude), coordType);

            showDeviceLocation(latLng.latitude, latLng.longitude, position);
            CameraUpdate cameraUpdate = null;
            // Outside SOS mode the camera centres on the device; in SOS mode showCenterMarker
            // moves the camera to the fence centre instead.
            if (!activity.sosActive) {
                cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(
                        new LatLng(latLng.latitude, latLng.longitude), zoomLevel, 0, 30));
                animateCamera(cameraUpdate, null);
            }
        }
    }

    /**
     * Requests the people this account looks after, by token and phone number; unlike
     * fetchLocation the request has no tag.
     */
    public void fetchNursedMen() {
        String token = session.getToken();
        String tel = session.getTel();
        OkHttpUtils.get().url("https://admin.service.example/user_controller/get_nursed_men").addParams("token", token).addParams("tel", tel).build().execute(new OldManCallback(this));
    }

    /**
     * Looks up the fence for one person and this kin account; LocationInfoCallback handles the
     * response.
     */
    protected void fetchFenceDetail(String uid) {
        String token = session.getToken();
        String kinsfolkId = session.getKinsfolkId();
        OkHttpUtils.get().url("https://admin.service.example/Electric_fence_controller/get_detail").addParams("token", token).addParams("nursedid", uid).addParams("kinsfolkid", kinsfolkId).build().execute(new LocationInfoCallback(this));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On hide the SOS flag is cleared before updateTitle, so the title reverts and the fence
        // controls are hidden; the map view is hidden too and any pending toast is cancelled.
        if (hidden) {
            activity.sosActive = false;
            activity.currentPage = 0;
            clearTraces();
            updateTitle();
            mapView.setVisibility(View.GONE);
            activity.cancelToast();
        } else {
            mapView.setVisibility(View.VISIBLE);
            updateTitle();
        }
    }

    @Override
    public void loadData() {
        // Starts a fresh load: stored locations are dropped, the first person is selected and the
        // fence list is requested.
        if (locations != null && locations.size() > 0) {
            locations.clear();
        }
        selectedIndex = 0;
        fetchFenceList();
    }

    /**
     * Builds a new popup on every call and overwrites popupWindow, which showTrace later
     * dismisses; it is anchored to anchorView, which must be assigned before this is called.
     */
    void showMarkerPopup(Marker marker) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.marker_pop_window, null, true);
        ImageView call_iv = (ImageView) layout.findViewById(R.id.call_iv);
        call_iv.setOnClickListener(new PresetClickListener(this));

        ImageView phone_iv = (ImageView) layout.findViewById(R.id.phone_iv);
        phone_iv.setOnClickListener(new ModeSwitchClickListener(this));

        ImageView nav_iv = (ImageView) layout.findViewById(R.id.nav_iv);
        nav_iv.setOnClickListener(new MarkerNavigateClickListener(this, marker));

        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable with a non-null background, so a touch outside or the
        // back key dismisses it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        BitmapDrawable dw = new BitmapDrawable();
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAsDropDown(anchorView, 0, markerHeight);
    }

    /**
     * Lists the names of installed map apps for navigating to destination; row positions match
     * mapApps indices because the names are added in the same order.
     */
    protected void showNavPopup(LatLng destination) {
        LayoutInflater navInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup navigateView = (ViewGroup) navInflater.inflate(R.layout.map_list_view, null, true);
        TextView navTitle = (TextView) navigateView.findViewById(R.id.nav_title);
        TextView cancel_btn = (TextView) navigateView.findViewById(R.id.cancel);
        final PopupWindow navPopup = new PopupWindow(navigateView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancel_btn.setOnClickListener(new DismissClickListener(this, navPopup));
        navTitle.setText("导航到" + displayItems.get(selectedIndex).getUname() + "所在的位置");
        ListView lv = (ListView) navigateView.findViewById(R.id.map_list);
        ArrayList<String> list = new ArrayList<>();
        // loadNavApps never returns null, so after onAttach the list is built; an empty result
        // leaves the list view with no adapter.
        if (mapApps != null) {
            for (int i = 0; i < mapApps.size(); i++) {
                list.add(mapApps.get(i).getAppName());
            }
            ArrayAdapter appsAdapter = new ArrayAdapter(activity, R.layout.map_item, R.id.map_name, list);
            lv.setAdapter(appsAdapter);
            lv.setOnItemClickListener(new NaviAppItemClickListener(this, list, destination));
        }
        navPopup.setFocusable(true);
        // Unlike the marker popup, outside touches do not dismiss this one, so it closes through
        // the cancel button or the back key.
        navPopup.setOutsideTouchable(false);
        BitmapDrawable mapDw = new BitmapDrawable();
        navPopup.setBackgroundDrawable(mapDw);
        navPopup.showAsDropDown(anchorView, 0, markerHeight);
    }

    // Collects installed apps whose short label marks them as map or navigation apps
    private ArrayList<AppInfo> loadNavApps() {
        ArrayList<AppInfo> mapApps = new ArrayList<>();
        List<PackageInfo> installedPackages = activity.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < installedPackages.size(); i++) {
            PackageInfo packageInfo = installedPackages.get(i);
            String appName = packageInfo.applicationInfo.loadLabel(activity.getPackageManager()).toString();
            // The length limit keeps only short labels; for example a four-character label passes,
            // a six-character one does not.
            if ((appName.contains("地图") || appName.contains("导航")) && appName.length() < 6) {
                String pkgName = packageInfo.applicationInfo.packageName;
                AppInfo app = new AppInfo(appName, pkgName);
                mapApps.add(app);
            }
        }
        return mapApps;
    }

    /**
     * Shows the stored locations as a corrected trace: the list is narrowed to the selected
     * person, fence overlays are hidden, and the trace is either requested or, if it already
     * exists, zoomed to with its status shown.
     */
    final void showTrace() {
        if (locations == null || locations.size() == 0) {
            activity.showToast(activity, "暂无轨迹", this);
        } else {
            OldItem oldItem = displayItems.get(selectedIndex);
            oldItem.setSelect(true);
            // A new list replaces displayItems rather than clearing it, so oldItems keeps the full
            // set for resetToDefault.
            displayItems = new ArrayList<>();
            displayItems.add(oldItem);
            listAdapter.notifyDataSetChanged();

            titleView.setText("轨迹");
            goBackView.setVisibility(View.VISIBLE);
            if (circle != null && circle.isVisible()) {
                circle.setVisible(false);
            }
            if (centerMarker != null && centerMarker.isVisible()) {
                centerMarker.setVisible(false);
            }
            // Removes finished or failed overlays first, so a finished trace is requested again
            // while one still processing is kept and reported.
            clearTraces();
            traceLocations = new ArrayList<>();
            // Assumes the marker popup exists, since this is reached with popupWindow already
            // created by showMarkerPopup.
            popupWindow.dismiss();
            // Copies locations in reverse; toLatLngs reverses again, so with locations A, B, C the
            // trace gets C, B, A and the camera points come back as A, B, C after conversion.
            for (int i = locations.size() - 1; i >= 0; i--) {
                Location location = locations.get(i);
                TraceLocation travelLocation = new TraceLocation();
                travelLocation.setLatitude(Double.parseDouble(location.latitude));
                travelLocation.setLongitude(Double.parseDouble(location.longitude));
                traceLocations.add(travelLocation);
            }
            // An overlay still present for this line ID is only processing or preparing, because
            // clearTraces removed finished and failed ones; the camera zooms to it and its status
            // is shown.
            if (overlays.containsKey(traceId)) {
                TraceOverlay overlay = overlays.get(traceId);
                overlay.zoopToSpan();
                int status = overlay.getTraceStatus();
                String statusText = "";
                if (status == TraceOverlay.TRACE_STATUS_PROCESSING) {
                    statusText = "该线路轨迹纠偏进行中...";
                } else if (status == TraceOverlay.TRACE_STATUS_FINISH) {
                    statusText = "该线路轨迹已完成";
                } else if (status == TraceOverlay.TRACE_STATUS_FAILURE) {
                    statusText = "该线路轨迹失败";
                } else if (status == TraceOverlay.TRACE_STATUS_PREPARE) {
                    statusText = "该线路轨迹纠偏已经开始";
                }
                Toast.makeText(activity.getApplicationContext(), statusText, Toast.LENGTH_SHORT).show();
            } else {
                // The overlay is stored before the query starts so the listener callbacks can find
                // it by line ID and update its status and segments.
                TraceOverlay mTraceOverlay = new TraceOverlay(aMap);
                overlays.put(traceId, mTraceOverlay);
                mTraceOverlay.setProperCamera(toLatLngs(traceLocations));
                traceClient = new LBSTraceClient(activity.getApplicationContext());
                // Correction results arrive through onTraceProcessing, onFinished and
                // onRequestFailed below.
                traceClient.queryProcessedTrace(traceId, traceLocations, traceMode, LocationFragment.this);

            }
        }
    }

    // Removes overlays whose trace correction has finished or failed
    private void clearTraces() {
        // Iterating a ConcurrentHashMap while removing entries does not throw
        // ConcurrentModificationException, since its iterators are weakly consistent.
        if (overlays != null) {
            for (Map.Entry<Integer, TraceOverlay> entry : overlays.entrySet()) {
                Integer key = entry.getKey();
                TraceOverlay value = entry.getValue();
                int status = value.getTraceStatus();
                if (status == TraceOverlay.TRACE_STATUS_FINISH || status == TraceOverlay.TRACE_STATUS_FAILURE) {
                    value.remove();
                    overlays.remove(key);
                }
            }
        }
    }

    /**
     * Returns the points converted from GPS to map coordinates in reverse input order, one
     * converter per point.
     */
    public List<LatLng> toLatLngs(List<TraceLocation> traceLocations) {
        List<LatLng> points = new ArrayList<>();
        CoordinateConverter.CoordType type = CoordinateConverter.CoordType.valueOf("GPS");
        for (int i = traceLocations.size() - 1; i >= 0; i--) {
            TraceLocation location = traceLocations.get(i);
            points.add(convertCoordinate(new LatLng(location.getLatitude(), location.getLongitude()), type));
        }
        return points;
    }

    @Override
    public void onFinished(int lineID, List<LatLng> linepoints, int distance, int waitingtime) {
        if (overlays.containsKey(lineID)) {
            TraceOverlay mTraceOverlay = overlays.get(lineID);
            mTraceOverlay.setTraceStatus(TraceOverlay.TRACE_STATUS_FINISH);
        }
    }

    @Override
    public void onRequestFailed(int lineID, String errorInfo) {
        // The error text from the trace client is shown as given; the overlay is marked failed so
        // clearTraces removes it.
        Toast.makeText(activity.getApplicationContext(), errorInfo, Toast.LENGTH_SHORT).show();
        if (overlays.containsKey(lineID)) {
            TraceOverlay mTraceOverlay = overlays.get(lineID);
            mTraceOverlay.setTraceStatus(TraceOverlay.TRACE_STATUS_FAILURE);
        }
    }

    @Override
    public void onTraceProcessing(int lineID, int index, List<LatLng> segments) {
        // Segments are appended as they arrive, so the trace is drawn step by step while
        // correction runs.
        if (segments != null && overlays.containsKey(lineID)) {
            TraceOverlay mTraceOverlay = overlays.get(lineID);
            mTraceOverlay.setTraceStatus(TraceOverlay.TRACE_STATUS_PROCESSING);
            mTraceOverlay.add(segments);
        }
    }

    /**
     * Sends the fence centre and radius for the selected person; the numbers are turned into
     * strings by concatenation, so a radius of 100 is sent as 100.0.
     */
    public void setFence(LatLng center, double radius) {
        String kinsfolkid = session.getKinsfolkId();
        String token = session.getToken();
        OldItem item = displayItems.get(selectedIndex);
        OkHttpUtils.get().url("https://admin.service.example/Electric_fence_controller/setting").addParams("nursedid", item.getUid()).
                addParams("token", token).addParams("longitude", "" + center.longitude).
                addParams("latitude", "" + center.latitude).addParams("scope", "" + radius).
                addParams("kinsfolkid", kinsfolkid).build().execute(new SettingCallback(this));
    }

    /**
     * Entry point of loadData; ElectricWallStatusCallback handles the fence list for this kin
     * account.
     */
    public void fetchFenceList() {
        String id = session.getKinsfolkId();
        String token = session.getToken();
        OkHttpUtils.get().url("https://admin.service.example/electric_fence_controller/get_list").addParams("token", token).addParams("kinsfolkid", id).build().execute(new ElectricWallStatusCallback(this));
    }
}
