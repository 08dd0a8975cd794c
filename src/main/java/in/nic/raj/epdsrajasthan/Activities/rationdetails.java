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
 * Shows the family of one ration card. The header holds the card number and name, and each member
 * gets one list row.
 */
public class rationdetails extends AppCompatActivity {
    private String TAG = rationdetails.class.getSimpleName();

    private static String url = "";
    private static String rcnumber = "";
    private ProgressDialog pDialog;
    private ListView lv;
    private Toolbar mTopToolbar;
    ArrayList<HashMap<String, String>> memberList;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rationdetails);

        mTopToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(mTopToolbar);
        rcnumber = getIntent().getExtras().get(getString(R.string.PTDLstr)).toString();
        url = getString(R.string.rationdetails) + rcnumber;
        LoadActivity();
    }

    private void LoadActivity() {
        memberList = new ArrayList<>();
        lv = findViewById(R.id.listFamilyDetails);
        new GetMembers().execute();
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

    private class GetMembers extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(rationdetails.this);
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
                    TextView txtRCUID = findViewById(R.id.txtRationUID);
                    txtRCUID.setText(jsonObj.getString(getString(R.string.PTDLcno)));
                    TextView txtRCName = findViewById(R.id.txtRCMemberName);
                    txtRCName.setText(jsonObj.getString(getString(R.string.PTDLcname)));
                    // Getting JSON Array node
                    JSONArray Members = jsonObj.getJSONArray(getString(R.string.RDLlist));
                    for (int i = 0; i < Members.length(); i++) {
                        JSONObject c = Members.getJSONObject(i);
                        HashMap<String, String> member = new HashMap<>();
                        member.put(getString(R.string.RDLg1), c.getString(getString(R.string.RDLg1)));
                        member.put(getString(R.string.RDLg2), c.getString(getString(R.string.RDLg2)));
                        member.put(getString(R.string.RDLg3), c.getString(getString(R.string.RDLg3)));
                        memberList.add(member);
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
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(rationdetails.this);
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
                    rationdetails.this, memberList,
                    R.layout.list_item_family, new String[]{getString(R.string.RDLg1),
                    getString(R.string.RDLg2), getString(R.string.RDLg3)}, new int[]{R.id.txtMemberName,
                    R.id.txtRelation, R.id.txtAge});
            lv.setAdapter(adapter);
        }
    }

}
