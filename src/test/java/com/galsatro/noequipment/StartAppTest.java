package com.galsatro.noequipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.galsatro.noequipment.MainActivity.MainActivity;

import org.junit.Test;

/** The README's start command: the app's launch from the splash to the home screen. */
public class StartAppTest extends AppTest {

    @Test
    public void splashOpensHomeWithRandomExercise() {
        Intent next = startApp();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity home = launch(MainActivity.class, next);
        String name = ((TextView) home.findViewById(R.id.txtName)).getText().toString();
        String description = ((TextView) home.findViewById(R.id.txtView)).getText().toString();
        System.out.println("Started SplashActivity, after 3 s it opened " + next.getComponent().getShortClassName());
        System.out.println("Home shows the exercise: " + name + " - " + description);
        assertTrue(name.length() > 0);
        assertTrue(description.length() >= 40);
    }
}
