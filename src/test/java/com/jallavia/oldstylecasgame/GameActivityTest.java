/*
 * Drives GameActivity under Robolectric. The tests spin the reels, stop them on chosen symbols
 * through the private calculateBalance, press the bet and info buttons, and restart the activity.
 * Player keeps the balance, bet and game count in static state that outlives each test, so the bet
 * is reset before every test. Waits for reels and button images let real time pass, then run the
 * main looper with Launch.idleUntil.
 */
package com.jallavia.oldstylecasgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    /**
     * Win multipliers of the bet, indexed by symbol 0 to 3; for example, three of symbol 2 with a
     * 500 bet from 3000 gives 3000 + 500 * 25 = 15500.
     */
    private static final int[] PAIR = {1, 3, 5, 15};
    private static final int[] TRIPLE = {10, 15, 25, 50};

    private ActivityController<GameActivity> controller;
    private GameActivity game;

    /**
     * Twenty lowerings bring the static bet down to 500, the value every test starts from,
     * whatever the previous test left behind.
     */
    @Before public void openGame() {
        for (int i = 0; i < 20; i++)
            Player.lowerBet();
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
    }

    /**
     * A first start shows a balance of 3000 and a bet of 500 with a prize of 0, and opens the
     * restored-balance dialog; button1 is its positive button, and the dismissal only takes effect
     * once the looper runs.
     */
    @Test public void firstStartGivesThreeThousandWithTheDialog() {
        assertEquals("3000", game.mTotalTV.getText().toString().split("\n")[0]);
        assertEquals("500\n0", game.mCurrentTV.getText().toString());
        assertTrue(game.getSupportFragmentManager().findFragmentByTag("dialog") instanceof InfoDialogFragment);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(game.getString(R.string.balance_restored),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.findViewById(android.R.id.button1).performClick();
        shadowOf(game.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    /**
     * A spin counts one game and locks the hand and the raise and max buttons until the reels
     * stop.
     */
    @Test public void spinPaysForTheSymbolsTheReelsStopOn() throws Exception {
        int games = Player.getGameNumber();
        game.mHand.performClick();
        assertEquals(games + 1, Player.getGameNumber());
        assertFalse(game.mHand.isEnabled() || game.mRaiseButton.isEnabled() || game.mMaxButton.isEnabled());
        Thread.sleep(300); // the reels start turning on the main thread only
        for (RecyclerView reel : new RecyclerView[] {game.mSlotRV_1, game.mSlotRV_2, game.mSlotRV_3})
            assertFalse(reel.getLayoutManager().isSmoothScrolling());

        // Once the hand is enabled again, each reel must show, as its first fully visible item,
        // the position the activity chose.
        Launch.idleUntil(game.mHand::isEnabled);
        assertTrue(game.mLowerButton.isEnabled());
        assertEquals(game.position_1, shown(game.mSlotRV_1));
        assertEquals(game.position_2, shown(game.mSlotRV_2));
        assertEquals(game.position_3, shown(game.mSlotRV_3));
        int first = game.adapter_1.getItem(game.position_1);
        int second = game.adapter_2.getItem(game.position_2);
        int third = game.adapter_3.getItem(game.position_3);
        // The payout rule: when the first two symbols differ the bet is lost (-1), even if the
        // third matches the first; otherwise a third match pays TRIPLE and a mismatch pays PAIR.
        // For example, symbols 1, 1, 2 give 3000 + 500 * 3 = 4500.
        int fold = first != second ? -1 : first == third ? TRIPLE[first] : PAIR[first];
        assertEquals(3000 + 500 * fold, Player.getBalance());
        // The line shows exactly when the first two symbols match.
        assertEquals(first == second, game.mLine.getVisibility() == View.VISIBLE);
    }

    @Test public void paytablePaysPairsAndTriplesAndTakesTheBetOtherwise() throws Exception {
        for (int symbol = 0; symbol < 4; symbol++) {
            assertEquals(3000 + 500 * TRIPLE[symbol], stop(3000, symbol, symbol, symbol));
            assertEquals(3000 + 500 * PAIR[symbol], stop(3000, symbol, symbol, (symbol + 1) % 4));
            assertEquals(View.VISIBLE, game.mLine.getVisibility());
        }
        // Symbols 0, 1, 0 take only the bet: 3000 - 500 = 2500.
        assertEquals(2500, stop(3000, 0, 1, 0));

        // The reset clears the first-start dialog, so the next dialog found must come from the
        // balance reaching zero.
        ShadowDialog.reset();
        // From 500, a lost 500 bet leaves 0, and the game restores the balance to 3000 and shows
        // the dialog again.
        assertEquals(3000, stop(500, 2, 3, 3));
        shadowOf(game.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * With 400 below the 500 bet, the spin is refused: no game is counted and the hand stays
     * enabled.
     */
    @Test public void spinIsRefusedBelowTheBet() {
        Player.setBalance(400);
        int games = Player.getGameNumber();
        game.mHand.performClick();
        assertEquals(games, Player.getGameNumber());
        assertTrue(game.mHand.isEnabled());
    }

    /**
     * Traced from a 3000 balance: raise goes from 500 to 1000, lower returns to 500 and stays at
     * that floor, and max bets the whole 3000, beyond which raise does not go. At 20000, max stops
     * at 10000.
     */
    @Test public void betButtonsFollowTheirRulesAndShowThePressedImage() throws Exception {
        assertBet(game.mRaiseButton, R.drawable.red_button_pressed, "1000");
        assertBet(game.mLowerButton, R.drawable.green_button_pressed, "500");
        assertBet(game.mLowerButton, R.drawable.green_button_pressed, "500");
        assertBet(game.mMaxButton, R.drawable.blue_button_pressed, "3000");
        assertBet(game.mRaiseButton, R.drawable.red_button_pressed, "3000");

        Player.setBalance(20000);
        assertBet(game.mMaxButton, R.drawable.blue_button_pressed, "10000");
        assertBet(game.mRaiseButton, R.drawable.red_button_pressed, "10000");
    }

    /**
     * Without a network the info button only shows a toast and starts nothing; with one, it opens
     * the privacy page marked as an info page.
     */
    @Test public void infoButtonNeedsTheNetworkAndOpensThePrivacyPolicy() {
        MainActivity.connectedToNetwork = false;
        game.mInfoButton.performClick();
        assertEquals(game.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());

        MainActivity.connectedToNetwork = true;
        game.mInfoButton.performClick();
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(game.mUrl, intent.getStringExtra(WebViewActivity.ADDRESS));
        assertTrue(intent.getBooleanExtra(WebViewActivity.INFO, false));
    }

    /**
     * The 4500 survives destroying the activity even though Player's balance is zeroed before the
     * next start.
     */
    @Test public void balanceIsKeptForTheNextStart() {
        Player.setBalance(4500);
        controller.pause().stop().destroy();
        Player.setBalance(0);
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertEquals(4500, Player.getBalance());
        assertEquals("4500", game.mTotalTV.getText().toString().split("\n")[0]);
    }

    /** Stops the reels on the given symbols from the given balance, and returns the balance then. */
    private int stop(int balance, int first, int second, int third) throws Exception {
        Player.setBalance(balance);
        game.position_1 = place(game.adapter_1, first);
        game.position_2 = place(game.adapter_2, second);
        game.position_3 = place(game.adapter_3, third);
        // calculateBalance is private, so reflection is the only way to run the payout without
        // spinning.
        Method calculateBalance = GameActivity.class.getDeclaredMethod("calculateBalance");
        calculateBalance.setAccessible(true);
        calculateBalance.invoke(game);
        return Player.getBalance();
    }

    /**
     * Returns the first position holding the symbol; it loops forever if the adapter never yields
     * it.
     */
    private static int place(GameActivity.SlotAdapter adapter, int symbol) {
        for (int position = 0; ; position++)
            if (adapter.getItem(position) == symbol)
                return position;
    }

    /**
     * The first fully visible item is the symbol the reel has stopped on.
     */
    private static int shown(RecyclerView reel) {
        return ((LinearLayoutManager) reel.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
    }

    /**
     * Right after the click the pressed image shows, and it is still shown 700 ms later until the
     * looper runs; then waits until the normal image returns.
     */
    private void assertBet(ImageView button, int pressedImage, String bet) throws InterruptedException {
        button.performClick();
        assertEquals(bet, game.mCurrentTV.getText().toString().split("\n")[0]);
        assertEquals(pressedImage, shownImage(button));
        Thread.sleep(700); // the normal image comes back on the main thread only
        assertEquals(pressedImage, shownImage(button));
        Launch.idleUntil(() -> shownImage(button) != pressedImage);
    }

    private static int shownImage(ImageView button) {
        // Layer 1 of the TransitionDrawable is the image it changes to, read back as the resource
        // it was created from.
        return shadowOf(((TransitionDrawable) button.getDrawable()).getDrawable(1)).getCreatedFromResId();
    }
}
