/*
 * Shows the distribution records for one shop code passed in by the launching Intent, in two
 * lists: the shop's own records and those under a second array in the same response. onCreate
 * builds the request URL from that code, and LoadActivity prepares the lists and views and then
 * starts GetFPSList. The task fetches the JSON off the UI thread, fills FPSList and DistFPSList
 * and two header TextViews in onPostExecute, and then binds both lists through SimpleAdapters. A
 * null response shows a "Data not Found" alert instead, and the lists are still bound, empty.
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

/**
 * The activity's menu offers a shortcut back to MainActivity. All data comes from one network call
 * per onCreate.
 */
public class fpsdistribution extends AppCompatActivity {
    /**
     * Both fields are static, so they are shared by every instance of this activity and
     * overwritten on each onCreate; doInBackground reads url, not a value captured at task
     * creation.
     */
    private static String url = "";
    private static String FPS_Code = "";
    private ProgressDialog pDialog;
    private ListView lv;
    private Toolbar mTopToolbar;
    private String TAG = fpsdistribution.class.getSimpleName();
    private ListView distlv;
    /**
     * Filled only in GetFPSList.onPostExecute and read by the adapters at its end; LoadActivity
     * creates both lists fresh before the task starts.
     */
    ArrayList<HashMap<String, String>> FPSList;
    ArrayList<HashMap<String, String>> DistFPSList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fpsdistribution);

        mTopToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(mTopToolbar);
        // The Intent must carry an FPS_Num extra; if it has no extras at all, getExtras() returns
        // null and this line throws before any view is loaded.
        FPS_Code = getIntent().getExtras().get("FPS_Num").toString();
        // The code is appended as is, with no encoding, so a code of 123 yields the resource text
        // immediately followed by 123.
        url = getString(R.string.fpsdistribution) + FPS_Code;
        LoadActivity();
    }

    /**
     * The lists and both ListViews must exist before execute(), because onPostExecute adds to the
     * lists and sets adapters on lv and distlv without null checks.
     */
    private void LoadActivity() {
        FPSList = new ArrayList<>();
        DistFPSList= new ArrayList<>();
        lv = findViewById(R.id.listFPSDistribution);
        distlv = findViewById(R.id.listAttachFPSDistribution);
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
        // Only action_favorite is handled, by starting a new MainActivity; the call still falls
        // through to super, so the item is not reported as consumed here.
        if (item.getItemId() == R.id.action_favorite) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent );
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * AsyncTask runs onPreExecute and onPostExecute on the UI thread and doInBackground on a
     * worker thread, so the network call stays off the UI thread while views are touched only in
     * the UI-thread callbacks.
     */
    private class GetFPSList extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(fpsdistribution.this);
            pDialog.setMessage("Please wait...");
            // Not cancelable, so the user cannot dismiss the dialog and act on the screen before
            // onPostExecute has run.
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(Void... arg0) {
            // A new HttpHandler is made per run; its result string, or null, is passed unchanged
            // to onPostExecute.
            HttpHandler sh = new HttpHandler();
            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(url);
            return jsonStr;
        }

        @Override
        protected void onPostExecute(String jsonStr) {
            super.onPostExecute(jsonStr);
            // A non-null string is parsed as JSON; null goes to the alert branch, but the adapter
            // setup after both branches runs either way.
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // The header value is read from the top-level object under the FDNp1 key,
                    // while the rows below read their first field under FDNg1, so the top level
                    // and the rows use different key names.
                    String FPSDetails = jsonObj.getString(getString(R.string.FDNp1));
                    TextView txtFPSID = findViewById(R.id.txtFPSHeader);
                    txtFPSID.setText(FPSDetails);
                    // Getting JSON Array node
                    JSONArray Members = jsonObj.getJSONArray(getString(R.string.fdslst));

                    // Each row must hold all six FDNg keys; the first missing one throws, stops
                    // the loop and skips the second array entirely, leaving DistFPSList empty and
                    // the attach header unchanged.
                    for (int i = 0; i < Members.length(); i++) {
                        JSONObject c = Members.getJSONObject(i);
                        String smonth = c.getString(getString(R.string.FDNg3));
                        HashMap<String, String> fpsdata = new HashMap<>();
                        // adding each child node to HashMap key => value

                        fpsdata.put(getString(R.string.FDNp1), c.getString(getString(R.string.FDNg1)));
                        // Only the first three characters are kept: "abcdef" is stored as "abc",
                        // while "abc" or "ab" is stored unchanged.
                        fpsdata.put(getString(R.string.FDNp3), smonth.length() > 3 ? smonth.substring(0,3) : smonth);
                        fpsdata.put(getString(R.string.FDNp2), c.getString(getString(R.string.FDNg2)));
                        fpsdata.put(getString(R.string.FDNp4), c.getString(getString(R.string.FDNg4)));
                        fpsdata.put(getString(R.string.FDNp5), c.getString(getString(R.string.FDNg5)));
                        fpsdata.put(getString(R.string.FDNp6), c.getString(getString(R.string.FDNg6)));
                        FPSList.add(fpsdata);
                    }
                    // Holds the FDNg1 value of the last row in the second array, since each pass
                    // overwrites it; with an empty array it stays "" and the header shows nothing.
                    String sAttachfps_code = "";
                    // Rows here are mapped with the same keys and truncation as the first list, so
                    // one adapter layout fits both.
                    JSONArray Members1 = jsonObj.getJSONArray(getString(R.string.attach_fps_dis_list));
                    for (int i = 0; i < Members1.length(); i++) {
                        JSONObject c = Members1.getJSONObject(i);
                        sAttachfps_code = c.getString(getString(R.string.FDNg1));
                        String smonth = c.getString(getString(R.string.FDNg3));
                        HashMap<String, String> fpsdata = new HashMap<>();
                        fpsdata.put(getString(R.string.FDNp1), c.getString(getString(R.string.FDNg1)));
                        fpsdata.put(getString(R.string.FDNp3), smonth.length() > 3 ? smonth.substring(0,3) : smonth);
                        fpsdata.put(getString(R.string.FDNp2), c.getString(getString(R.string.FDNg2)));
                        fpsdata.put(getString(R.string.FDNp4), c.getString(getString(R.string.FDNg4)));
                        fpsdata.put(getString(R.string.FDNp5), c.getString(getString(R.string.FDNg5)));
                        fpsdata.put(getString(R.string.FDNp6), c.getString(getString(R.string.FDNg6)));
                        DistFPSList.add(fpsdata);
                    }
                    TextView txtAttachFPSID = findViewById(R.id.txtAttachFPSHeader);
                    // Set only after the second loop completes, so a parse error in either array
                    // leaves this header untouched.
                    txtAttachFPSID.setText(sAttachfps_code);

                } catch (final JSONException e) {
                    // The error is logged and shown as a toast; rows added before the failure
                    // remain in their lists and are still displayed below.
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
                // Shown for a null response. The single "ok" button only closes it, and the
                // activity stays open with both lists empty.
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(fpsdistribution.this);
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
                    fpsdistribution.this, FPSList,
                    R.layout.list_item_fps_distribution, new String[]{getString(R.string.FDNp2),
                    getString(R.string.FDNp3), getString(R.string.FDNp4), getString(R.string.FDNp5),getString(R.string.FDNp6)  }, new int[]{R.id.txtDistYear,
                    R.id.txtDistMonth, R.id.txtSugar, R.id.txtKerosene,R.id.txtWheat});

            // SimpleAdapter pairs the keys and view IDs by position: FDNp2 to txtDistYear, FDNp3
            // to txtDistMonth, FDNp4 to txtSugar, FDNp5 to txtKerosene and FDNp6 to txtWheat.
            lv.setAdapter(adapter);

            // Reuses the same row layout and key-to-view order for the attached list, so its rows
            // render exactly like the first list.
            adapter = new SimpleAdapter(
                    fpsdistribution.this, DistFPSList,
                    R.layout.list_item_fps_distribution, new String[]{getString(R.string.FDNp2),
                    getString(R.string.FDNp3), getString(R.string.FDNp4), getString(R.string.FDNp5),getString(R.string.FDNp6) }, new int[]{R.id.txtDistYear,
                    R.id.txtDistMonth, R.id.txtSugar,R.id.txtKerosene, R.id.txtWheat});

            // Runs after the progress dialog is dismissed on every path that reaches here,
            // including the null and parse-error cases.
            distlv.setAdapter(adapter);
        }
    }
}
