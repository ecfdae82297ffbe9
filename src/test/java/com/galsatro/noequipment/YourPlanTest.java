/*
 * Tests own plans under Robolectric. Plans are created, renamed, given a rest time and deleted
 * through YourPlanActivity's dialogs and row menus. Exercises are added in SelectExerciseYourPlan
 * by tab or by search, then edited or removed. Each result is checked on screen and as rows in
 * myplan3 (plans) and dat2 (plan exercises). The screen is held as an ActivityController so tests
 * can pause, resume and recreate it, and the plans field holds its current instance. Dialog
 * helpers act on the latest alert dialog, so each menu or button press must come before its answer
 * call.
 */
package com.galsatro.noequipment;

import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import com.galsatro.noequipment.MainActivity.MainActivity;
import com.galsatro.noequipment.YourPlan.SelectExerciseYourPlan;
import com.galsatro.noequipment.YourPlan.YourPlanActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Own plans (YourPlanActivity) and their exercises (PlanDetailFragment, SelectExerciseYourPlan). */
public class YourPlanTest extends AppTest {
    /**
     * Set by openPlans; back() and recreate() drive the lifecycle through it.
     */
    private ActivityController<YourPlanActivity> screen;
    private YourPlanActivity plans;

    /** Opens the own-plan screen from the home tile l_main_2. */
    private void openPlans() {
        MainActivity home = launch(MainActivity.class, startApp());
        home.findViewById(R.id.l_main_2).performClick();
        // setup() takes the activity through create and resume, built from the Intent that the
        // home tile started.
        screen = Robolectric.buildActivity(YourPlanActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        plans = screen.get();
    }

    private ViewGroup list(int id) {
        return (ViewGroup) plans.findViewById(id);
    }

    /** Types into the latest dialog's field, presses the button and returns what the field kept. */
    private static String answer(String input, int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        EditText edit = (EditText) dialog.findViewById(R.id.edit);
        // Dialogs without an edit field, such as the ones answered with BUTTON_NEUTRAL, are
        // pressed without typing.
        if (edit != null) {
            edit.setText(input);
        }
        dialog.getButton(button).performClick();
        idle(0);
        // The field is read after the press; the tests expect "" when a value such as "0" or "121"
        // is refused.
        return edit == null ? "" : edit.getText().toString();
    }

    private void create(String name) {
        plans.findViewById(R.id.fab_new_plan).performClick();
        answer(name, BUTTON_POSITIVE);
    }

    /** Picks an item of a row's overflow menu. */
    /** Opens the open plan's exercise picker with its FAB. */
    private SelectExerciseYourPlan picker() {
        // fab2 starts the picker as its own activity, launched from the Intent that plans started.
        plans.findViewById(R.id.fab2).performClick();
        return launch(SelectExerciseYourPlan.class, shadowOf(plans).getNextStartedActivity());
    }

    private static void tab(SelectExerciseYourPlan picker, int tab) {
        ((ViewGroup) ((ViewGroup) picker.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(tab).performClick();
        idle(0);
    }

    /** Names of the picker's rows. */
    private static String names(SelectExerciseYourPlan picker) {
        // Only the rows the RecyclerView has laid out as children are read.
        ViewGroup list = (ViewGroup) picker.findViewById(R.id.recyclerDisPlayExercises);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            b.append(text(list.getChildAt(i), R.id.tv_nameExercise)).append(";");
        }
        return b.toString();
    }

    /** Presses a picker row's add icon, answers the reps dialog and returns the row's name. */
    private static String add(SelectExerciseYourPlan picker, int row, String reps) {
        // The row index counts laid-out children, not adapter positions.
        View item = ((ViewGroup) picker.findViewById(R.id.recyclerDisPlayExercises)).getChildAt(row);
        item.findViewById(R.id.txtaddtobttn).performClick();
        answer(reps, BUTTON_POSITIVE);
        return text(item, R.id.tv_nameExercise);
    }

    /** Back from the picker to the plan screen, which resumes. */
    private void back() {
        // Pausing and then resuming stands in for returning from the picker; the tests expect the
        // new exercises to be listed afterwards.
        screen.pause().resume();
    }

    /** Types a query into the toolbar's SearchView. */
    private static void search(SelectExerciseYourPlan picker, String query) {
        ((SearchView) shadowOf(picker).getOptionsMenu().findItem(R.id.action_search).getActionView()).setQuery(query, false);
    }

    /** The rows a query finds in one of the app's databases, as "a,b;c,d;". */
    private String rows(String db, String sql) {
        // The database is opened by name on each call; columns are joined with "," and each row
        // ends in ";", so no rows gives "".
        Cursor c = plans.openOrCreateDatabase(db, 0, null).rawQuery(sql, null);
        StringBuilder b = new StringBuilder();
        while (c.moveToNext()) {
            for (int i = 0; i < c.getColumnCount(); i++) {
                b.append(i == 0 ? "" : ",").append(c.getString(i));
            }
            b.append(";");
        }
        c.close();
        return b.toString();
    }

    @Test
    public void createRenameRestDeleteThenOpenTheOther() {
        openPlans();
        // The two plans get ids 1 and 2.
        create("Morning");
        create("Evening");
        ViewGroup list = list(R.id.list_plan);
        // Opens Evening (id 2) and adds the picker's third row with 12 reps.
        list.getChildAt(1).performClick();
        String added = add(picker(), 2, "12");
        back();
        // Back from the plan's detail to the list of plans.
        plans.onBackPressed();
        // action_add_favourite renames the plan, as NamePlan "Night" below shows.
        menu(list.getChildAt(1), R.id.action_add_favourite);
        answer("Night", BUTTON_POSITIVE);
        menu(list.getChildAt(1), R.id.action_editrest);
        answer("45", BUTTON_POSITIVE);
        // action_play_next followed by the neutral button deletes Morning.
        menu(list.getChildAt(0), R.id.action_play_next);
        answer(null, BUTTON_NEUTRAL);
        assertEquals(1, list.getChildCount());
        // The title numbers plans by their position in the list, while the row keeps id 2.
        assertEquals("Plan 1 : Night", text(list.getChildAt(0), R.id.title));
        assertEquals("1 exercises\nRest 45: seconds", text(list.getChildAt(0), R.id.count));
        assertEquals("2,Night,45;", rows("myplan3", "SELECT IDPlan, NamePlan, Resttime FROM Sheet1"));
        list.getChildAt(0).performClick();
        assertEquals("Plan Night\nRest: 45 seconds", ((TextView) plans.findViewById(R.id.tvtDesCriptionofyourplan)).getText().toString());
        ViewGroup exercises = list(R.id.recycler_view_your_plan);
        assertEquals(1, exercises.getChildCount());
        assertEquals(added, text(exercises.getChildAt(0), R.id.title));
    }

    @Test
    public void addByTabAndSearchEditOneRemoveOne() {
        openPlans();
        create("Core");
        list(R.id.list_plan).getChildAt(0).performClick();
        SelectExerciseYourPlan picker = picker();
        // Third tab, whose first row must be Crunches.
        tab(picker, 2);
        assertEquals("Crunches", add(picker, 0, "12"));
        tab(picker, 0);
        search(picker, "squat");
        assertEquals("Squats", add(picker, 0, "15"));
        back();
        ViewGroup exercises = list(R.id.recycler_view_your_plan);
        // Exercises keep the order they were added: Crunches first, Squats second.
        assertEquals("Crunches", text(exercises.getChildAt(0), R.id.title));
        assertEquals("15 reps", text(exercises.getChildAt(1), R.id.count));
        menu(exercises.getChildAt(0), R.id.action_editreps);
        answer("20", BUTTON_POSITIVE);
        menu(exercises.getChildAt(1), R.id.action_delete);
        answer(null, BUTTON_NEUTRAL);
        assertEquals(1, exercises.getChildCount());
        assertEquals("20 reps", text(exercises.getChildAt(0), R.id.count));
        assertEquals("1,3,Crunches,20;", rows("dat2", "SELECT IDPlan, ID, Action, Reps FROM Sheet1"));
    }

    @Test
    public void searchIgnoresCase() {
        openPlans();
        create("Legs");
        list(R.id.list_plan).getChildAt(0).performClick();
        SelectExerciseYourPlan picker = picker();
        // The same query in two cases must list the same rows, Squats first.
        search(picker, "Squat");
        String found = names(picker);
        search(picker, "squat");
        assertEquals(found, names(picker));
        assertTrue(found, found.startsWith("Squats;"));
    }

    @Test
    public void editAndDeleteChangeOnlyTheirOwnPlan() {
        openPlans();
        create("A");
        create("B");
        // Both plans get the picker's third row with 10 reps, so their exercise rows share ID 2.
        for (int plan = 0; plan < 2; plan++) {
            list(R.id.list_plan).getChildAt(plan).performClick();
            add(picker(), 2, "10");
            back();
            plans.onBackPressed();
        }
        list(R.id.list_plan).getChildAt(0).performClick();
        // Editing reps changes only plan 1's row, even though both rows have ID 2.
        menu(list(R.id.recycler_view_your_plan).getChildAt(0), R.id.action_editreps);
        answer("20", BUTTON_POSITIVE);
        assertEquals("1,2,20;2,2,10;", rows("dat2", "SELECT IDPlan, ID, Reps FROM Sheet1"));
        // Deleting likewise removes only the row of the plan that is open.
        menu(list(R.id.recycler_view_your_plan).getChildAt(0), R.id.action_delete);
        answer(null, BUTTON_NEUTRAL);
        assertEquals("2,2,10;", rows("dat2", "SELECT IDPlan, ID, Reps FROM Sheet1"));
    }

    @Test
    public void repsOutOfRangeRefusedOnAddAndEdit() {
        openPlans();
        create("Arms");
        list(R.id.list_plan).getChildAt(0).performClick();
        // 151 is refused: a toast appears, the dialog stays open and nothing is stored; 150 in the
        // same dialog is accepted.
        add(picker(), 0, "151");
        assertEquals("Please enter a value.", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("", rows("dat2", "SELECT Reps FROM Sheet1"));
        answer("150", BUTTON_POSITIVE);
        back();
        menu(list(R.id.recycler_view_your_plan).getChildAt(0), R.id.action_editreps);
        // On edit, 0 is refused: the field is emptied, "No data" is shown, and the stored 150
        // stays.
        assertEquals("", answer("0", BUTTON_POSITIVE));
        assertEquals("No data", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("150;", rows("dat2", "SELECT Reps FROM Sheet1"));
    }

    @Test
    public void planDialogsRefuseEmptyNameAndRestOutOfRange() {
        openPlans();
        // An empty name is refused and no plan is listed.
        create("");
        assertEquals("Please enter a value.", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(0, list(R.id.list_plan).getChildCount());
        create("Mine");
        View card = list(R.id.list_plan).getChildAt(0);
        menu(card, R.id.action_add_favourite);
        // An empty rename keeps its dialog open.
        answer("", BUTTON_POSITIVE);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        menu(card, R.id.action_editrest);
        // Clears earlier toasts, so the check below sees only the rest dialog's toast.
        ShadowToast.reset();
        // A rest of 121 is refused, so the plan keeps its default rest of 30.
        assertEquals("", answer("121", BUTTON_POSITIVE));
        assertEquals("Please enter a value.", ShadowToast.getTextOfLatestToast());
        assertEquals("Plan 1 : Mine", text(card, R.id.title));
        assertEquals("1,Mine,30;", rows("myplan3", "SELECT IDPlan, NamePlan, Resttime FROM Sheet1"));
    }

    @Test
    public void newPlanIdsSkipDeletedPlansAndStopAt500() {
        openPlans();
        create("A");
        create("B");
        list(R.id.list_plan).getChildAt(1).performClick();
        add(picker(), 0, "5");
        back();
        plans.onBackPressed();
        // B (id 2) still has an exercise when it is deleted, so C gets id 3.
        menu(list(R.id.list_plan).getChildAt(1), R.id.action_play_next);
        answer(null, BUTTON_NEUTRAL);
        create("C");
        // The second card is now C, which has no exercises yet.
        assertEquals("0 exercises\nRest 30: seconds", text(list(R.id.list_plan).getChildAt(1), R.id.count));
        // A deleted plan with no exercises keeps its id too.
        menu(list(R.id.list_plan).getChildAt(1), R.id.action_play_next);
        // C is deleted, so E should get id 4.
        answer(null, BUTTON_NEUTRAL);
        create("E");
        // A deleted plan's exercise row left at the highest id a plan may have.
        plans.openOrCreateDatabase("dat2", 0, null).execSQL("INSERT INTO Sheet1 (IDPlan) VALUES (500)");
        // With IDPlan 500 taken, D is not added, as the final rows show.
        create("D");
        assertEquals("1,A;4,E;", rows("myplan3", "SELECT IDPlan, NamePlan FROM Sheet1"));
    }

    @Test
    public void recreatedScreenShowsOneList() {
        openPlans();
        create("A");
        // recreate() returns a new activity instance, so plans is reassigned.
        plans = screen.recreate().get();
        // frag_show must hold exactly one child after recreation.
        assertEquals(1, list(R.id.frag_show).getChildCount());
        assertEquals(1, list(R.id.list_plan).getChildCount());
    }
}
