/*
 * Mutable row record whose fixed type decides which of the other fields mean anything. Each static
 * factory creates one row kind and fills only the fields that kind uses, leaving the rest null or
 * 0. Code that reads a row should switch on type before trusting any field.
 */
package app.overview;

import gr.alvitor.gnsscors.model.ResellerUser;

/**
 * One row of a list screen. type and level are enum ids (see util.RowType): type 1 hero, 2 header,
 * 3 stat, 4 user row, 5 action, 6 check, 7 note, 8 button; level 1 ok, 2 info, 3 warn, 4 err.
 */
public final class UserListItem {
    /**
     * Only type is final. The content fields stay public and writable after a factory returns, so
     * callers can still set action, customer or color on a row.
     */
    public final int type;
    public String title;
    public String detail;
    public String value;
    public String badge;
    public int color;
    public int icon;
    public int level;
    public Runnable action;
    /** The customer behind a user row. */
    public ResellerUser customer;

    public UserListItem(int type) {
        this.type = type;
    }

    public static UserListItem createHeroItem(String title, String value, String detail, String badge, int color) {
        UserListItem item = new UserListItem(1);
        item.title = title;
        item.value = value;
        item.detail = detail;
        item.badge = badge;
        item.color = color;
        return item;
    }

    public static UserListItem createSectionItem(String title) {
        UserListItem item = new UserListItem(2);
        item.title = title;
        return item;
    }

    public static UserListItem createStatItem(String title, String value) {
        UserListItem item = new UserListItem(3);
        item.title = title;
        item.value = value;
        return item;
    }

    public static UserListItem createRowItem(String title, String detail, String value, int color) {
        UserListItem item = new UserListItem(4);
        item.title = title;
        item.detail = detail;
        item.value = value;
        item.color = color;
        return item;
    }

    public static UserListItem createActionItem(int icon, String title, String detail, Runnable action) {
        UserListItem item = new UserListItem(5);
        item.icon = icon;
        item.title = title;
        item.detail = detail;
        item.action = action;
        return item;
    }

    /**
     * Check rows keep their text in title, not in detail, next to a level id.
     */
    public static UserListItem check(int level, String text) {
        UserListItem item = new UserListItem(6);
        item.level = level;
        item.title = text;
        return item;
    }

    /**
     * Note rows carry a level id and a title, with the body stored in detail.
     */
    public static UserListItem item(int level, String title, String body) {
        UserListItem item = new UserListItem(7);
        item.level = level;
        item.title = title;
        item.detail = body;
        return item;
    }
}
