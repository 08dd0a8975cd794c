/*
 * Reads a ration card number and opens one of four detail screens, chosen by the "flag" extra in
 * the launching Intent, passing the number along. onCreate sets up the toolbar, stores the flag
 * and then wires the search button. The click handler checks the input and picks the target
 * screen. The toolbar's favorite action goes back to MainActivity.
 */
package in.nic.raj.epdsrajasthan.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import in.nic.raj.epdsrajasthan.R;

public class searchrationdetails extends AppCompatActivity {
    EditText txtrcnumber;
    Button btnSearch;
    private Toolbar mTopToolbar;
    private String flagdata;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchrationdetails);
        mTopToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(mTopToolbar);
        // The launching Intent must carry a "flag" extra, and it must be stored before any click,
        // because the handler compares it against string resources on every click.
        flagdata = getIntent().getExtras().get("flag").toString();
        LoadActivity();
    }

    private void LoadActivity() {
        btnSearch = findViewById(R.id.btnSearchDetails);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The field is looked up on each click, so its current text is the one read.
                txtrcnumber = findViewById(R.id.txtRationCard);
                String rc_id = txtrcnumber.getText().toString();
                // Empty input only shows a toast and opens no screen.
                if (rc_id.matches("")) {
                    Toast.makeText(searchrationdetails.this, "You did not enter Ration Card Number.", Toast.LENGTH_SHORT).show();
                } else if (flagdata.equals(getString(R.string.fd))) {
                    // The fd flag is routed before the length check, so this screen gets the
                    // number at any length, under the PTDLstr key instead of RCASstr.
                    Intent in = new Intent(searchrationdetails.this, rationdetails.class);
                    in.putExtra(getString(R.string.PTDLstr), rc_id);
                    startActivity(in);

                } else if (txtrcnumber.getText().toString().length() > 13) {
                    // Reached only for flags other than fd. A 14-character entry gets this error
                    // and no screen opens, while 13 characters pass through.
                    txtrcnumber.setError("Invalid Ration card number");
                } else if (flagdata.equals(getString(R.string.pd))) {
                    Intent in = new Intent(searchrationdetails.this, rationdata.class);
                    in.putExtra(getString(R.string.RCASstr), rc_id);
                    startActivity(in);
                } else if (flagdata.equals(getString(R.string.post))) {
                    Intent in = new Intent(searchrationdetails.this, postransactiondetails.class);
                    in.putExtra(getString(R.string.RCASstr), rc_id);
                    startActivity(in);
                } else if (flagdata.equals(getString(R.string.rcsts))) {
                    Intent in = new Intent(searchrationdetails.this, rcapplicationstatus.class);
                    in.putExtra(getString(R.string.RCASstr), rc_id);
                    startActivity(in);
                }
            }
        });
    }


    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the favorite action opens MainActivity, and every item still goes on to the
        // superclass handler.
        if (item.getItemId() == R.id.action_favorite) {
            Intent in = new Intent(this, MainActivity.class);
            startActivity(in);
        }
        return super.onOptionsItemSelected(item);
    }
}
