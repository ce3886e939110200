package com.sybelia.babydrawing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorromex.gamesforkids.coloring.princess.activity.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on its host here: Robolectric launches the launcher activity as a new user
 * would, agrees to the consent dialog and follows the app to the main screen, printing each
 * screen's visible views. Run it with the README's start command; it is not part of the suite.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        TestHost.setUp();

        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        print("Consent dialog over " + loading.getClass().getSimpleName(), consent.getWindow().getDecorView());
        consent.findViewById(R.id.xieyi_agree).performClick();
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(loading).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(classOf(next), next).setup().get();
        ShadowLooper.idleMainLooper();
        print(main.getClass().getSimpleName(), main.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != consent && dialog.isShowing()) {
            print("Dialog over " + main.getClass().getSimpleName(), dialog.getWindow().getDecorView());
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(String title, View root) {
        System.out.println("== " + title);
        printViews(root, "  ");
    }

    private static void printViews(View view, String indent) {
        // An invisible view keeps its place and is listed as hidden (the rate button on a first
        // launch); a gone one is left out.
        if (view.getVisibility() == View.GONE) {
            return;
        }
        boolean hasText = view instanceof TextView && ((TextView) view).getText().length() > 0;
        if (view.getId() != View.NO_ID || hasText) {
            String name = "-";
            try {
                name = view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                // no id: shown by its text
            }
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            String hidden = view.getVisibility() == View.INVISIBLE ? " [hidden]" : "";
            System.out.println(indent + name + " (" + view.getClass().getSimpleName() + ")" + text + hidden);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printViews(group.getChildAt(i), indent);
            }
        }
    }
}
