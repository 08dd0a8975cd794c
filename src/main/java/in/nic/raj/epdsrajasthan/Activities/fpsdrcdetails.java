/*
 * Shows a list of rows fetched for one shop code taken from the launching Intent, plus a header
 * value. onCreate builds the request URL from the code, and LoadActivity creates the list and
 * starts GetFPSList. That task fetches JSON off the UI thread, logs it, and in onPostExecute sets
 * the header, maps each array element into a HashMap and binds the maps to a ListView through a
 * SimpleAdapter. A null response shows a "Data not Found" alert, and the list is then bound empty.
 */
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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import in.nic.raj.epdsrajasthan.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class fpsdrcdetails extends AppCompatActivity {
    /**
     * Static, so one value is shared by all instances of this activity and replaced on each
     * onCreate; the background task reads it when it runs.
     */
    private static String url = "";
    private static String FPS_Code = "";
    private ProgressDialog pDialog;
    private ListView lv;
    private Toolbar mTopToolbar;
    /**
     * The tag is built from rationdetails, so log lines from this screen appear under that class's
     * name.
     */
    private String TAG = rationdetails.class.getSimpleName();
    ArrayList<HashMap<String, String>> FPSList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fpsdrcdetails);

        mTopToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(mTopToolbar);
        // Requires an FPS_Num extra; an Intent without extras makes getExtras() return null and
        // this line throws.
        FPS_Code = getIntent().getExtras().get("FPS_Num").toString();
        // The code is appended unencoded: a code of 123 gives the resource text followed directly
        // by 123.
        url = getString(R.string.fpsdrcdetails) + FPS_Code;
        LoadActivity();
    }

    /**
     * FPSList and lv must be ready before execute(), because onPostExecute uses both without
     * checks.
     */
    private void LoadActivity() {
        FPSList = new ArrayList<>();
        lv = findViewById(R.id.listFPSDRCDetails);
        new GetFPSList().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only action_favorite is acted on; the method still returns super's result, so selection
        // is not marked as consumed here.
        if (item.getItemId() == R.id.action_favorite) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent );
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The network call runs in doInBackground on a worker thread, while both the dialog and view
     * updates run in the UI-thread callbacks.
     */
    private class GetFPSList extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(fpsdrcdetails.this);
            pDialog.setMessage("Please wait...");
            // Not cancelable, so the screen stays blocked until onPostExecute dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();
            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(url);


            // Logs the whole response at error level on every call, including the text "null" when
            // no response came back.
            Log.e(TAG, "Response from url: " + jsonStr);
            return jsonStr;
        }

        @Override
        protected void onPostExecute(String jsonStr) {
            super.onPostExecute(jsonStr);
            // Both branches fall through to the adapter setup, so the ListView is always bound,
            // empty if nothing parsed.
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // If the FDRCp1 key is missing at the top level, this throws before the array
                    // is read and the list stays empty.
                    String FPSDetails = jsonObj.getString(getString(R.string.FDRCp1));
                    TextView txtFPSID = findViewById(R.id.txtFPSdetailHeader);
                    txtFPSID.setText(FPSDetails);
                   // Getting JSON Array node
                    JSONArray Members = jsonObj.getJSONArray(getString(R.string.fps_drc_list));

                    // Each element needs all six FDRCg keys; a missing one throws and ends the
                    // loop, but rows added earlier stay in FPSList and are shown.
                    for (int i = 0; i < Members.length(); i++) {
                        JSONObject c = Members.getJSONObject(i);
                        HashMap<String, String> fpsdata = new HashMap<>();
                        // adding each child node to HashMap key => value
                        fpsdata.put(getString(R.string.FDRCp1), c.getString(getString(R.string.FDRCg1)));
                        fpsdata.put(getString(R.string.FDRCp2), c.getString(getString(R.string.FDRCg2)));
                        fpsdata.put(getString(R.string.FDRCp3), c.getString(getString(R.string.FDRCg3)));
                        fpsdata.put(getString(R.string.FDRCp4), c.getString(getString(R.string.FDRCg4)));
                        fpsdata.put(getString(R.string.FDRCp5), c.getString(getString(R.string.FDRCg5)));
                        // The FDRCp6 entry is stored in each row, but the adapter below binds only
                        // FDRCp1 to FDRCp5.
                        fpsdata.put(getString(R.string.FDRCp6), c.getString(getString(R.string.FDRCg6)));

                        FPSList.add(fpsdata);
                    }

                } catch (final JSONException e) {
                    // The error is logged and also shown in a long toast with the parser's
                    // message.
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
                // The alert can only be closed with its "ok" button; it does not leave the
                // activity.
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(fpsdrcdetails.this);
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
            /**
             * Updating parsed JSON data into ListView
             * */
            ListAdapter adapter = new SimpleAdapter(
                    fpsdrcdetails.this, FPSList,
                    R.layout.list_item_fps_drc, new String[]{getString(R.string.FDRCp1),
                    getString(R.string.FDRCp2), getString(R.string.FDRCp3), getString(R.string.FDRCp4),getString(R.string.FDRCp5)  }, new int[]{R.id.txtDRCFPSCode,
                    R.id.txttotaldrc, R.id.txtnfsadrc, R.id.txtaaydrc,R.id.txtphhdrc});

            // Keys and view IDs pair by position: FDRCp1 to txtDRCFPSCode, FDRCp2 to txttotaldrc,
            // FDRCp3 to txtnfsadrc, FDRCp4 to txtaaydrc and FDRCp5 to txtphhdrc.
            lv.setAdapter(adapter);
        }
    }
}
