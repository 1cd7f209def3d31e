package com.jallavia.oldstylecasgame;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;

@SuppressLint("SetTextI18n")
public class GameActivity extends AppCompatActivity {

    private static final String FILENAME = "score";

    String mUrl = "https://sites.google.com/view/privacy-policy-example";

    RecyclerView mSlotRV_1, mSlotRV_2, mSlotRV_3;
    SlotAdapter adapter_1, adapter_2, adapter_3;
    ImageView mHand, mLine;
    Button mInfoButton;
    ImageView mRaiseButton, mLowerButton, mMaxButton;
    TextView mCurrentTV, mTotalTV;

    private volatile int finishedRvCount=0;

    int position_1 = 0;
    int position_2 = 0;
    int position_3 = 0;

    float probability_1 = 30f/100f;
    float probability_2 = 20f/100f;
    float probability_3 = 15f/100f;

    int mItemsCount = 50;

    int mScrollingTime = 500;

    private final int[] mPictures = {
            R.drawable.banana,
            R.drawable.grapes,
            R.drawable.cherry,
            R.drawable.seven
    };

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Player.setBalance(getSavedBalance());
        if(Player.getBalance()<500)
            restartBalance();
        bindViews();
}//end onCreate

    private void bindViews(){

        mHand = findViewById(R.id.hand);
        mHand.setOnClickListener(view -> runReels());
        mLine = findViewById(R.id.line);
        mLine.setVisibility(View.INVISIBLE);

        mSlotRV_1 = findViewById(R.id.slot_1);
        mSlotRV_1.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public void onScrollStateChanged(int state) {
                super.onScrollStateChanged(state);
                if(state == RecyclerView.SCROLL_STATE_IDLE)
                    finishedRvCount++;
            }

            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                LinearSmoothScroller linearSmoothScroller =
                        new LinearSmoothScroller(getBaseContext()){
                            @Override
                            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                                return 0.5f;
                            }
                        };

                linearSmoothScroller.setTargetPosition(position);
                startSmoothScroll(linearSmoothScroller);
            }
        });
        adapter_1 = new SlotAdapter();
        mSlotRV_1.setAdapter(adapter_1);

        mSlotRV_2 = findViewById(R.id.slot_2);
        mSlotRV_2.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public void onScrollStateChanged(int state) {
                super.onScrollStateChanged(state);
                if(state == RecyclerView.SCROLL_STATE_IDLE)
                    finishedRvCount++;
            }

            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                LinearSmoothScroller linearSmoothScroller =
                        new LinearSmoothScroller(getBaseContext()){
                            @Override
                            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                                return 0.5f;
                            }
                        };

                linearSmoothScroller.setTargetPosition(position);
                startSmoothScroll(linearSmoothScroller);
            }
        });
        adapter_2 = new SlotAdapter();
        mSlotRV_2.setAdapter(adapter_2);

        mSlotRV_3 = findViewById(R.id.slot_3);
        mSlotRV_3.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public void onScrollStateChanged(int state) {
                super.onScrollStateChanged(state);
                if(state == RecyclerView.SCROLL_STATE_IDLE)
                    finishedRvCount++;
            }

            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                LinearSmoothScroller linearSmoothScroller =
                        new LinearSmoothScroller(getBaseContext()){
                            @Override
                            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                                return 0.5f;
                            }
                        };

                linearSmoothScroller.setTargetPosition(position);
                startSmoothScroll(linearSmoothScroller);
            }
        });
        adapter_3 = new SlotAdapter();
        mSlotRV_3.setAdapter(adapter_3);

        mInfoButton = findViewById(R.id.info_button);
        mInfoButton.setOnClickListener(view -> goToInfoPage());

        mRaiseButton = findViewById(R.id.red_button);
        mRaiseButton.setOnClickListener(view -> raiseBet());
        mLowerButton = findViewById(R.id.green_button);
        mLowerButton.setOnClickListener(view -> lowerBet());
        mMaxButton = findViewById(R.id.blue_button);
        mMaxButton.setOnClickListener(view -> setMaxBet());

        mCurrentTV = findViewById(R.id.current_score);
        mTotalTV = findViewById(R.id.total_score);

        updateBalanceViews();

    }//end bindViews

    class SlotAdapter extends RecyclerView.Adapter<SlotAdapter.SlotViewHolder>{

        private int[] items;
        int itemsCount;

        public SlotAdapter() {
            itemsCount = mItemsCount;
            items = new int[itemsCount];

            for(int i=0; i<itemsCount*probability_1; i++){
                double dRand = Math.random();
                int iRand = (int) (dRand * itemsCount);
                items[iRand] = 1;
            }//end for

            for(int i=0; i<itemsCount*probability_2; i++){
                double dRand = Math.random();
                int iRand = (int) (dRand * itemsCount);
                items[iRand] = 2;
            }//end for

            for(int i=0; i<itemsCount*probability_3; i++){
                double dRand = Math.random();
                int iRand = (int) (dRand * itemsCount);
                items[iRand] = 3;
            }//end for
        }//end constructor

        public int getItem(int position){
            return items[position];
        }//end getItem

        @NonNull
        @Override
        public SlotViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.slot_card_view, parent, false);

            return new SlotViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SlotViewHolder holder, int position) {
            int realPosition = position%itemsCount;
            holder.mImage.setImageResource(mPictures[items[realPosition]]);
        }

        @Override
        public int getItemCount() {
            return itemsCount;
        }

        private class SlotViewHolder extends RecyclerView.ViewHolder{

            ImageView mImage;

            public SlotViewHolder(@NonNull View itemView) {
                super(itemView);
                mImage = itemView.findViewById(R.id.slot_card_image);
            }
        }

    }//end adapter

    private void runReels(){

        int balance = Player.getBalance();
        if(balance <= 0 || balance < Player.getCurrentBet())
            return;

        // Inner Async Task class.
        @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, Void> scrollTask = new AsyncTask<Void, Void, Void>(){
            @Override
            protected Void doInBackground(Void... voids) {

                int iRand_1, iRand_2, iRand_3;

                    do {
                        double dRand = Math.random();
                        iRand_1 = (int) (dRand * mItemsCount);
                    } while (iRand_1==mItemsCount);

                position_1 = (iRand_1+position_1)%mItemsCount;

                    do {
                        double dRand = Math.random();
                        iRand_2 = (int) (dRand * mItemsCount);
                    } while (iRand_2==mItemsCount);

                position_2 = (iRand_2+position_2)%mItemsCount;

                    do {
                        double dRand = Math.random();
                        iRand_3 = (int) (dRand * mItemsCount);
                    } while (iRand_3==mItemsCount);

                position_3 = (iRand_3+position_3)%mItemsCount;

                runOnUiThread(() -> {
                    mSlotRV_1.smoothScrollToPosition(position_1);
                    mSlotRV_2.smoothScrollToPosition(position_2);
                    mSlotRV_3.smoothScrollToPosition(position_3);
                });

                int i = 9;
                try {
                    while(finishedRvCount != 3 && i != 0){
                        Thread.sleep(mScrollingTime);
                        i--;
                    }//end while
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                calculateBalance();
                setEnabledButtons(true);
            }

        };//end ASYNC

        finishedRvCount = 0;
        mLine.setVisibility(View.INVISIBLE);
        setEnabledButtons(false);
        Player.increaseGameNumber();
        Player.setPrize(0);
        updateBalanceViews();

        animateHand();

        scrollTask.execute();

    }//end runReels

    private void animateHand(){

        mHand.setPivotY((mHand.getY() + mHand.getHeight()) * .98f);

        float angle = -20;
        float pivotX = .5f;
        float pivotY = .98f;
        RotateAnimation handDown = new RotateAnimation(0, angle, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
        RotateAnimation handUp = new RotateAnimation(angle, 0, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
        handDown.setDuration(500);
        handUp.setDuration(500);
        handUp.setStartOffset(500);

        mHand.startAnimation(handDown);
    }// end animateHand

    private void calculateBalance(){

        int rv1Item = adapter_1.getItem(position_1);
        int rv2Item = adapter_2.getItem(position_2);
        int rv3Item = adapter_3.getItem(position_3);

        int fold = -1;

        if(rv1Item == rv2Item){
            mLine.setVisibility(View.VISIBLE);
            if(rv1Item == rv3Item) {
                if(rv1Item == 0) fold = 10;// triple banana
                else if(rv1Item == 1) fold = 15; // three grapes
                else if(rv1Item == 2) fold = 25; // three cherries
                else if (rv1Item == 3) fold = 50; // three seven
            }
            else{
                if(rv1Item == 0) fold = 1; // double banana
                else if(rv1Item == 1) fold = 3; // two grapes
                else if(rv1Item == 2) fold = 5; // two cherries
                else if (rv1Item == 3) fold = 15; // two seven
            }
        }

        Player.setPrize(fold);
        updateBalanceViews();

        if(Player.getBalance()==0){
            restartBalance();
        }

    }

    private void updateBalanceViews(){
        mCurrentTV.setText(Player.getCurrentBet() + "\n" + Player.getCurrentPrize());
        mTotalTV.setText(Player.getBalance() + "\n" + Player.getGameNumber());
    }

    private void raiseBet(){
        setImageDrawableWithAnimation(mRaiseButton, getResources().getDrawable(R.drawable.red_button_pressed), 500);

        @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(() -> setImageDrawableWithAnimation(mRaiseButton, getResources().getDrawable(R.drawable.red_button), 500));
                return null;
            }
        };//end ASYNC

        Player.raiseBet();
        updateBalanceViews();
        asyncTask.execute();
    }//end raiseBet

    private void lowerBet(){
        setImageDrawableWithAnimation(mLowerButton, getResources().getDrawable(R.drawable.green_button_pressed), 500);

        @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(() -> setImageDrawableWithAnimation(mLowerButton, getResources().getDrawable(R.drawable.green_button), 500));
                return null;
            }
        };//end ASYNC

        Player.lowerBet();
        updateBalanceViews();
        asyncTask.execute();
    }

    private void setMaxBet(){
        setImageDrawableWithAnimation(mMaxButton, getResources().getDrawable(R.drawable.blue_button_pressed), 500);

        @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(() -> setImageDrawableWithAnimation(mMaxButton, getResources().getDrawable(R.drawable.blue_button), 500));
                return null;
            }
        };//end ASYNC

        Player.setMaxBet();
        updateBalanceViews();
        asyncTask.execute();
    }

    private void goToInfoPage(){

        if(!MainActivity.connectedToNetwork){
            Toast.makeText(GameActivity.this, R.string.no_internet, Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(GameActivity.this, WebViewActivity.class);
            intent.putExtra(WebViewActivity.INFO, true);
            intent.putExtra(WebViewActivity.ADDRESS, mUrl);
            startActivity(intent);
        }

    }

    private void setEnabledButtons(boolean value){
        mHand.setEnabled(value);
        mRaiseButton.setEnabled(value);
        mLowerButton.setEnabled(value);
        mMaxButton.setEnabled(value);
    }

    private int getSavedBalance(){

        byte[] value = new byte[3];

        try {
            FileInputStream openFileInput = getApplicationContext().openFileInput(FILENAME);
            openFileInput.read(value);
            openFileInput.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return new BigInteger(1, value).intValue();
    }

    private void restartBalance(){
        FragmentManager fm = getSupportFragmentManager();
        InfoDialogFragment infoDialogFragment = new InfoDialogFragment();
        FragmentTransaction transaction = fm.beginTransaction();
        infoDialogFragment.show(transaction, "dialog");
        Player.setBalance(3000);
    }

    @Override protected void onDestroy() {
        super.onDestroy();

        int value = Player.getBalance();
        byte[] valueBytes = new byte[3];

        valueBytes[2] = (byte) (value);
        valueBytes[1] = (byte) (value >>> 8);
        valueBytes[0] = (byte) (value >>> 16);

        try {
            FileOutputStream fos = getApplicationContext().openFileOutput(FILENAME, MODE_PRIVATE);
            fos.write(valueBytes);
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }//end onDestroy

    /**
     * Sets image drawable using a cross-fade animation.
     *
     * @param imageView The ImageView on which the drawable will be set
     * @param d The destination drawable that will be cross-faded into
     * @param animationDuration The duration of the cross-fade animation in milliseconds
     */
    public void setImageDrawableWithAnimation(ImageView imageView, Drawable d, int animationDuration) {
        // Retrieve the current drawable of the image.
        Drawable currentDrawable = imageView.getDrawable();
        if (currentDrawable != null) { // If no drawable, then just place the destination drawable and exit
            // Create a TransitionDrawable with two layers, the current and the destination
            TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{currentDrawable, d});

            imageView.setImageDrawable(transitionDrawable);
            transitionDrawable.setCrossFadeEnabled(true);
            transitionDrawable.startTransition(animationDuration);
        } else {
            imageView.setImageDrawable(d);
        }
    }

}//end class
