/*
 * Turns off the shifting behaviour of a support-library bottom navigation bar through reflection.
 * It refreshes the menu view and clears that view's private shifting flag. It then clears the flag
 * on each item and reapplies each item's checked state from its menu data, so the shown selection
 * still matches the menu.
 */
package com.lanlanor.apps.superprocessos;

import android.annotation.SuppressLint;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.util.Log;

import java.lang.reflect.Field;

public class BottomNavHelper {

    @SuppressLint("RestrictedApi")
    public static void disableShiftMode(BottomNavigationView view){
        // Relies on the bar's first child being its menu view.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        try{
            menuView.updateMenuView();
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            shiftingMode.setAccessible(false);
            for(int i = 0; i < menuView.getChildCount(); i++){
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                item.setShiftingMode(false);
                // Reapplies the item's current checked state from the menu data after its shifting
                // flag changes.
                item.setChecked(item.getItemData().isChecked());
            }
        } catch(NoSuchFieldException e){
            // Either failure only logs. A missing field means the items are never touched. An
            // access failure happens after the field was found but before the loop, so the items
            // also keep their shifting mode.
            Log.e("ERROR NO SUCH FIELD", "Unable to get shift mode field");
        } catch(IllegalAccessException e) {
            Log.e("ERROR ILLEGAL ALG", "Unable to change value of shift mode");
        }
    }
}
