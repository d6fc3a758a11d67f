package com.yy.mobile.ui.truelove;

/**
 * The treasure (true love) entrance popup the live plug-in makes; it is shown as a popup component.
 */
public interface ITreasureNewMainEntrance {
}
