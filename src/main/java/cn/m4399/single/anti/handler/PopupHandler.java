/*
 * Shows the real-name AntiGuestDialog for configs carrying pop config 3 and lets its buttons chain
 * to further popups. A button whose action is "new_popups" names a target key. showPopupByKey
 * looks that key up in a map built from the config's other_popups and pop_config, shows the
 * matching two-button dialog, action popup or new first-level dialog, then dismisses the dialog
 * that was clicked. Other actions go to performAction together with the exit runnable. Shown
 * dialogs are registered in AntiAddiction's dialog map under fixed keys.
 */
package cn.m4399.single.anti.handler;

import android.content.DialogInterface;

import cn.m4399.single.AntiAddiction;
import cn.m4399.single.AntiConfig;
import cn.m4399.single.AntiHandler;
import cn.m4399.single.basic.SdkCore;
import cn.m4399.single.component.dialog.AbsDialog;
import cn.m4399.single.support.ActivityUtils;
import cn.m4399.single.support.Res;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class PopupHandler extends AntiHandler {

    /**
     * Replaced on every successful showFirstLevelDialog; the listeners read this field when
     * clicked, so they act on the most recent first-level dialog.
     */
    private AntiGuestDialog firstLevelDialog;

    @Override
    protected boolean canHandle(AntiConfig config) {
        return hasPopConfig(config, 3);
    }

    @Override
    protected void handle(AntiConfig config, Runnable runnable) {
        showFirstLevelDialog(config, runnable, new PopupData(config.popConfig(3)));
    }

    /**
     * other_popups entries are keyed by their JSON key, and pop_config entries by their own key or
     * id; a pop_config entry with the same key replaces one from other_popups. Type 1 means a
     * DialogPopup in other_popups but a NoticePopup in pop_config, and entries of other types are
     * skipped.
     */
    private HashMap<String, Object> buildPopupMap(AntiConfig config) {
        HashMap<String, Object> popups = new HashMap<>();
        JSONObject other = config.getObject("other_popups");
        if (other != null) {
            Iterator<String> keys = other.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject info = other.optJSONObject(key);
                if (info == null) {
                    continue;
                }
                if (info.optInt("type") == 1) {
                    DialogPopup popup = new DialogPopup();
                    popup.parse(info);
                    popups.put(key, popup);
                } else if (info.optInt("type") == 2) {
                    popups.put(key, new ActionPopup(info));
                } else if (info.optInt("type") == 3) {
                    popups.put(key, new PopupData(info));
                }
            }
        }

        JSONArray popConfigs = config.getArray("pop_config");
        for (int i = 0; i < popConfigs.length(); i++) {
            JSONObject info = popConfigs.optJSONObject(i);
            if (info == null) {
                continue;
            }
            if (info.optInt("type") == 1) {
                NoticePopup popup = new NoticePopup(info);
                popups.put(popup.key, popup);
            } else if (info.optInt("type") == 2) {
                ActionPopup popup = new ActionPopup(info);
                popups.put(popup.key, popup);
            } else if (info.optInt("type") == 3) {
                PopupData popup = new PopupData(info);
                popups.put(popup.getId(), popup);
            }
        }

        return popups;
    }

    private void showPopupByKey(DialogInterface dialog, AntiConfig config, Runnable exit, String nextKey) {
        // The map is rebuilt on each call from the config captured when the chain began. An
        // unknown key does nothing and leaves the current dialog open.
        HashMap<String, Object> popups = buildPopupMap(config);
        if (popups.containsKey(nextKey)) {
            Object popup = popups.get(nextKey);
            if (popup instanceof DialogPopup) {
                final DialogPopup secondLevelPopup = (DialogPopup) popup;

                // Button 0 is positive and button 1 negative; a missing button gets an empty
                // label.
                String negative = secondLevelPopup.buttons == null || secondLevelPopup.buttons.length < 2 ?
                        "" : secondLevelPopup.buttons[1].text;
                String positive = secondLevelPopup.buttons == null || secondLevelPopup.buttons.length < 1 ?
                        "" : secondLevelPopup.buttons[0].text;
                PopupDialog secondLevelDialog = new PopupDialog(
                        secondLevelPopup,
                        new AbsDialog.Builder()
                                .layout(Res.layout("m4399single_anti_guest_aga_dialog"))
                                .positive(positive,
                                        (clicked, which) -> {
                                            ButtonInfo btn = secondLevelPopup.buttons[0];
                                            if ("new_popups".equals(btn.action)) {
                                                showPopupByKey(clicked, config, exit, btn.target);
                                            } else {
                                                performAction(exit, btn, clicked);
                                            }
                                        })
                                .negative(negative,
                                        (clicked, which) -> {
                                            ButtonInfo btn = secondLevelPopup.buttons[1];
                                            if ("new_popups".equals(btn.action)) {
                                                showPopupByKey(clicked, config, exit, btn.target);
                                            } else {
                                                performAction(exit, btn, clicked);
                                            }
                                        })
                );
                // The new dialog is shown before the old one is dismissed, and it replaces any
                // earlier entry under "second_level_dialog".
                secondLevelDialog.show();
                AntiAddiction.getInstance().getDialogs().put("second_level_dialog", secondLevelDialog);
                dialog.dismiss();
            } else if (popup instanceof ActionPopup) {
                showActionPopup((ActionPopup) popup);

                dialog.dismiss();
            } else if (popup instanceof PopupData) {
                // Chaining to a type-3 entry opens another AntiGuestDialog, which becomes
                // firstLevelDialog.
                showFirstLevelDialog(config, exit, (PopupData) popup);
                dialog.dismiss();
            }
        }
    }

    private void showFirstLevelDialog(AntiConfig config, Runnable exit, PopupData popupData) {
        // Nothing is shown, paused or registered when the top activity is not valid.
        if (ActivityUtils.isValid(SdkCore.getInstance().getTopActivity())) {
            firstLevelDialog = new AntiGuestDialog(
                    popupData,
                    v -> {
                        ButtonInfo btn = popupData.closeButton;
                        if (btn != null && "new_popups".equals(btn.action)) {
                            showPopupByKey(firstLevelDialog, config, exit, btn.target);
                        } else {
                            // Otherwise, including when no close button is configured,
                            // performAction receives the button, possibly null, along with the
                            // exit runnable.
                            performAction(exit, btn, firstLevelDialog);
                        }
                    },
                    v -> {
                        ButtonInfo btn = popupData.switchAccountButton;
                        if (btn != null && "new_popups".equals(btn.action)) {
                            showPopupByKey(firstLevelDialog, config, exit, btn.target);
                        } else {
                            performAction(exit, btn, firstLevelDialog);
                        }
                    });
            firstLevelDialog.show();
            if (antiAddiction != null) {
                // Pauses the shared AntiAddiction state while the dialog is up; nothing in this
                // class unpauses it.
                antiAddiction.setPaused(true);
            }

            AntiAddiction.getInstance().getDialogs().put("first_level_dialog", firstLevelDialog);
        }
    }

    /**
     * schedule goes to the AntiHandler constructor; data is kept in the inherited antiAddiction
     * field that showFirstLevelDialog pauses.
     */
    public PopupHandler(AntiHandler schedule, AntiAddiction data) {
        super(schedule);
        antiAddiction = data;
    }
}
