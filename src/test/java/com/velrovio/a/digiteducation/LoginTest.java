/*
 * Covers the student login screen. The first test checks the field checks in the order they run,
 * then a refused login that keeps the form open and saves no batch. The second compares a good
 * login's saved preferences with the seed student. The third checks the jump straight to home
 * while a batch id is stored, and the logout from the settings menu item that clears it.
 */
package com.velrovio.a.digiteducation;

import android.content.Intent;

import com.velrovio.a.digiteducation.Activities.HomeActivity;
import com.velrovio.a.digiteducation.Activities.LoginActivity;
import com.velrovio.a.digiteducation.Util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The student login screen: its checks, the server's refusal, the saved student, the skip and the logout. */
public class LoginTest extends AppTestBase {

    /**
     * Reads a saved preference with "" as the default, so a missing key and an empty value both
     * read as "", which the batch-id checks rely on.
     */
    private static String pref(String key) {
        return Utils.getPref(RuntimeEnvironment.getApplication(), key, "");
    }

    @Test
    public void emptyFieldsAndWrongLoginAreRefused() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // With both fields empty, only the id message is expected; the password is checked only
        // once an id is typed.
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("Enter your id", ShadowToast.getTextOfLatestToast());

        type(login, R.id.loginId, "student1");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("Enter Password ", ShadowToast.getTextOfLatestToast());

        type(login, R.id.loginPassword, "wrong");
        login.findViewById(R.id.btnLogin).performClick();
        // The refusal comes back from the server, so the toast is waited for rather than read at
        // once.
        waitForToast("Invalid username or password");
        // No activity started and the login not finishing means the form stays up after a refused
        // login.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        // An empty batch id here is what later lets the form show instead of skipping to home.
        assertEquals("", pref("batchid"));
    }

    @Test
    public void goodLoginSavesTheStudentAndOpensHome() {
        HomeActivity home = loginStudent();
        assertEquals("Login successful", ShadowToast.getTextOfLatestToast());
        assertEquals("1", pref("id"));
        assertEquals("Asha Verma", pref("name"));
        assertEquals("Class 10", pref("course"));
        assertEquals("1", pref("batchid"));
        assertEquals("Morning", pref("batch"));
        assertEquals("asha.verma@mail.example", pref("email"));
        // summed from the seed's paid payments (4000 + 4000, the unpaid one left out) against the 12000 fee
        assertEquals("8000", pref("paidfees"));
        assertEquals("4000", pref("remainingfees"));
        assertFalse(home.isFinishing());
    }

    @Test
    public void savedBatchSkipsTheFormUntilLogout() {
        HomeActivity home = loginStudent();
        // A fresh login screen built while a batch id is saved is expected to finish at once and
        // start HomeActivity instead of showing the form.
        LoginActivity skipped = Robolectric.setupActivity(LoginActivity.class);
        assertTrue(skipped.isFinishing());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(skipped).getNextStartedActivity().getComponent().getClassName());

        // The settings menu item acts as the logout: afterwards the batch id is empty,
        // LoginActivity is started and home finishes.
        shadowOf(home).clickMenuItem(R.id.action_settings);
        assertEquals("", pref("batchid"));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
        // The login screen is built from the logout's own intent; with the batch id cleared it
        // must stay open and start nothing.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertFalse(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
