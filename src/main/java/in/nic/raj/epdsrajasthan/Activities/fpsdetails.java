/*
 * Shows the details of one FPS whose code arrives in the FPS_Num intent extra and is appended to a
 * resource text to form the request url. onCreate sets the url, and LoadActivity creates the empty
 * row list and starts GetFPSList. That task shows a blocking progress dialog, fetches the response
 * off the UI thread and parses it in onPostExecute. Parsing sets a header from a top-level string
 * and turns each array entry into an eight-field row map. A null response shows a "Data not Found"
 * dialog, a parse error shows a toast, and the list is bound in every case.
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

public class fpsdetails extends AppCompatActivity {
    private String TAG = fpsdetails.class.getSimpleName();

    private ListView lv;
    private Toolbar mTopToolbar;
    private ProgressDialog pDialog;
    /**
     * Static, so it is shared across instances; onCreate sets it before the task starts, and
     * doInBackground reads it from the worker thread.
     */
    private static String url = "";
    private static String FPS_Code = "";


    ArrayList<HashMap<String, String>> FPSList;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fpsdetails);
        mTopToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(mTopToolbar);

        // Precondition: the launching intent must carry FPS_Num, or getExtras() or get returns
        // null and this line throws.
        FPS_Code = getIntent().getExtras().get("FPS_Num").toString();

        url = getString(R.string.fpsdetails) + FPS_Code;
        LoadActivity();
    }

    private void LoadActivity() {
        FPSList = new ArrayList<>();
        lv = findViewById(R.id.listFPSDetails);
        // The list is created before the task starts because onPostExecute adds rows to it and
        // then binds it.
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
        if (item.getItemId() == R.id.action_favorite) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    private class GetFPSList extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(fpsdetails.this);
            // The dialog is stored in the activity field for dismissal in onPostExecute, and it is
            // not cancelable, so it stays up until the response is handled.
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();
            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(url);
            // Logs the raw response at error level, including null when nothing came back.
            Log.e(TAG, "Response from url: " + jsonStr);
            return jsonStr;
        }

        @Override
        protected void onPostExecute(String jsonStr) {
            super.onPostExecute(jsonStr);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    String sblock_name, sNagarpalika;

                    // The header comes from a top-level string read before the array, so if that
                    // key is absent, JSONException skips the array and the list stays empty.
                    String FPSDetails = jsonObj.getString(getString(R.string.FAp1));
                    TextView txtFPSID = findViewById(R.id.txtFPSdetailHeader);
                    txtFPSID.setText(FPSDetails);

                    // Getting JSON Array node
                    JSONArray Members = jsonObj.getJSONArray(getString(R.string.fdllst));
                    // A missing field in any entry makes getString throw and ends the loop, but
                    // rows parsed earlier stay in FPSList and are still shown.
                    for (int i = 0; i < Members.length(); i++) {
                        JSONObject c = Members.getJSONObject(i);
                        sblock_name = c.getString(getString(R.string.FDLg4));
                        sNagarpalika = c.getString(getString(R.string.FDLg5));
                        // Falls back to the Nagarpalika field when the block field is empty: block
                        // "" with Nagarpalika "Ward 5" gives "Ward 5". A whitespace-only block is
                        // not empty and is kept, and if both are empty the column stays empty.
                        if (sblock_name.isEmpty()) { sblock_name = sNagarpalika; }

                        // tmp hashmap for single fpsdata
                        HashMap<String, String> fpsdata = new HashMap<>();

                        // adding each child node to HashMap key => value
                        fpsdata.put(getString(R.string.FDLp1), c.getString(getString(R.string.FAg1)));
                        fpsdata.put(getString(R.string.FDLp2), c.getString(getString(R.string.FDLg1)));
                        fpsdata.put(getString(R.string.FDLp3), c.getString(getString(R.string.FDLg2)));
                        fpsdata.put(getString(R.string.FDLp4), c.getString(getString(R.string.FDLg3)));
                        fpsdata.put(getString(R.string.FDLp5), sblock_name);
                        fpsdata.put(getString(R.string.FDLp6), c.getString(getString(R.string.FDLg6)));
                        fpsdata.put(getString(R.string.FDLp7), c.getString(getString(R.string.FDLg7)));
                        fpsdata.put(getString(R.string.FDLp8), c.getString(getString(R.string.FDLg8)));

                        // adding data to FPS list
                        FPSList.add(fpsdata);
                    }
                } catch (final JSONException e) {
                    // After logging and toasting, the method carries on to dismiss the progress
                    // dialog and bind whatever rows were parsed.
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),
                                    "Json parsing error: " + e.getMessage(),
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                }
            } else {
                // Reached only for a null response; the ok button closes the dialog, and since it
                // is not cancelable, back or outside taps do not.
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(fpsdetails.this);
                alertBuilder.setMessage("Data not Found .");
                alertBuilder.setCancelable(false);
                alertBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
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
                    fpsdetails.this, FPSList,
                    R.layout.list_item_fps_details, new String[]{getString(R.string.FDLp1), getString(R.string.FDLp2),
                    getString(R.string.FDLp3), getString(R.string.FDLp4), getString(R.string.FDLp5),
                    getString(R.string.FDLp6), getString(R.string.FDLp7), getString(R.string.FDLp8)}, new int[]{R.id.txtFPSCode, R.id.txtFPSOwner,
                    R.id.txtContactDetails, R.id.txtAttachFPS, R.id.txtBlockCode, R.id.txtOfficeName, R.id.txtDistrictName, R.id.txtDivisionName});
            // The adapter binds eight keys to eight TextViews by position, so FDLp5, which holds
            // the block name or its fallback, lands in txtBlockCode. A key missing from a row
            // leaves its view empty.
            lv.setAdapter(adapter);
        }
    }

}
