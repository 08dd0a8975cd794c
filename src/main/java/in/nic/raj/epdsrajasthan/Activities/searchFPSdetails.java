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

/**
 * Search by FPS code. The "flag" extra, a tile label, picks the screen a search opens; that screen
 * gets the code under "FPS_Num".
 */
public class searchFPSdetails extends AppCompatActivity {
    EditText txtfpscode;
    Button btnSearch;
    private Toolbar mTopToolbar;
    private String flagdata;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchfpsdetails);
        mTopToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(mTopToolbar);
        flagdata = getIntent().getExtras().get("flag").toString();
        LoadActivity();
    }

    private void LoadActivity() {
        btnSearch = findViewById(R.id.btnSearchFPS);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                txtfpscode = findViewById(R.id.txtFPSNumber);
                String fps_id = txtfpscode.getText().toString();
                if (fps_id.matches("")) {
                    Toast.makeText(searchFPSdetails.this, "You did not enter FPS Code.", Toast.LENGTH_SHORT).show();
                } else if (flagdata.equals(getString(R.string.fdls))) {
                    openScreen(fpsdetails.class, fps_id);
                } else if (flagdata.equals(getString(R.string.fdrc))) {
                    openScreen(fpsdrcdetails.class, fps_id);
                } else if (flagdata.equals(getString(R.string.falt))) {
                    openScreen(fpsallotment.class, fps_id);
                } else if (flagdata.equals(getString(R.string.fdis))) {
                    openScreen(fpsdistribution.class, fps_id);
                }
            }
        });
    }

    private void openScreen(Class<?> screen, String fps_id) {
        Intent in = new Intent(searchFPSdetails.this, screen);
        in.putExtra("FPS_Num", fps_id);
        startActivity(in);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_favorite) {
            Intent in = new Intent(this, MainActivity.class);
            startActivity(in);
        }
        return super.onOptionsItemSelected(item);
    }
}
