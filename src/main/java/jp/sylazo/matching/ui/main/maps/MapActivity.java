/*
 * Lets the user view search results or pick a place on a Google map, and returns the picked
 * address to the caller. Once the views bind, the map loads asynchronously and onMyMapReady wires
 * its listeners. If location permission is held, it also builds and connects a location client,
 * whose onConnected centers on the last known position. Outside picking mode, onConnected also
 * drops one marker per search result. The mIsCheck extra turns on picking mode: a map tap is
 * geocoded in the background, and a confirm dialog sends address, latitude and longitude back with
 * RESULT_OK. The mCheck extra chooses between event and group results.
 */
package jp.sylazo.matching.ui.main.maps;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import jp.sylazo.matching.R;
import jp.sylazo.matching.models.EventInterest;
import jp.sylazo.matching.models.GroupInterest;
import jp.sylazo.matching.ui.base.BaseActivity;
import jp.sylazo.matching.ui.dialog.TwoButtonDialog;
import jp.sylazo.matching.ui.dialog.TwoButtonDialog_;
import jp.sylazo.matching.utils.MapsUtil;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Acts as its own location listener, map click listener, info window click listener and client
 * connection callback, so each of these registrations passes this.
 */
@EActivity(R.layout.fragment_map)
public class MapActivity extends BaseActivity implements LocationListener, GoogleMap.OnMapClickListener, GoogleMap.OnInfoWindowClickListener,
        GoogleApiClient.ConnectionCallbacks {

    /**
     * Anchor view for every snackbar shown from this screen.
     */
    @ViewById
    RelativeLayout mMapWrapperLayout;
    /**
     * Set once the map is ready and null before that, which onRequestPermissionsResult checks
     * before calling onMyMapReady.
     */
    private GoogleMap mMap;
    /**
     * Stays null whenever no location permission was held at map-ready time, which is why onPause
     * checks it.
     */
    private GoogleApiClient mGoogleApiClient;
    private CameraPosition mCameraPosition;
    private Timer mTimer;
    /**
     * Options of the latest flag marker, rebuilt both for the user's position and for each tapped
     * point.
     */
    private MarkerOptions mMarkerOptions;
    private Marker mMarker;
    private ProgressDialog mProgressDialog;
    /**
     * Event results, placed only when mCheck is true.
     */
    @Extra
    ArrayList<EventInterest> mSearchEventList;
    /**
     * Group results, placed only when mCheck is false.
     */
    @Extra
    ArrayList<GroupInterest> mSearchGroupList;
    /**
     * True chooses the event list for markers and the info window adapter; false chooses the group
     * list.
     */
    @Extra
    boolean mCheck;
    /**
     * True turns on picking mode: map taps choose a place, and search results are not placed.
     */
    @Extra
    boolean mIsCheck;

    /**
     * Runs once the layout views are bound; it fails fast with an exception when the key string
     * resource is empty, before any map work starts.
     */
    @Override
    protected void afterViews() {
        if (TextUtils.isEmpty(getResources().getString(R.string.google_maps_key))) {
            throw new IllegalStateException("You forgot to supply a Google Maps API key");
        }

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map arrives later on the main thread; until then mMap stays null and the loading
        // dialog below covers the wait.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                onMyMapReady(googleMap);
            }
        });

        showDialogLoadingMap();
    }

    /**
     * Shows the map loading dialog, asks for GPS permission and starts a timer that cancels the dialog.
     */
    private void showDialogLoadingMap() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.map_loading));
        mProgressDialog.setCancelable(true);

        // mGoogleApiClient is still null at this point; it is only built once the map is ready and
        // a location permission is held, already or granted at this prompt.
        MapsUtil.Create().showDialogPermissionGps(this, mGoogleApiClient);

        // The task first runs after 300 ms on the timer's own thread and cancels the timer in that
        // first run, so the 300 ms period never repeats and the dialog closes after about 300 ms
        // whether or not the map has loaded.
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mProgressDialog.cancel();
                mTimer.cancel();
            }
        }, 300, 300);

        mProgressDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            // Request code 100 (Permission.enablePermissionGps, asked from showDialogLoadingMap) is
            // the only one handled here; any other result is ignored.
            case 100:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showSnackbar(mMapWrapperLayout, "Permission granted!", Snackbar.LENGTH_SHORT);
                    // On a fresh grant onMyMapReady built no client, as no permission was held: it
                    // runs again to build one, and the position shows once it connects. Before the
                    // map is ready there is nothing to do; onMyMapReady finds the permission then.
                    if (mGoogleApiClient != null) {
                        showMyLocation();
                    } else if (mMap != null) {
                        onMyMapReady(mMap);
                    }
                } else {
                    showSnackbar(mMapWrapperLayout, "Permission not granted!", Snackbar.LENGTH_SHORT);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stores the map and wires its listeners. It can run a second time after a fresh permission
     * grant; then the listeners are set again and a new client is built.
     */
    private void onMyMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // The loading dialog is dismissed here as well, in case the map finishes loading
                // before the timer fires. The location is read in onConnected, once the client
                // has connected.
                mProgressDialog.dismiss();
            }
        });

        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.setOnMapClickListener(this);
        // Only with fine or coarse location permission is a location client built; the handlers
        // below are set up either way, so a place can be picked without it.
        if (ActivityCompat.checkSelfPermission(getBaseContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getBaseContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addApi(LocationServices.API)
                    .build();
            mGoogleApiClient.connect();

            // Enabling the my-location layer needs the permission checked just above, so it sits
            // inside the same branch.
            mMap.setMyLocationEnabled(true);
        }
        if (mMap != null) {
            // The adapter is handed both result lists and mCheck; the map asks it for the info
            // window content of each marker.
            mMap.setInfoWindowAdapter(new CustomInforWindowAdapter(this, mMarker, mSearchEventList, mSearchGroupList,
                    mCheck));
        }

        mMap.setOnInfoWindowClickListener(this);

        // Opens the tapped marker's info window right away, then once more 200 ms later through a
        // Handler bound to the main thread's looper.
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker mark) {
                mark.showInfoWindow();
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mark.showInfoWindow();
                    }
                }, 200);

                // We return true to indicate that we have consumed the event and that we do not
                // wish
                // for the default behavior to occur (which is for the camera to move such that the
                // marker is centered and for the marker's info window to open, if it has one).
                return true;
            }
        });
    }

    /**
     * The client connects asynchronously: only now can the location be read. In picking mode only
     * the user's position is shown; otherwise the search results are placed only when a last known
     * location exists.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        if (mIsCheck) {
            showMyLocation();
        } else {
            Location location = showMyLocation();
            if (location != null) {
                loadListPlace();
            }
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    /**
     * Reads the fused provider's last known location, which is null when none is cached. With a
     * location, it centers the camera, adds the flag marker and a circle, and starts periodic
     * updates to this listener; without one, it shows a snackbar. It returns null without
     * permission or location, and onConnected then skips loadListPlace. Each call adds another
     * marker and circle.
     */
    private Location showMyLocation() {
        Location location = null;
        if (ActivityCompat.checkSelfPermission(getBaseContext(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                getBaseContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        } else {
            location = LocationServices.FusedLocationApi
                    .getLastLocation(mGoogleApiClient);
        }

        if (location != null) {
            LatLng currentLocation = new LatLng(location.getLatitude(), location.getLongitude());

            // Show the current location in Google Map
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 16));
            MapsUtil.Create()
                    .setUpCameraPosition(mMap, mCameraPosition, currentLocation, 14, 0, 40);

            mMarkerOptions = new MarkerOptions().position(currentLocation)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_flag));
            mMap.addMarker(mMarkerOptions);
            // The radius is in meters, so the shaded disc spans about a kilometer around the user;
            // the zero stroke width leaves no outline.
            mMap.addCircle(new CircleOptions().center(currentLocation)
                    .radius(1000)
                    .strokeWidth(0f)
                    .strokeColor(Color.BLUE)
                    .fillColor(Color.parseColor("#500084d3")));

            LocationRequest mLocationRequest = new LocationRequest();
            mLocationRequest.setInterval(5000); // Update location every five seconds
            // The fastest interval lets updates come as often as every 3000 ms when other apps ask
            // for them; onPause removes this request.
            mLocationRequest.setFastestInterval(3000);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
            LocationServices.FusedLocationApi
                    .requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        } else {
            showSnackbar(mMapWrapperLayout, getString(R.string.location_not_found), Snackbar.LENGTH_SHORT);
        }
        return location;
    }

    /**
     * Adds one marker per result in the list that mCheck chooses, and that list must be non-null.
     * The camera animates to each result in turn and so rests on the last one: with three results,
     * it ends at zoom 14 on the third. An empty list adds nothing and leaves the camera on the
     * user.
     */
    public void loadListPlace() {
        if (mCheck) {
            for (EventInterest place : mSearchEventList) {
                placeMarker(place);
                mMap.animateCamera(CameraUpdateFactory
                        .newLatLngZoom(new LatLng(place.getLatitude(), place.getLongitude()), 14.0f));
            }
        } else {
            for (GroupInterest place : mSearchGroupList) {
                placeGroupMarker(place);
                mMap.animateCamera(CameraUpdateFactory
                        .newLatLngZoom(new LatLng(place.getLatitude(), place.getLongitude()), 14.0f));
            }
        }
    }

    /**
     * Both placers use the same default-marker hue, so event and group markers look alike; the
     * returned marker is not kept by the callers here.
     */
    public Marker placeMarker(EventInterest eventInterest) {
        return mMap.addMarker(new MarkerOptions().position(new LatLng(eventInterest.getLatitude(),
                eventInterest.getLongitude()))
                .icon(BitmapDescriptorFactory.defaultMarker(30)));
    }

    public Marker placeGroupMarker(GroupInterest groupInterest) {
        return mMap.addMarker(new MarkerOptions().position(new LatLng(groupInterest.getLatitude(),
                groupInterest.getLongitude()))
                .icon(BitmapDescriptorFactory.defaultMarker(30)));
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onPause() {
        super.onPause();

        //stop location updates when Activity is no longer active
        if (mGoogleApiClient != null) {
            LocationServices.FusedLocationApi
                    .removeLocationUpdates(mGoogleApiClient, this);
        }
    }

    /**
     * Outside picking mode taps do nothing. In picking mode, clear() drops every marker and
     * circle, the user's flag and circle included, so only the tapped point stays marked.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        if (mIsCheck == true) {
            double latitude = latLng.latitude;
            double longitude = latLng.longitude;
            LatLng mPosition = new LatLng(latitude, longitude);
            mMarkerOptions =
                    new MarkerOptions().position(mPosition).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_flag));
            mMap.clear();
            mMap.addMarker(mMarkerOptions);

            // The blocking geocoder lookup runs in the background; its answer is shown on the UI thread.
            getAddressSelected(latitude, longitude);
        }
    }

    @Background
    void getAddressSelected(double latitude, double longitude) {
        String errorMessage = "";
        Geocoder geocoder = new Geocoder(getBaseContext(), Locale.getDefault());
        List<Address> addresses = null;
        try {
            addresses = geocoder.getFromLocation(
                    latitude,
                    longitude,
                    1);
            Log.d(TAG, "getAddressSelected: " + addresses);
        } catch (IOException ioException) {
            errorMessage = "Service not available";
            showSnackbar(mMapWrapperLayout, errorMessage, Snackbar.LENGTH_SHORT);
        } catch (IllegalArgumentException illegalArgumentException) {
            errorMessage = "Invalid lat or long used";
            showSnackbar(mMapWrapperLayout, errorMessage, Snackbar.LENGTH_SHORT);
        }
        final List<Address> found = addresses;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Handle case where no address was found.
                if (found == null || found.size() == 0) {
                    showSnackbar(mMapWrapperLayout, "No address found", Snackbar.LENGTH_SHORT);
                } else {
                    Address address = found.get(0);
                    String addressEvent = address.getAddressLine(0);
                    String city = address.getLocality();
                    String country = address.getCountryName();

                    // Joined as address line, locality and country name; by Java string
                    // concatenation, a null part appears as the text null.
                    String addressSelected = addressEvent + ", " + city + ", " + country;

                    // The dialog shows the joined address above the confirm question and is given
                    // the Address itself as well.
                    TwoButtonDialog twoButtonDialog = TwoButtonDialog_.builder()
                            .mContent(addressSelected + "\n\n" + getString(R.string.text_question_location_map))
                            .mAddress(address)
                            .build();

                    twoButtonDialog.setOnClickListener(new TwoButtonDialog.OnTwoButtonDialogClickListener() {
                        @Override
                        public void onLeftClick(View view) {
                            twoButtonDialog.dismiss();
                        }

                        @Override
                        public void onRightClick(Address address) {

                            // Returns the choice to the starting activity as the extras address,
                            // long and lat, in the same joined format, then closes this screen.
                            // The coordinates come from the geocoded Address, not from the tapped
                            // point.
                            Intent intent = new Intent();
                            String addressSelect = address.getAddressLine(0)
                                    + ", "
                                    + address.getLocality()
                                    + ", "
                                    + address.getCountryName();
                            intent.putExtra("address", addressSelect);
                            intent.putExtra("long", address.getLongitude());
                            intent.putExtra("lat", address.getLatitude());
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                    twoButtonDialog.show(getSupportFragmentManager(), TwoButtonDialog.class.getName());
                }
            }
        });
    }
}
