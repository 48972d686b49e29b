package de.qualalor.weather2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServers;

/** The start: boots the app as Android would and prints its first screen (README; left out of the test run). */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        // Started before AppHost.launch, so the servers are up when the activity first runs.
        StandInServers.start();
        main m = AppHost.launch().get();
        System.out.println("=== Qualalor Weather ===\n" + AppHost.screen(m));
    }
}
