package com.tencent.tcr.sdk.api;

/**
 * <p>event definition</p>
 */
public interface TcrEvent {

    /**
     * <p>first frame drawn</p>
     */
    String EVENT_FIRST_FRAME_DRAW = "on_event_first_frame_draw";

    /**
     * <p>game start complete</p>
     */
    String EVENT_GAME_START_COMPLETE = "game_start_complete";

    /**
     * <p>data report event</p>
     */
    String EVENT_STATS = "on_event_stats";

    /**
     * <p>Session end event</p>
     */
    String EVENT_SESSION_STOPPED = "on_session_stopped";

    /**
     * <p>Session idle event</p>
     */
    String EVENT_IDLE = "on_event_idle";

    /**
     * <p>Remote terminal desktop information</p>
     */
    String EVENT_REMOTE_DESKTOP_INFO = "remote_desktop_info";

    /**
     * <p>Low frames per second notification</p>
     */
    String EVENT_LOW_FPS = "on_event_low_fps";

    /**
     * <p>Archive download status</p>
     */
    String EVENT_ARCHIVE_LOAD_STATUS = "archive_load_status";

    /**
     * <p>Archive save status</p>
     */
    String EVENT_ARCHIVE_SAVE_STATUS = "archive_save_status";

    /**
     * On reconnecting notification.
     */
    String EVENT_RECONNECTING = "on_event_reconnecting";

    /**
     * On reconnect SUCC notification.
     */
    String EVENT_RECONNECT_SUCCESS = "on_event_reconnect_success";

    /**
     * On reconnect FAILED notification.
     */
    String EVENT_RECONNECT_FAILED = "on_event_reconnect_failed";

    /**
     * Screen config change.
     */
    String EVENT_SCREEN_CONFIG_CHANGE = "screen_config_change";

    /**
     * Client input status change.
     */
    String EVENT_CLIENT_INPUT_STATUS_CHANGED = "client_input_status_changed";


    /**
     * Click text filed.
     */
    String EVENT_CLICK_TEXT_FILED = "click_text_filed";

}
