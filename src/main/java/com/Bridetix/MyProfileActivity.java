/*
 * A fullscreen profile hub: it shows the member's name and code, read from Config, and offers
 * cards that open the wallet list, the order list or the profile editor. The logout card sets
 * every stored member value in Config to null, opens LoginActivity, and closes this task's
 * activities so the user cannot return to the profile with Back. All the behaviour is wired up in
 * onCreate as click listeners, and no state is kept beyond the view references.
 */
package com.Bridetix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

public class MyProfileActivity extends AppCompatActivity {

    private ImageView profile_image,img_haderBack;

    private TextView tv_name,tv_code;

    private CardView card_myTeam,card_myOrders,card_logOut,card_profileDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the window to fullscreen before the layout is inflated, so the content is laid out
        // without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my_profile);


        img_haderBack = (ImageView) findViewById(R.id.img_haderBack);
        profile_image = (ImageView)findViewById(R.id.profile_image);

        //text
        tv_name=(TextView)findViewById(R.id.tv_name);
        tv_code=(TextView)findViewById(R.id.tv_code);

        //card Views
        card_profileDetails = (CardView)findViewById(R.id.card_profileDetails);
        card_myOrders=(CardView)findViewById(R.id.card_myOrders);
        card_myTeam=(CardView)findViewById(R.id.card_myTeam);
        card_logOut=(CardView)findViewById(R.id.card_logOut);

        tv_name.setText(Controller.capitalize(Config.GetMemberName()));
        // The "My Code : " prefix is joined before capitalize runs, so capitalize receives the
        // whole string, not only the code.
        tv_code.setText(Controller.capitalize("My Code : "+Config.GetCustCode()));

//click
        card_logOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logout sets eight Config values to null, one per stored member detail including
                // the password. Any value added to Config later would need clearing here too.
                Config.SetId(null);
                Config.SetMemberFirstName(null);
                Config.SetMemberLastName(null);
                Config.SetMemberName(null);
                Config.SetContactNo(null);
                Config.SetEmailId(null);
                Config.SetPassword(null);
                Config.SetCustCode(null);
                Intent intent = new Intent(MyProfileActivity.this, LoginActivity.class);
                startActivity(intent);
                // finishAffinity finishes this activity and those below it in the same task, so
                // Back from LoginActivity does not return into the signed-out screens.
                finishAffinity();
                Toast.makeText(MyProfileActivity.this, "Successfully Logout", Toast.LENGTH_SHORT).show();

            }
        });

        // The card held in card_myTeam opens MyWalletList.
        card_myTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyProfileActivity.this, MyWalletList.class);
                startActivity(intent);
            }
        });
        card_myOrders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyProfileActivity.this,MyOrderList.class);
                startActivity(intent);

                }
        });

        card_profileDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyProfileActivity.this,UpdateProfile.class);
                startActivity(intent);
            }
        });

        // The header back image behaves like the system Back button.
        img_haderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


    }
}
