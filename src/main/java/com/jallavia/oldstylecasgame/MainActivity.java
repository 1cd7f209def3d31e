package com.jallavia.oldstylecasgame;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

public class MainActivity extends AppCompatActivity {

    private String response;
    private String urlStringS = "https://landing.example/start";
    private HttpURLConnection connection;
    public static boolean connectedToNetwork;
    public static AppEventsLogger logger;

    public static final String WORD = "mod";

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        logger = AppEventsLogger.newLogger(this);
        logger.logEvent(AppEventsConstants.EVENT_NAME_ACTIVATED_APP);
        new LandingTask().execute();
    }//end onCreate


    private void start(){
        if (!checkConnection() || response.equals("") || response.contains(WORD)) {
            goToActivity(GameActivity.class);
        } else {
            goToWeb();
        }
    }

    private void goToWeb(){
        goToActivity(WebViewActivity.class);

    }

    private void goToActivity(Class aClass){
        Intent intent = new Intent(MainActivity.this, aClass);
        intent.putExtra(WebViewActivity.ADDRESS,  urlStringS);
        intent.putExtra(WebViewActivity.INFO, false);
        startActivity(intent);
    }

    private boolean checkConnection() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            return null != connectivityManager.getActiveNetwork();
        }// end if
        return true;
    }

    private class LandingTask extends AsyncTask<Void, Void, Void> {

        StringBuilder responseStb = new StringBuilder();

        @Override
        protected Void doInBackground(Void... voids) {
            connectedToNetwork = checkConnection();
            if (connectedToNetwork) {
                try {

                    URL url = new URL(urlStringS);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");

                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

                    String line;
                    while ((line = reader.readLine()) != null) {
                        responseStb.append(line);
                    }//end while

                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) connection.disconnect();
                }//end finally
            }// end if connectedToNetwork
            return null;
        }//end doInBackground

        @Override protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            response = responseStb.toString();
            start();
        }//end onPostExecute

    }// end LandingTask

}//end MainActivity
