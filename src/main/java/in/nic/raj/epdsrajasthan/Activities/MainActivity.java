/*
 * Serves as the home menu: eight tappable tiles each open one of two search screens and pass a
 * tile-specific text under the intent extra "flag". onCreate installs the toolbar, and
 * LoadActivity then looks up the views and makes this activity the click listener of every tile,
 * so all taps reach the one onClick. There the view id picks the extra's text and a page group.
 * Group 1 opens searchrationdetails, and any other value opens searchFPSdetails. The toolbar
 * menu's action_favorite item starts MainActivity again.
 */
package in.nic.raj.epdsrajasthan.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import in.nic.raj.epdsrajasthan.R;

public class MainActivity extends AppCompatActivity implements View.OnClickListener{
    Toolbar mTopToolbar;
    CircleImageView cirimg1,cirimg2,cirimg3,cirimg4,cirimg5,cirimg6,cirimg7,cirimg8;
    /**
     * Tile containers; each gets this activity as its click listener in LoadActivity, and onClick
     * tells them apart only by view id.
     */
    RelativeLayout rl_familydetails,rl_rcdetails,rl_postransaction,rl_rcstatus,rl_fpsdetails,rl_fpsdrc,rl_fpsallotment,rl_fpsdistribution;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mTopToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(mTopToolbar);
        // Must follow setContentView: findViewById only finds ids in the inflated layout, and a
        // null tile here would make its setOnClickListener call throw.
        LoadActivity();
    }

    private void LoadActivity() {


        cirimg1= findViewById(R.id.cirimg1);
        cirimg2= findViewById(R.id.cirimg2);
        cirimg3= findViewById(R.id.cirimg3);
        cirimg4= findViewById(R.id.cirimg4);
        cirimg5= findViewById(R.id.cirimg5);
        cirimg6= findViewById(R.id.cirimg6);
        cirimg8= findViewById(R.id.cirimg8);
        cirimg7= findViewById(R.id.cirimg7);

        rl_familydetails=findViewById(R.id.rl_familydetails);
        rl_familydetails.setOnClickListener(this);
        rl_rcdetails=findViewById(R.id.rl_rcdetails);
        rl_rcdetails.setOnClickListener(this);
        rl_postransaction=findViewById(R.id.rl_postransaction);
        rl_postransaction.setOnClickListener(this);
        rl_rcstatus=findViewById(R.id.rl_rcstatus);
        rl_rcstatus.setOnClickListener(this);

        rl_fpsdetails=findViewById(R.id.rl_fpsdetails);
        rl_fpsdetails.setOnClickListener(this);
        rl_fpsdrc=findViewById(R.id.rl_fpsdrc);
        rl_fpsdrc.setOnClickListener(this);
        rl_fpsallotment=findViewById(R.id.rl_fpsallotment);
        rl_fpsallotment.setOnClickListener(this);
        rl_fpsdistribution=findViewById(R.id.rl_fpsdistribution);
        rl_fpsdistribution.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Page group 1 covers rl_familydetails, rl_rcdetails, rl_postransaction and rl_rcstatus,
        // and 2 covers the four rl_fps tiles; for any other id it stays 0 and FlagValue stays
        // empty.
        Integer flag_page=0;
        String FlagValue="";
        switch (v.getId()){
            case R.id.rl_familydetails:
                FlagValue=getString(R.string.fd);
                flag_page=1;
                break;
            case R.id.rl_fpsallotment:
                FlagValue=getString(R.string.falt);
                flag_page=2;
                break;
            case R.id.rl_fpsdetails:
                FlagValue=getString(R.string.fdls);
                flag_page=2;
                break;
            case R.id.rl_fpsdistribution:
                FlagValue=getString(R.string.fdis);
                flag_page=2;
                break;
            case R.id.rl_fpsdrc:
                FlagValue=getString(R.string.fdrc);
                flag_page=2;
                break;
            case R.id.rl_postransaction:
                FlagValue=getString(R.string.post);
                flag_page=1;
                break;
            case R.id.rl_rcdetails:
                FlagValue=getString(R.string.pd);
                flag_page=1;
                break;
            case R.id.rl_rcstatus:
                FlagValue=getString(R.string.rcsts);
                flag_page=1;
                break;
            default:break;
        }
        // Worked example: tapping rl_fpsdrc sets flag_page to 2 and FlagValue to the text of
        // R.string.fdrc, so this test fails and searchFPSdetails starts with that text. A 0 from
        // the default case also takes the else branch, with an empty flag.
        if (flag_page==1){
            Intent intent = new Intent(this, searchrationdetails.class );
            intent.putExtra("flag", FlagValue);
            startActivity(intent);
        }else {
            Intent intent = new Intent(this, searchFPSdetails.class );
            intent.putExtra("flag", FlagValue);
            startActivity(intent);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts a fresh MainActivity on top of the current screen, then still passes the item on
        // to super.
        if (item.getItemId() == R.id.action_favorite) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }



}
