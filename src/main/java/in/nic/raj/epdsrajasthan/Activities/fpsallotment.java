/*
 * Shows the allotment records for one FPS whose code arrives in the FPS_Num intent extra. onCreate
 * builds the request url by appending that code to a resource text, and LoadActivity creates two
 * empty row lists and starts GetFPSList. The task shows a blocking progress dialog and fetches the
 * response on a worker thread through HttpHandler. Back on the UI thread, it parses two JSON
 * arrays, one for the FPS and one for the attached FPS, into row maps, sets each header to the
 * code from that array's last row, and binds both lists with SimpleAdapter. A null response shows
 * a "Data not Found" dialog and a parse error shows a toast, and in both cases the lists are still
 * bound, possibly empty.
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

public class fpsallotment extends AppCompatActivity {
    private String TAG = fpsallotment.class.getSimpleName();

    private ListView lv;
    private ListView attachlv;
    private Toolbar mTopToolbar;
    private ProgressDialog pDialog;
    /**
     * Static, so it is shared by every instance of this class; onCreate sets it before GetFPSList
     * starts, and doInBackground reads it from the worker thread.
     */
    private static String url = "";
    private static String FPS_Code = "";


    ArrayList<HashMap<String, String>> FPSList;
    ArrayList<HashMap<String, String>> AttachFPSList;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fpsallotment);
        mTopToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(mTopToolbar);
        // Precondition: the launching intent must carry an FPS_Num extra, because with no extras
        // getExtras() returns null and this line throws, and a missing key makes get return null,
        // which throws on toString.
        FPS_Code = getIntent().getExtras().get("FPS_Num").toString();
        // Plain concatenation, so a code of 101 is appended directly after the resource text with
        // no separator or encoding.
        url = getString(R.string.fpsallotment) + FPS_Code;
        LoadActivity();
    }

    private void LoadActivity() {
        FPSList = new ArrayList<>();
        AttachFPSList = new ArrayList<>();
        lv = findViewById(R.id.listFPSAllotment);
        attachlv = findViewById(R.id.listAttachFPSAllotment);
        // Both lists must exist before the task runs, because onPostExecute adds to them and
        // passes them to the adapters.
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
            pDialog = new ProgressDialog(fpsallotment.this);
            // The dialog is kept in the activity field so onPostExecute can dismiss it, and it is
            // not cancelable, so the user cannot close it while the request runs.
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(Void... arg0) {
            // Runs on a worker thread, and whatever string comes back, or null, goes to
            // onPostExecute on the UI thread, where null is handled as no data.
            HttpHandler sh = new HttpHandler();
            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(url);
            return jsonStr;
        }

        @Override
        protected void onPostExecute(final String jsonStr) {
            super.onPostExecute(jsonStr);
            if (jsonStr != null) {
                try {
                    // If the array key read next is missing or not an array, JSONException jumps
                    // to the catch, and neither list nor header gets filled.
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // Getting JSON Array node
                    JSONArray Members = jsonObj.getJSONArray(getString(R.string.faltlst));

                    // sfps_code is overwritten on every row, so the header shows the code of the
                    // last row and stays empty when the array has no rows.
                    String sfps_code = "", sallot_month;
                    for (int i = 0; i < Members.length(); i++) {
                        JSONObject c = Members.getJSONObject(i);
                        sallot_month = c.getString(getString(R.string.FAg3));
                        sfps_code = c.getString(getString(R.string.FAg1));

                        HashMap<String, String> fpsdata = new HashMap<>();
                        fpsdata.put(getString(R.string.FAp1), c.getString(getString(R.string.FAg1)));
                        fpsdata.put(getString(R.string.FAp2), c.getString(getString(R.string.FAg2)));
                        // Keeps only the first three characters of the month: "January" becomes
                        // "Jan", while a value of three or fewer characters, such as "Jan" or "5",
                        // is kept whole.
                        if (sallot_month.length() > 3)
                        {
                            sallot_month = sallot_month.substring(0, 3);
                        }
                        fpsdata.put(getString(R.string.FAp3), sallot_month);
                        fpsdata.put(getString(R.string.FAp4), c.getString(getString(R.string.FAg4)));
                        fpsdata.put(getString(R.string.FAp5), c.getString(getString(R.string.FAg5)));
                        fpsdata.put(getString(R.string.FAp6), c.getString(getString(R.string.FAg6)));

                        // adding data to FPS list
                        FPSList.add(fpsdata);
                    }
                    TextView txtFPSID = findViewById(R.id.txtFPSHeader);
                    txtFPSID.setText(sfps_code);

                    String sAttachfps_code = "", sallot_month1;
                    // Read only after the first array is fully parsed, so if this lookup fails the
                    // main rows stay in FPSList and are still shown while the attached list stays
                    // empty.
                    JSONArray Members1 = jsonObj.getJSONArray(getString(R.string.atfaltlst));
                    for (int i = 0; i < Members1.length(); i++) {
                        JSONObject c = Members1.getJSONObject(i);
                        sallot_month1 = c.getString(getString(R.string.FAg3));
                        sAttachfps_code = c.getString(getString(R.string.FAg1));


                        HashMap<String, String> fpsdata = new HashMap<>();
                        // Same source fields as the main rows, stored under the separate FAp11 to
                        // FAp16 keys.
                        fpsdata.put(getString(R.string.FAp11), c.getString(getString(R.string.FAg1)));
                        fpsdata.put(getString(R.string.FAp12), c.getString(getString(R.string.FAg2)));
                        if (sallot_month1.length() > 3)
                        {
                            sallot_month1 = sallot_month1.substring(0, 3);
                        }
                        fpsdata.put(getString(R.string.FAp13), sallot_month1);
                        fpsdata.put(getString(R.string.FAp14), c.getString(getString(R.string.FAg4)));
                        fpsdata.put(getString(R.string.FAp15), c.getString(getString(R.string.FAg5)));
                        fpsdata.put(getString(R.string.FAp16), c.getString(getString(R.string.FAg6)));

                        // adding data to attached FPS list
                        AttachFPSList.add(fpsdata);
                    }
                    TextView txtAttachFPSID = findViewById(R.id.txtAttachFPSHeader);
                    txtAttachFPSID.setText(sAttachfps_code);

                } catch (final JSONException e) {
                    // Rows added before the failure remain in the lists, and the code below still
                    // binds both adapters after the toast.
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
                // Reached when no response string came back; the single ok button closes the
                // dialog, and back or outside taps cannot, since it is not cancelable.
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(fpsallotment.this);
                alertBuilder.setMessage("Data not Found .");
                alertBuilder.setCancelable(false);
                alertBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                alertBuilder.create().show();
            }

            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();

            // Binds five keys to five TextViews by position, from FAs1 to txtCommodityName through
            // FAs5 to txtAllotmentQty. A row value whose key is not named here is not shown, and a
            // named key absent from a row leaves its view empty.
            ListAdapter adapter = new SimpleAdapter(
                    fpsallotment.this, FPSList,
                    R.layout.list_item_fps_allotment, new String[]{getString(R.string.FAs1), getString(R.string.FAs2), getString(R.string.FAs3),
                    getString(R.string.FAs4), getString(R.string.FAs5)}, new int[]{R.id.txtCommodityName, R.id.txtAllotmentMonth,
                    R.id.txtAllotmentYear, R.id.txtentitlement, R.id.txtAllotmentQty});
            lv.setAdapter(adapter);
            lv.setClickable(false);

            ListAdapter adapter1 = new SimpleAdapter(
                    fpsallotment.this, AttachFPSList,
                    R.layout.list_item_fps_allotment, new String[]{getString(R.string.FAs11), getString(R.string.FAs12), getString(R.string.FAs13),
                    getString(R.string.FAs14), getString(R.string.FAs15)}, new int[]{R.id.txtCommodityName, R.id.txtAllotmentMonth,
                    R.id.txtAllotmentYear, R.id.txtentitlement, R.id.txtAllotmentQty});
            // The attached table reuses the same row layout and view ids, with its own FAs11 to
            // FAs15 keys.
            attachlv.setAdapter(adapter1);
            attachlv.setClickable(false);

        }
    }
}
