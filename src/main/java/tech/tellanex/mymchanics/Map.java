/*
 * Reverse-geocodes a fixed coordinate pair when the screen opens and shows the resulting address
 * details as text. onCreate asks the Geocoder for at most one match; if none comes back, the text
 * view keeps whatever the layout set, and an IOException puts its message there instead.
 */
package tech.tellanex.mymchanics;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class Map extends AppCompatActivity  {

    List<Address> addresses;


    /**
     * Fixed input coordinates; nothing in this class changes them.
     */
    Double latitude = 1.2921;

    Double longitude = 36.8219;

    Geocoder geocoder;

    TextView holderName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.map);

        holderName = findViewById(R.id.holderName);

        geocoder = new Geocoder(this, Locale.getDefault());

        try {
            // Synchronous lookup, done here on the main thread during onCreate.
            addresses = geocoder.getFromLocation(latitude, longitude, 1); // Here 1 represents the max number of results returned
            // The geocoder may find no address for the location
            if (addresses == null || addresses.isEmpty()) {
                return;
            }

        String address = addresses.get(0).getAddressLine(0);
        String locality = addresses.get(0).getLocality();
        String administrativeArea = addresses.get(0).getAdminArea();
        String country = addresses.get(0).getCountryName();
        Double lat_response = addresses.get(0).getLatitude();
        Double long_response = addresses.get(0).getLongitude();
        String countrycode = addresses.get(0).getCountryCode();
        String subadmin = addresses.get(0).getSubAdminArea();

        String postCode = addresses.get(0).getPostalCode();



            // Any field the Geocoder left null is concatenated as the text null, so a partial
            // address still yields a full string.
            String complete_address =address+", "+locality+", "+administrativeArea+", "+country+", "+postCode+"\n\n\n\n " +
                    lat_response+"\n " +long_response+"\n "+ countrycode+
                    "\n"+subadmin+"\n";

            holderName.setText(complete_address);
        } catch (IOException e) {
            e.printStackTrace();
            holderName.setText(e.getMessage());
        }
    }



}
