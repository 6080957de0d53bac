/*
 * Fetches a list of mechanics from a server, shows it in a RecyclerView and lets the user send a
 * job request to one of them. onCreate binds the views, schedules a Runnable that swaps the
 * welcome logo for the main layout after three seconds, creates the Volley queue and the empty
 * list, then calls parseJSON. parseJSON fills the list from the JSON reply and only then attaches
 * the adapter, so clicks always arrive on a full list. onItemClick opens a detail dialog whose
 * confirm button posts the mechanic's phone number with the stored user's credentials and, on
 * success, restarts the activity to reload the list.
 */
package tech.tellanex.mymchanics;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.tellanex.mymchanics.CustomAdapters.listofmechanics_CA;
import tech.tellanex.mymchanics.DataModelClass.listofmechanics_DMC;
import tech.tellanex.mymchanics.SessionManager.SQLiteHandler;
import tech.tellanex.mymchanics.SessionManager.SessionManager;

public class ListofMechanics extends AppCompatActivity implements listofmechanics_CA.OnItemClickListener {

    LinearLayout rellayl,welcomelogo;
    TextView textViewFname,textViewLname,textViewspeciality,textViewphoneno,textViewTown;
    TextView texting;

    AlertDialog.Builder mBuilder;

    Button loginasExistinguser;
    Button signupasnewuser;

    private RequestQueue mRequestqueue;
    private RecyclerView mRecyclerview;
    private listofmechanics_CA ListofMechanics_CAadapter;
    /**
     * Backing data for the adapter; the same instance is handed to the adapter, so an adapter
     * position is also an index into this list.
     */
    private ArrayList<listofmechanics_DMC> ListofMechanics_DMCList;

    // Session Manager Class
    private SessionManager session;


    // SQLite database handler
    private SQLiteHandler db;

    Handler mHandler = new Handler();

    /**
     * Hides the logo container and reveals the main layout; mHandler runs it once on the main
     * thread after the delay set in onCreate.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            welcomelogo.setVisibility(View.GONE);

            rellayl.setVisibility(View.VISIBLE);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.listofmechanics);

        rellayl = findViewById(R.id.rellayl);
        welcomelogo = findViewById(R.id.welcomelogo);

        textViewFname =findViewById(R.id.textViewFname);
        textViewLname =findViewById(R.id.textViewLname);
        textViewspeciality=findViewById(R.id.textViewspeciality);
        textViewphoneno =findViewById(R.id.textViewphoneno);
        textViewTown =findViewById(R.id.textViewTown) ;
        // Show the welcome logo for 3 seconds
        mHandler.postDelayed(mRunnable, 3000);


        loginasExistinguser = findViewById(R.id.loginasExistinguser);
        signupasnewuser = findViewById(R.id.signupasnewuser);

        mRecyclerview=findViewById(R.id.recyclerView2);
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));

        mRequestqueue= Volley.newRequestQueue(this);
        // Created once per activity instance before parseJSON runs, so each launch, including the
        // reload after a sent job, starts from an empty list instead of appending to old entries.
        ListofMechanics_DMCList =new ArrayList<>();

        parseJSON();

    }

    /**
     * Base address for both server scripts, taken from the mechanics.url system property when set
     * and otherwise from the built-in default; callers append a script name directly, so an
     * overriding value needs its own trailing slash.
     */
    public static String url() {
        return System.getProperty("mechanics.url", "https://api.example/mechanics/");
    }

    public void parseJSON(){


        // POST with no form fields, since getParams below returns an empty map; Volley calls the
        // listener on the main thread with the raw reply body.
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, url() + "pull_mech_data.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.d("JORDAN RESPONSE", response);
                    // The reply must be a top-level JSON array; anything else throws JSONException
                    // and ends up as a toast with the parser's message.
                    JSONArray mJSONArray = new JSONArray(response);
                    for(int i=0; i < mJSONArray.length();i++){
                        JSONObject mjsonObject = mJSONArray.getJSONObject(i);

                        // Every element needs all five keys; a missing one throws, ends the loop
                        // and skips the adapter setup below, so no rows appear even for elements
                        // already added.
                        String fname = mjsonObject.getString("fname");
                        String lname =mjsonObject.getString("lname");
                        String town =mjsonObject.getString("town");
                        String speciality = mjsonObject.getString("speciality_area");
                        String phoneNo = mjsonObject.getString("phone_no");


                        ListofMechanics_DMCList.add(new listofmechanics_DMC(fname,lname,town,speciality,phoneNo));

                    }

                    // The adapter is built only after the whole array is read, so it sees the
                    // complete list at once; an empty array gives an adapter with no rows.
                    ListofMechanics_CAadapter=new listofmechanics_CA(ListofMechanics.this,ListofMechanics_DMCList);
                    mRecyclerview.setAdapter(ListofMechanics_CAadapter);

                    ListofMechanics_CAadapter.setOnItemClickListener(ListofMechanics.this);



                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ListofMechanics.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, whether no connection, a timeout or an HTTP error status,
                // gets this same fixed message and leaves the list empty.
                Toast.makeText(ListofMechanics.this, "Check your internect connection and try again.", Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected java.util.Map<String, String> getParams() throws AuthFailureError {
                java.util.Map<String, String> params = new HashMap<>();

                return params;
            }
        };
        mRequestqueue.add(mStringRequest);
    }

