/*
 * Shows a welcome logo for three seconds, then swaps it for a layout with two buttons leading to
 * login or signup. The delayed Runnable posted in onCreate flips the visibility of the two
 * containers once; the buttons start the next screens without finishing this one, so pressing back
 * returns here.
 */
package tech.tellanex.mymchanics;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import tech.tellanex.mymchanics.All_pages.LoginSelection;
import tech.tellanex.mymchanics.All_pages.Signup_option;
import tech.tellanex.mymchanics.SessionManager.SQLiteHandler;
import tech.tellanex.mymchanics.SessionManager.SessionManager;

public class WelcomeScreen extends AppCompatActivity {
    Button loginasExistinguser;
    Button signupasnewuser;

    LinearLayout rellayl,welcomelogo;

    // Session Manager Class
    private SessionManager session;


    Handler mHandler = new Handler();

    /**
     * Runs once on the main thread after the 3000 ms delay; it needs both containers, which
     * onCreate looks up before posting it.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            welcomelogo.setVisibility(View.GONE);

            rellayl.setVisibility(View.VISIBLE);

        }
    };

    // SQLite database handler
    private SQLiteHandler db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.welcome_screen);

        rellayl = findViewById(R.id.rellayl);
        welcomelogo = findViewById(R.id.welcomelogo);

        mHandler.postDelayed(mRunnable, 3000);

        loginasExistinguser = findViewById(R.id.loginasExistinguser);
        signupasnewuser = findViewById(R.id.signupasnewuser);

        loginasExistinguser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the login choice screen; this activity stays on the back stack.
                Intent mSelectOption = new Intent(WelcomeScreen.this,LoginSelection.class);
                startActivity(mSelectOption);

            }
        });

        signupasnewuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same pattern for the signup choice screen.
                Intent mSelectOption = new Intent(WelcomeScreen.this,Signup_option.class);
                startActivity(mSelectOption);

            }
        });

    }


}
