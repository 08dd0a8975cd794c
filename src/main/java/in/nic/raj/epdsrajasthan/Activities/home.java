/*
 * Start screen with one button that opens the ration card search, passing a flag taken from a
 * string resource; it uses a plain Activity with no toolbar or menu.
 */
package in.nic.raj.epdsrajasthan.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import in.nic.raj.epdsrajasthan.R;

public class home extends Activity {
    Button searchRationCard;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        LoadActivity();
    }

    private void LoadActivity() {
        searchRationCard = findViewById(R.id.btnSearchRationDetails);
        searchRationCard.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // The search screen is started for ration card details.
                Intent intent = new Intent(home.this, searchrationdetails.class);
                // searchrationdetails receives the pd resource string under the key "flag";
                // changing the resource changes what that screen receives.
                intent.putExtra("flag", getString(R.string.pd));
                startActivity(intent);

            }
        });
    }

}
