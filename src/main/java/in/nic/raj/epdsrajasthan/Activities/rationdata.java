package in.nic.raj.epdsrajasthan.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import in.nic.raj.epdsrajasthan.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the details of one ration card: its number, head of family, shop and category.
 * rcapplicationstatus shows an application the same way, through the four methods below.
 */
public class rationdata extends AppCompatActivity {
    private String TAG = rationdata.class.getSimpleName();

    private static String url = "";
    private static String rcnumber = "";
    private ProgressDialog pDialog;
    private Toolbar mTopToolbar;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout());

        mTopToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(mTopToolbar);
        rcnumber = getIntent().getExtras().get(getString(R.string.RCASstr)).toString();
        url = getString(service()) + rcnumber;
        new GetCard().execute();
    }

    int layout() {
        return R.layout.activity_rationdata;
    }

    /** The service URL string that the number is appended to. */
    int service() {
        return R.string.rationdata;
    }

    /** The views, each showing the JSON field at the same position in fields(). */
    int[] views() {
        return new int[]{R.id.txtRationUID, R.id.txtRCMemberName, R.id.txtFPSCode, R.id.txtCategory};
    }

    int[] fields() {
        return new int[]{R.string.PTDLcno, R.string.PTDLcname, R.string.FAg1, R.string.RCDg1};
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_favorite) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent );
        }
        return super.onOptionsItemSelected(item);
    }

    private class GetCard extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(rationdata.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();
            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(url);
            Log.e(TAG, "Response from url: " + jsonStr);
            return jsonStr;
        }

        @Override
        protected void onPostExecute(String jsonStr) {
            super.onPostExecute(jsonStr);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    int[] views = views();
                    int[] fields = fields();
                    for (int i = 0; i < views.length; i++) {
                        TextView txt = findViewById(views[i]);
                        txt.setText(jsonObj.getString(getString(fields[i])));
                    }
                } catch (final JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),
                                    "Json parsing error: " + e.getMessage(),
                                    Toast.LENGTH_LONG)
                                    .show();
                        }
                    });

                }

            } else {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(rationdata.this);
                alertBuilder.setMessage("Data not Found .");
                alertBuilder.setCancelable(false);
                alertBuilder.setPositiveButton(
                        "ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alert = alertBuilder.create();
                alert.show();
            }

            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();
        }
    }

}
