/*
 * Lists the transactions for one ration card id taken from the launching Intent. onCreate builds
 * the request URL from that id, and LoadActivity creates the list and starts GetTransactions. The
 * task fetches JSON off the UI thread and logs it; onPostExecute fills two header TextViews from
 * top-level fields, turns each array element into a five-entry map and binds them through a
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

public class postransactiondetails extends AppCompatActivity {
    /**
     * Uses the rationdetails class name, so this screen's log lines carry that tag.
     */
    private String TAG = rationdetails.class.getSimpleName();

    /**
     * Static fields are shared by every instance and overwritten by each onCreate; doInBackground
     * reads url at the time it runs.
     */
    private static String url = "";
    private static String rcnumber = "";
    private ProgressDialog pDialog;
    private ListView lv;
    private Toolbar mTopToolbar;
    /**
     * Created fresh in LoadActivity, filled in onPostExecute, then handed to the adapter.
     */
    ArrayList<HashMap<String, String>> transactionList;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postransactiondetails);

        mTopToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(mTopToolbar);
        // The Intent must carry a ration_id extra; without any extras, getExtras() returns null
        // and this throws.
        rcnumber = getIntent().getExtras().get("ration_id").toString();
        // The id is appended unencoded, so an id of 123 yields the resource text ending in 123.
        url = getString(R.string.postransactiondetails) + rcnumber;
        LoadActivity();
    }

    /**
     * The list and ListView must be set before execute(), since onPostExecute uses both without
     * null checks.
     */
    private void LoadActivity() {
        transactionList = new ArrayList<>();
        lv = findViewById(R.id.listPoSTransaction);
        new GetTransactions().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only action_favorite starts MainActivity; the result of super is returned either way.
        if (item.getItemId() == R.id.action_favorite) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent );
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread,
     * so only the callbacks touch views.
     */
    private class GetTransactions extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(postransactiondetails.this);
            pDialog.setMessage("Please wait...");
            // Not cancelable, so the user waits until onPostExecute dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();
            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(url);


            // Every response is logged in full at error level, including "null" when nothing came
            // back.
            Log.e(TAG, "Response from url: " + jsonStr);
            return jsonStr;
        }

        @Override
        protected void onPostExecute(String jsonStr) {
            super.onPostExecute(jsonStr);
            // Parsing runs only for a non-null string; both branches continue to the adapter
            // setup.
            if (jsonStr != null) {
                try {

                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // Both header values are read before either is shown, so if either key is
                    // missing neither TextView is set and the list is not read.
                    String DRCNo= jsonObj.getString(getString(R.string.PTDLcno));
                    String hof_Name = jsonObj.getString(getString(R.string.PTDLcname));
                    TextView txtRCUID = findViewById(R.id.txtRationUID);
                    txtRCUID.setText(DRCNo);
                    TextView txtRCName = findViewById(R.id.txtRCMemberName);
                    txtRCName.setText(hof_Name);
                    // Getting JSON Array node
                    JSONArray Members = jsonObj.getJSONArray(getString(R.string.PTDLlist));

                    // Every row needs all five keys. A missing one throws and stops the loop, but
                    // rows already added stay in transactionList and are still shown.
                    for (int i = 0; i < Members.length(); i++) {
                        JSONObject c = Members.getJSONObject(i);
                        HashMap<String, String> transaction = new HashMap<>();
                        transaction.put(getString(R.string.PTDLp1), c.getString(getString(R.string.PTDLg1)));
                        transaction.put(getString(R.string.PTDLp2), c.getString(getString(R.string.PTDLg2)));
                        transaction.put(getString(R.string.PTDLp3), c.getString(getString(R.string.PTDLg3)));
                        transaction.put(getString(R.string.PTDLp4), c.getString(getString(R.string.PTDLg4)));
                        transaction.put(getString(R.string.PTDLp5), c.getString(getString(R.string.PTDLg5)));

                        // adding transaction to transaction list
                        transactionList.add(transaction);
                    }
                } catch (final JSONException e) {
                    // Logged and shown as a long toast; rows collected before the failure are
                    // still bound below.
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
                // Closes only through its "ok" button, and the screen stays open with an empty
                // list.
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(postransactiondetails.this);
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
                    postransactiondetails.this, transactionList,
                    R.layout.list_item_pos_transaction, new String[]{getString(R.string.PTDLp1),
                    getString(R.string.PTDLp2), getString(R.string.PTDLp3), getString(R.string.PTDLp4),getString(R.string.PTDLp5)  }, new int[]{R.id.txtBillNumber,
                    R.id.txtBillDate, R.id.txtFPSShop, R.id.txtCommodityType,R.id.txtCommodityQty});

            // Keys and view IDs pair by position: PTDLp1 to txtBillNumber, PTDLp2 to txtBillDate,
            // PTDLp3 to txtFPSShop, PTDLp4 to txtCommodityType and PTDLp5 to txtCommodityQty.
            lv.setAdapter(adapter);
        }
    }

}
