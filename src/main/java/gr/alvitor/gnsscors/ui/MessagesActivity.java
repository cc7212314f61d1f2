/*
 * Builds the screen that lists announcements and support messages. loadData shows the progress
 * indicator and queues the announcements request with a MessagesCallback bound to this activity,
 * which handles the response. buildItems reads the two public lists and turns them into list rows
 * in a fixed order: announcements first, then the support section, which always contains a
 * new-message action row. The lists must be filled before buildItems runs. Both start empty, so an
 * early call yields only the placeholder rows.
 */
package gr.alvitor.gnsscors.ui;

import actions.ActionListener;

import gr.alvitor.gnsscors.R;
import gr.alvitor.gnsscors.model.Announcement;
import gr.alvitor.gnsscors.model.SupportMessage;

import java.util.ArrayList;
import java.util.List;

import app.overview.BaseListActivity;
import app.overview.MessagesCallback;
import app.overview.UserListItem;

/** Ανακοινώσεις και μηνύματα υποστήριξης. */
public class MessagesActivity extends BaseListActivity {

    public List<Announcement> announcements = new ArrayList<>();
    public List<SupportMessage> supportMessages = new ArrayList<>();

    @Override
    public final String screenTitle() { return getString(R.string.title_messages); }

    @Override
    public final void loadData() {
        showProgress();
        apiClient.getAnnouncements().enqueue(
            new MessagesCallback(this, 0));
    }

    /**
     * Output order: announcements header, then the announcements or one placeholder. Next come the
     * support header, the new-message row, and the messages or one placeholder. Each support
     * message adds two rows: the message itself, then either its reply or an awaiting row. For
     * example, two messages with one replied give header, action and four rows.
     */
    public static ArrayList buildItems(MessagesActivity a) {
        ArrayList list = new ArrayList<>();

        list.add(UserListItem.createSectionItem(a.getString(R.string.messages_announcements)));
        if (a.announcements.isEmpty()) {
            list.add(UserListItem.check(2, a.getString(R.string.messages_none)));
        } else {
            for (Announcement an : a.announcements) {
                int type = 2;
                // Level matching ignores case, so "WARN" maps to 3 and "Err" to 4. Any other
                // level, including null, keeps 2.
                if ("warn".equalsIgnoreCase(an.level)) type = 3;
                else if ("err".equalsIgnoreCase(an.level)) type = 4;
                String body = firstNonEmpty(an.body, "");
                // The timestamp is appended after a blank line only when createdUtc is set.
                // Otherwise the body is just the text, or "" when the text is empty.
                if (an.createdUtc != null) {
                    body += "\n\n" + formatTimestamp(an.createdUtc, "dd/MM HH:mm");
                }
                // Announcements without a title show "—" so the row never has a blank heading.
                list.add(UserListItem.item(type,
                    firstNonEmpty(an.title, "—"), body));
            }
        }

        list.add(UserListItem.createSectionItem(a.getString(R.string.messages_support)));
        // Γραμμή ενέργειας για νέο μήνυμα υποστήριξης.
        UserListItem newMessage = new UserListItem(8);
        newMessage.title = a.getString(R.string.messages_new);
        newMessage.action = new ActionListener(14, a);
        list.add(newMessage);

        if (a.supportMessages.isEmpty()) {
            list.add(UserListItem.check(2, a.getString(R.string.messages_support_none)));
        } else {
            for (SupportMessage m : a.supportMessages) {
                list.add(UserListItem.item(2,
                    formatTimestamp(m.createdUtc, "dd/MM HH:mm"),
                    firstNonEmpty(m.message, "")));
                // A reply counts only when it is non-null and non-empty. An empty reply string
                // produces the awaiting row.
                if (m.reply != null && !m.reply.isEmpty()) {
                    list.add(UserListItem.item(1,
                        a.getString(R.string.messages_reply) + " · "
                        + formatTimestamp(m.repliedUtc, "dd/MM HH:mm"),
                        m.reply));
                } else {
                    list.add(UserListItem.check(3,
                        a.getString(R.string.messages_awaiting)));
                }
            }
        }
        return list;
    }
}
