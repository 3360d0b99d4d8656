/*
 * Countdown game screen tied to a rewarded video ad. Each round runs a 10-second timer; when it
 * ends, coins go up by one, a retry button appears, and a show-video button appears if a rewarded
 * ad has loaded. The timer is cancelled in onPause and restarted from the last shown seconds in
 * onResume, unless the round has already ended. Only one rewarded load runs at a time, guarded by
 * rewardedAd and adLoading. Showing the ad hands its callbacks to MainAdCallback and
 * MainRewardListener, and openNextScreen starts a new round.
 */
package com.cyrenex.videomaker.Activity;

import listeners.MainAdCallback;
import listeners.MainRewardListener;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.cyrenex.videomaker.R;

public class MainActivity2 extends AppCompatActivity {
    public int coins;
    public CountDownTimer countdown;
    public TextView coinText;
    public Button retryButton;
    public RewardedAd rewardedAd;

    public Button showVideoButton;
    public boolean adLoading;
    public boolean paused;
    /**
     * Rounded-up seconds from the last tick, used to resume after a pause. Example: 9,400 ms left
     * gives 9400 / 1000 + 1 = 10.
     */
    public long secondsLeft;
    public boolean timeUp;

    /**
     * countdown is already set here because onCreate calls startRound, which starts the timer
     * before any pause can happen.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.countdown.cancel();
        this.paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The paused flag stops a second timer from starting on the first resume after onCreate.
        // timeUp stops a finished round from restarting.
        if (!this.timeUp && this.paused) {
            startCountdown(this.secondsLeft);
            this.paused = false;
        }
    }

    /**
     * Does nothing while an ad is held. The loaded ad is stored from the callback, and a failure
     * clears both the ad and the loading flag so a later round can retry.
     */
    public final void loadRewardedAd() {
        if (this.rewardedAd == null) {
            this.adLoading = true;
            RewardedAd.load(this, "/6499/example/rewarded-video", new AdManagerAdRequest.Builder().build(), new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    loadAdError.getMessage();
                    MainActivity2.this.rewardedAd = null;
                    MainActivity2.this.adLoading = false;
                    Toast.makeText(MainActivity2.this, "onAdFailedToLoad", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onAdLoaded(RewardedAd rewardedAd) {
                    MainActivity2.this.rewardedAd = rewardedAd;
                    MainActivity2.this.adLoading = false;
                    Toast.makeText(MainActivity2.this, "onAdLoaded", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Cancels any earlier timer so only one runs, then ticks every 50 ms; seconds 10 gives a
     * 10,000 ms countdown.
     */
    public final void startCountdown(long seconds) {
        final TextView timerTextView = (TextView) findViewById(R.id.timer);
        if (this.countdown != null) {
            this.countdown.cancel();
        }
        CountDownTimer timer = new CountDownTimer(seconds * 1000, 50) {
            @Override
            public void onFinish() {
                if (MainActivity2.this.rewardedAd != null) {
                    MainActivity2.this.showVideoButton.setVisibility(View.VISIBLE);
                }
                timerTextView.setText("You Lose!");
                MainActivity2.this.coins++;
                MainActivity2.this.coinText.setText("Coins: " + MainActivity2.this.coins);
                MainActivity2.this.retryButton.setVisibility(View.VISIBLE);
                MainActivity2.this.timeUp = true;
            }

            @Override
            public void onTick(long millisUntilFinished) {
                MainActivity2.this.secondsLeft = millisUntilFinished / 1000 + 1;
                timerTextView.setText("seconds remaining: " + MainActivity2.this.secondsLeft);
            }
        };
        this.countdown = timer;
        timer.start();
    }

    public final void startRound() {
        this.retryButton.setVisibility(View.INVISIBLE);
        this.showVideoButton.setVisibility(View.INVISIBLE);
        // The adLoading check keeps a second request from starting while one is still pending.
        if (this.rewardedAd == null && !this.adLoading) {
            loadRewardedAd();
        }
        startCountdown(10);
        this.paused = false;
        this.timeUp = false;
    }

    /**
     * After a watched video the game goes on with a new round, which also loads the next ad.
     */
    public void openNextScreen() {
        startRound();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        loadRewardedAd();
        this.retryButton = findViewById(R.id.retry_button);
        this.retryButton.setVisibility(View.INVISIBLE);
        this.retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity2.this.startRound();
            }
        });
        this.showVideoButton = findViewById(R.id.show_video_button);
        this.showVideoButton.setVisibility(View.INVISIBLE);
        this.showVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity2.this.rewardedAd != null) {
                    // The button is hidden before showing, so the same ad cannot be launched twice
                    // from it.
                    MainActivity2.this.showVideoButton.setVisibility(View.INVISIBLE);
                    MainActivity2.this.rewardedAd.setFullScreenContentCallback(new MainAdCallback(MainActivity2.this));
                    MainActivity2.this.rewardedAd.show(MainActivity2.this, new MainRewardListener(MainActivity2.this));
                }
            }
        });
        this.coinText = (TextView) findViewById(R.id.coin_count_text);
        this.coins = 0;
        this.coinText.setText("Coins: " + this.coins);
        startRound();
    }

}
