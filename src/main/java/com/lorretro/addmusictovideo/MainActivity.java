/*
 * Shows a random two-option question taken from Data.QUESTIONS, where each entry holds two option
 * texts and two integer percentages separated by '#'. Tapping an option turns its text yellow and
 * starts percentageRunner on the handler, which counts both shown percentages up until they reach
 * the question's values. The flags showingPercentage and showNewQuestion share the state between
 * the click handlers, the runner and loadRandomQuestion. Skip loads a new question at any time,
 * and an interstitial ad is shown after every eighth load. Banner, interstitial and rewarded ads
 * are requested once at start.
 */
package com.lorretro.addmusictovideo;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.lorretro.idiotentest.utils.AndroidUtils;

import java.util.Random;

public class MainActivity extends AppCompatActivity {

    private Question currentQuestion = null;
    /**
     * Counts loads since the last interstitial, including duplicate redraws.
     */
    private int questionsReadCounter = 0;
    /**
     * Values currently displayed during the count-up, not the question's targets.
     */
    private int percentageACounter = 0;
    private int percentageBCounter = 0;
    private Handler handler = new Handler();
    private boolean showingPercentage = false;
    /**
     * Set only when a count-up finishes, so the next option tap loads a new question instead of
     * recolouring.
     */
    private boolean showNewQuestion = false;
    private TextView optionAText;
    private TextView optionBText;
    private LinearLayout optionALayout;
    private LinearLayout optionBLayout;
    private AdView adView;
    private InterstitialAd interstitialAd;
    private RewardedVideoAd rewardedVideoAd;
    private Random random;

    public static final String ADMOB_APP_ID = "ca-app-pub-0000000000000000~0000000000";
    public static final String ADMOB_INTERSTITIAL_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    public static final String ADMOB_REWARD_UNIT_ID = "ca-app-pub-0000000000000000/1111111111";



    /**
     * Order matters: loadAds and findViews need the inflated layout, and loadRandomQuestion needs
     * the views from findViews and the Random from loadObjects.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        loadAds();
        findViews();
        loadObjects();
        configViews();
        loadRandomQuestion();
    }

    private void loadObjects() {
        random = new Random();
    }

    private void loadRandomQuestion() {
        questionsReadCounter++;
        // Clearing showingPercentage makes any runner tick that is still queued return without
        // drawing over the new question.
        handler.removeCallbacksAndMessages(percentageRunner);
        showingPercentage = false;
        showNewQuestion = false;
        // An entry such as "X#Y#60#40" splits into optionA "X", optionB "Y", percentageA 60 and
        // percentageB 40.
        String[] questionSplit = Data.QUESTIONS[random.nextInt(Data.QUESTIONS.length)].split("#");

        Question newQuestion = new Question(questionSplit[0], questionSplit[1], Integer.parseInt(questionSplit[2]), Integer.parseInt(questionSplit[3]));
        // Equality is judged only by Question.hashCode, so a draw with the same optionA text as
        // the current question is rejected and drawn again.
        if(currentQuestion != null && newQuestion.hashCode() == currentQuestion.hashCode()) {
            loadRandomQuestion();
            return;
        }
        currentQuestion = newQuestion;
        optionAText.setTextColor(getResources().getColor(R.color.white));
        optionBText.setTextColor(getResources().getColor(R.color.white));
        optionAText.setText(currentQuestion.optionA);
        optionBText.setText(currentQuestion.optionB);

        // The counter reaches 8 on the eighth load, is reset to 0 and the interstitial is shown,
        // then a new interstitial is requested for next time.
        if(questionsReadCounter > 7) {
            questionsReadCounter = 0;
            interstitialAd.show();
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }

    }

    private void loadAds() {
        MobileAds.initialize(this, ADMOB_APP_ID);
        // load banner ad
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // load interstitial ad
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(ADMOB_INTERSTITIAL_UNIT_ID);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // load reward ad
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.loadAd(ADMOB_REWARD_UNIT_ID, new AdRequest.Builder().build());
    }

    private void findViews() {
        optionAText = findViewById(R.id.text_option_a);
        optionBText = findViewById(R.id.text_option_b);
        optionALayout = findViewById(R.id.layout_option_a);
        optionBLayout = findViewById(R.id.layout_option_b);
    }

    private void configViews() {
        Typeface tf = AndroidUtils.createTypeFaceFromAssets(this, "Hanken-Book.ttf");
        ((TextView)findViewById(R.id.text_header_a)).setTypeface(tf);
        ((TextView)findViewById(R.id.text_header_b)).setTypeface(tf);
        optionAText.setTypeface(tf);
        optionBText.setTypeface(tf);

        optionALayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the count-up has finished, a tap on either option moves on. Otherwise the
                // tapped option is highlighted and the results start.
                if(showNewQuestion) {
                    loadRandomQuestion();
                } else {
                    optionAText.setTextColor(getResources().getColor(R.color.yellow));
                    showQuestionResults();
                }
            }
        });

        optionBLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(showNewQuestion) {
                    loadRandomQuestion();
                } else {
                    optionBText.setTextColor(getResources().getColor(R.color.yellow));
                    showQuestionResults();
                }
            }
        });

        findViewById(R.id.button_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRandomQuestion();
            }
        });

        findViewById(R.id.image_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidUtils.showOKDialog(MainActivity.this, "Erstellt von Nordlicht Apps.<br><br><a href=\"https://privacy.example/android-apps-privacy-policy-de.html\">Datenschutzinformationen</a>", "Schlie\u00dfen", true);
            }
        });
    }

    private void showQuestionResults() {
        // Guards against restarting the count while it runs, so further taps during the animation
        // only recolour the text.
        if(!showingPercentage) {
            // restart the counters
            percentageACounter = 0;
            percentageBCounter = 0;
            showingPercentage = true;
            handler.post(percentageRunner);
        }
    }

    /**
     * Each tick raises each counter by one until it reaches its target and reschedules itself
     * after 5 ms. With targets 60 and 40, B stops after 40 ticks and A finishes at tick 60,
     * roughly 300 ms. Targets of 0 end on the first tick with both showing "0 %".
     */
    private Runnable percentageRunner = new Runnable() {
        @Override
        public void run() {
            if(!showingPercentage) {
                return;
            }
            if(percentageACounter < currentQuestion.percentageA) {
                percentageACounter++;
            }

            if(percentageBCounter < currentQuestion.percentageB) {
                percentageBCounter++;
            }

            optionAText.setText(currentQuestion.optionA + "\n\n" + percentageACounter + " %");
            optionBText.setText(currentQuestion.optionB + "\n\n" + percentageBCounter + " %");

            // Once both targets are reached, the loop ends and the flags hand control back to the
            // option click handlers.
            if(percentageACounter >= currentQuestion.percentageA && percentageBCounter >= currentQuestion.percentageB) {
                showingPercentage = false;
                showNewQuestion = true;
            } else {
                handler.postDelayed(this, 5);
            }
        }
    };

    /**
     * Holds one parsed question entry.
     */
    private class Question {
        public String optionA;
        public String optionB;
        public int percentageA;
        public int percentageB;
        public Question(String optionA, String optionB, int percentageA, int percentageB) {
            this.optionA = optionA;
            this.optionB = optionB;
            this.percentageA = percentageA;
            this.percentageB = percentageB;
        }
        @Override
        public int hashCode() {
            return optionA.hashCode();
        }
    }

}
