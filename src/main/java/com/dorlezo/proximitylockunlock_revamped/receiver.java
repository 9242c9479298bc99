/*
 * On each broadcast, reads four values from the app's private files "action", "landscape", "delay"
 * and "permanent", then starts maxwellservice with them as same-named extras. Missing or
 * unreadable files fall back to defaults: empty action, landscape false, delay 0, permanent true.
 * The delay is shown in a short toast and logged every time, but the service starts only when an
 * action was read.
 */
package com.dorlezo.proximitylockunlock_revamped;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class receiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // These defaults stand whenever the matching file is absent or fails to read.
        int delay = 0;
        String action = "";
        try {
            InputStream inputStream = context.openFileInput("action");
            if ( inputStream != null ) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString;
                StringBuilder stringBuilder = new StringBuilder();
                // readLine drops line breaks, so lines are joined with no separator: a file
                // holding "a", newline, "b" yields "ab".
                while ( (receiveString = bufferedReader.readLine()) != null ) {
                    stringBuilder.append(receiveString);
                }
                inputStream.close();
                // If the file is missing, action stays "", and the check before startService then
                // skips starting the service.
                action = stringBuilder.toString();
            }
        }
        catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
        boolean landscape = false;
        try {
            InputStream inputStream = context.openFileInput("landscape");
            if ( inputStream != null ) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString;
                StringBuilder stringBuilder = new StringBuilder();
                while ( (receiveString = bufferedReader.readLine()) != null ) {
                    stringBuilder.append(receiveString);
                }
                inputStream.close();
                // Only the exact text "true" counts; "True" or "true " gives false.
                landscape = stringBuilder.toString().equals("true");
            }
        }
        catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
        try {
            InputStream inputStream = context.openFileInput("delay");
            if ( inputStream != null ) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString;
                StringBuilder stringBuilder = new StringBuilder();
                while ( (receiveString = bufferedReader.readLine()) != null ) {
                    stringBuilder.append(receiveString);
                }
                inputStream.close();
                String delayText = stringBuilder.toString();
                Log.i("DEBUG_AFTER", delayText);
                try {
                    // For example, "1500" gives 1500. Text such as "1.5", "" or "3000000000"
                    // (beyond int range) throws NumberFormatException and falls back to 0.
                    delay = Integer.parseInt(delayText);
                } catch (NumberFormatException e){
                    delay = 0;
                }

            }
        }
        catch (FileNotFoundException e) {
            delay = 0;
        } catch (IOException e) {
            delay = 0;
        }
        // There is no initializer, so every branch below assigns a value. A missing file gives
        // true, while an existing file with anything other than "true" gives false.
        boolean permanent;
        try {
            InputStream inputStream = context.openFileInput("permanent");
            if ( inputStream != null ) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString;
                StringBuilder stringBuilder = new StringBuilder();
                while ( (receiveString = bufferedReader.readLine()) != null ) {
                    stringBuilder.append(receiveString);
                }
                inputStream.close();
                permanent = stringBuilder.toString().equals("true");
            }
            else{
                permanent = true;
            }
        }
        catch (FileNotFoundException e) {
            permanent = true;
        } catch (IOException e) {
            permanent = true;
        }

        Toast.makeText(context, String.valueOf(delay), Toast.LENGTH_SHORT).show();
        Log.i("DEBUG", "onReceive: " + delay);
        // An explicit intent, so only maxwellservice in this app receives the four extras.
        Intent i = new Intent(context, maxwellservice.class);
        i.putExtra("landscape", landscape);
        i.putExtra("action", action);
        i.putExtra("delay", delay);
        i.putExtra("permanent", permanent);
        // With no mode saved yet, the service would post a notification with no icon, which
        // the system refuses, so nothing is started.
        if (!action.equals("")) {
            context.startService(i);
        }
    }
}
