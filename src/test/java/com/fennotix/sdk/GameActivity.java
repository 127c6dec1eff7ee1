package com.fennotix.sdk;

import com.fennotix.sdk.example.ExampleActivity;

/**
 * The example game's Activity, which forwards its lifecycle to the SDK; the tests make the calls.
 */
public class GameActivity extends ExampleActivity {

    /**
     * Left empty so the game starts nothing the tests do not ask for.
     */
    @Override
    protected void startGame() {
    }
}