    @Override
    public void onItemClick(int position) {
        // position comes from the adapter and indexes the same list the adapter was built with.
        final listofmechanics_DMC clickedItem = ListofMechanics_DMCList.get(position);

        mBuilder =new AlertDialog.Builder(this);
        // Inflated with no parent because the AlertDialog hosts it through setView below.
        final View Mview = getLayoutInflater().inflate(R.layout.mechanic_selected,null);

        // These locals shadow the activity's same-named fields and point into the dialog's view,
        // not the activity layout.
        final TextView textViewFname = Mview.findViewById(R.id.textViewFname);
        final TextView textViewLname = Mview.findViewById(R.id.textViewLname);
        final TextView textViewspeciality = Mview.findViewById(R.id.textViewspeciality);
        final TextView textViewphoneno = Mview.findViewById(R.id.textViewphoneno);
        TextView textViewTown = Mview.findViewById(R.id.textViewTown);
        Button selectionConfirmation =Mview.findViewById(R.id.selectionConfirmation);

        textViewFname.setText(clickedItem.getViewFname());
        textViewLname.setText(clickedItem.getViewLname());
        textViewspeciality.setText(clickedItem.getViewspeciality());
        textViewphoneno.setText(clickedItem.getViewphoneno());
        textViewTown.setText(clickedItem.getViewTown());

        selectionConfirmation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Values are read back from the dialog's views, which hold the clicked item's data
                // set above; only phoneno goes into the request.
                final String fname = textViewFname.getText().toString();
                final String lname = textViewLname.getText().toString();
                final String phoneno = textViewphoneno.getText().toString();
                final String speciality = textViewspeciality.getText().toString();

                StringRequest mStringRequest = new StringRequest(Request.Method.POST, url() + "client_send_job.php",new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("JORDAN", response);

                        try {
                            // Expects an array whose first object has code and message keys; an
                            // empty array or a missing key throws and falls through to the catch
                            // toast.
                            JSONArray mResponse = new JSONArray(response);
                            JSONObject mResponseCode = mResponse.getJSONObject(0);
                            // Only the exact string Fail counts as failure; any other code value
                            // takes the success path.
                            if (mResponseCode.getString("code").equals("Fail")) {
                                Toast.makeText(ListofMechanics.this, mResponseCode.getString("message"), Toast.LENGTH_SHORT).show();
                            } else {
                                // The success dialog is not cancelable, so Ok is the only way out;
                                // it starts a fresh ListofMechanics and finishes this one, and the
                                // new instance fetches the list again.
                                AlertDialog.Builder builder1 = new AlertDialog.Builder(ListofMechanics.this);
                                builder1.setMessage(mResponseCode.getString("message"));

                                builder1.setNegativeButton(
                                        "Ok",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // Reload the list of mechanics

                                                Intent mReload = new Intent(ListofMechanics.this, ListofMechanics.class);
                                                startActivity(mReload);
                                                finish();
                                            }
                                        }).setCancelable(false);

                                builder1.create().show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(ListofMechanics.this, e.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(ListofMechanics.this, "Check your internect connection and try again.", Toast.LENGTH_SHORT).show();
                    }
                }){
                    @Override
                    protected java.util.Map<String, String> getParams() throws AuthFailureError {

                        java.util.Map<String, String> pars = new HashMap<>();
                        // getParams is called when Volley builds the request body, so the stored
                        // user details are read at send time rather than at click time.
                        db = new SQLiteHandler(getApplicationContext());
                        // session manager
                        session = new SessionManager(getApplicationContext());


                        // Fetching user details from sqlite
                        HashMap<String, String> user = db.getUserDetails();
                        pars.put("phone_no_mech", phoneno);
                        pars.put("username", user.get("username"));
                        pars.put("password", user.get("password"));

                        return pars;
                    }
                };
                mRequestqueue.add(mStringRequest);

            }
        });

        mBuilder.setView(Mview);

        // A new builder and dialog are made on every click; the confirm button does not dismiss
        // the dialog, which goes away when this activity finishes after a successful reply.
        mBuilder.create().show();


    }
}
