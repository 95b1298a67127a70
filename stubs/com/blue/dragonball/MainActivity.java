// Stand-in for the game client's activity (the host), not rebuilt.
package com.blue.dragonball;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {
    public static MainActivity h;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        h = this;
    }
}
