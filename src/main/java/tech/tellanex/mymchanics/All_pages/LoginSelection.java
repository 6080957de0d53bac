/*
 * Shows the login form and, on submit, posts the username and password as form fields to
 * ListofMechanics.url() followed by page(). The reply is read as a JSON array whose first object
 * carries a code and a message. A code of "Fail" shows the message as a toast. Any other code
 * stores the credentials through SQLiteHandler and opens ListofMechanics. page() is the only
 * varying step, so subclasses post the same form elsewhere.
 */
package tech.tellanex.mymchanics.All_pages;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.tellanex.mymchanics.ListofMechanics;
import tech.tellanex.mymchanics.R;
import tech.tellanex.mymchanics.SessionManager.SQLiteHandler;

// Logs a user in; Signup_option signs one up
public class LoginSelection extends AppCompatActivity {

    /**
     * The endpoint is appended to the server base. Overriding this is how Signup_option sends the
     * same form to its own page.
     */
    protected String page() {
        return "client_login.php";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_form);

        final EditText username = findViewById(R.id.username);
        final EditText password = findViewById(R.id.password);
        // One queue is made per screen creation and reused by every click, so repeated submits can
        // have several requests in flight.
        final RequestQueue mRequestqueue = Volley.newRequestQueue(this);

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are captured once at click time, so getParams and the success branch
                // use exactly what was sent, even if the fields are edited before the reply
                // arrives.
                final Map<String, String> params = new HashMap<>();
                params.put("username", username.getText().toString());
                params.put("password", password.getText().toString());

                StringRequest mStringRequest = new StringRequest(Request.Method.POST, ListofMechanics.url() + page(), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Only element 0 is read. An empty array, a non-array body or a
                            // missing "code" or "message" key throws JSONException, which the
                            // catch below shows as a toast.
                            JSONObject mResponseCode = new JSONArray(response).getJSONObject(0);
                            // The comparison is exact and case-sensitive, so any present code
                            // other than "Fail" counts as success.
                            if (mResponseCode.getString("code").equals("Fail")) {
                                Toast.makeText(LoginSelection.this, mResponseCode.getString("message"), Toast.LENGTH_SHORT).show();
                            } else {
                                // addUser deletes any earlier row first, so the stored user is
                                // always the last one that succeeded.
                                new SQLiteHandler(getApplicationContext()).addUser(params.get("username"), params.get("password"));
                                // The form is not finished, so going back returns to it.
                                startActivity(new Intent(LoginSelection.this, ListofMechanics.class));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(LoginSelection.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Every Volley failure reaches this branch, whether a timeout, a refused
                        // connection or an error HTTP status, and each gets the same fixed text.
                        Toast.makeText(LoginSelection.this, "Check your internect connection and try again.", Toast.LENGTH_SHORT).show();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        // Volley encodes this map as the form body of the POST.
                        return params;
                    }
                };
                mRequestqueue.add(mStringRequest);
            }
        });
    }
}
