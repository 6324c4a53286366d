/*
 * Checks the enterprise colleague jobs through their screens: a join request opened from a system
 * notice and approved, a request refused by long press and two dialogs, phone contacts invited,
 * and an invite link shared to a chat app. Tests log in through ImUiTestKit and seed users in a
 * company with a given certification level. Then they open screens with launch and follow, and
 * poll the server's records and the session's contacts with waitUntil. PhoneBook answers contact
 * queries with a fixed three-person list, and one test swaps the server's invite-status reply for
 * an error. Rows are built straight from adapters with getView, so they can be checked without
 * being laid out.
 */
package com.jalrador.im.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalrador.im.util.AddressBookUtil;
import com.jalrador.im.util.ContactUserInfo;
import com.jalrador.job.R;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.jalrador.job.util.RCaaaUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.CompanyCommands;
import stubserver.ImSysMsgCommands;
import stubserver.Reply;

/** Colleagues: join requests reviewed, colleagues invited. */
@RunWith(RobolectricTestRunner.class)
public class ImUiColleagueTest extends ImUiTestKit {
    /** The recruiter's messages tab (conversations and colleagues) in a screen of its own. */
    static UIMsgAddressBookFragment messagesTab() {
        // A bare Activity hosts the fragment, and commitNow makes its view exist as soon as this
        // returns.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UIMsgAddressBookFragment tab = new UIMsgAddressBookFragment();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    static View colleague(UIMsgAddressBookFragment tab, String name) {
        ListView fellows = tab.getView().findViewById(R.id.fellow_list);
        for (int i = 0; i < fellows.getAdapter().getCount(); i++) {
            // Passing a null convertView builds a fresh row for each position, so every colleague
            // is checked, not just the rows on screen.
            View row = fellows.getAdapter().getView(i, null, fellows);
            if (findText(row, name) != null) return row;
        }
        return null;
    }

    @Test
    public void aJoinRequestIsApprovedAndTheNewColleagueListed() {
        JsonObject ann = login("13900000031", "Ann", "Acme");
        long eid = ann.get("enterpriseId").getAsLong();
        JsonObject dan = user("13900000032", "Dan", eid, 2);                  // asked to join, waiting
        // The contacts are refreshed from the server, and the wait below sees two entries: the
        // logged-in user and the one who asked to join.
        session().refreshCompanyContacts();
        waitUntil("Dan among the contacts", () -> session().getCompanyContacts() != null && session().getCompanyContacts().size() == 2);
        assertNull("not a colleague before the review", colleague(messagesTab(), "Dan"));

        ImSysMsgCommands.send(server, ann.get("imid").getAsInt(), ImSysMsgCommands.body("Dan asks to join Acme", 7001, 0, 0, 2, "", 0));
        // The notice counts as received once the local cache holds exactly one "systemmsg" object.
        waitUntil("the request", () -> com.jalrador.im.cache.IMSqliteCacheMng.getInstance().getAllCacheObj("systemmsg", 0).size() == 1);
        // Earlier starts are cleared so that the next started activity seen comes from the notice
        // screen.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        UISystemMsgActivity notices = launch(UISystemMsgActivity.class, new Intent(RCaaaUtils.RCAAA_CONTEXT, UISystemMsgActivity.class));
        ListView rows = notices.findViewById(R.id.systemmsg_list);
        shadowOf(rows).populateItems();
        rows.getChildAt(0).findViewById(R.id.sysmsg_action).performClick();
        UICheckEntryFellowActivity review = follow(notices, UICheckEntryFellowActivity.class);
        // A second started activity would mean that one click opened the review twice.
        assertNull("the review opens once", shadowOf(notices).getNextStartedActivity());

        ListView fellows = review.findViewById(R.id.checkfellow_list);
        shadowOf(fellows).populateItems();
        View row = fellows.getChildAt(0);
        assertEquals("Dan", ((TextView) row.findViewById(R.id.fellow_name)).getText().toString());
        Button approve = row.findViewById(R.id.addfellowbutt);
        assertEquals(View.VISIBLE, approve.getVisibility());
        approve.performClick();
        // Approval must set the user's certification flag to 1 on the server and show that user
        // with status 1 among the session's contacts.
        waitUntil("the approval", () -> dan.get("certificationFlag").getAsInt() == 1
                && session().getCompanyContacts().stream().anyMatch(c -> c.getUserId() == dan.get("userID").getAsInt() && c.getStatus() == 1));
        shadowOf(fellows).populateItems();
        row = fellows.getChildAt(0);
        // After approval the row hides the approve button and shows the other marker in its place.
        assertEquals(View.GONE, row.findViewById(R.id.addfellowbutt).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.addfellow).getVisibility());

        assertNotNull("listed among the colleagues", colleague(messagesTab(), "Dan"));
    }

    @Test
    public void aRefusedJoinRequestLeavesTheReviewList() {
        JsonObject ann = login("13900000081", "Ann", "Acme");
        JsonObject eli = user("13900000082", "Eli", ann.get("enterpriseId").getAsLong(), 2);
        session().refreshCompanyContacts();
        waitUntil("Eli's request", () -> session().getCompanyContacts() != null && session().getCompanyContacts().size() == 2);
        UICheckEntryFellowActivity review = launch(UICheckEntryFellowActivity.class,
                new Intent(RCaaaUtils.RCAAA_CONTEXT, UICheckEntryFellowActivity.class));
        ListView fellows = review.findViewById(R.id.checkfellow_list);
        assertEquals(1, fellows.getAdapter().getCount());
        shadowOf(fellows).populateItems();
        // The long press is made through the listener directly, with position 0 and id 0, since no
        // touch is simulated.
        fellows.getOnItemLongClickListener().onItemLongClick(fellows, fellows.getChildAt(0), 0, 0);
        // Pending fragment transactions are run so that the dialog the long press opened is the
        // latest one.
        review.getFragmentManager().executePendingTransactions();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        ListView refusal = choice.findViewById(R.id.selection_list);
        // The first option of the selection list is the refusal, which then asks for confirmation.
        refusal.performItemClick(refusal.getAdapter().getView(0, null, refusal), 0, 0);
        review.getFragmentManager().executePendingTransactions();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Refusing clears the user's enterprise id to 0 and empties the review list.
        waitUntil("the refusal", () -> eli.get("enterpriseId").getAsLong() == 0 && fellows.getAdapter().getCount() == 0);
        assertEquals(0, eli.get("certificationFlag").getAsInt());
        review.onBackPressed();
        assertTrue("Back closes the review only", review.isFinishing());
    }

    /** The phone's address book, as the contacts provider answers the app's query of phone numbers. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Eve's number has spaces and a dash, and the invite check later looks it up as plain
         * digits. Fay's number matches the colleague seeded in one of the tests.
         */
        static final String[][] PEOPLE = {{"Eve", "139 0000-0052"}, {"Fay", "13900000053"}, {"恩华", "13900000054"}};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The query ignores selection and order, so every query gets all three people as rows.
            MatrixCursor c = new MatrixCursor(projection);
            for (int i = 0; i < PEOPLE.length; i++) {
                Object[] row = new Object[projection.length];
                for (int k = 0; k < projection.length; k++) {
                    String col = projection[k];
                    // Each column gets the name, the number or a contact id of i + 1 as a long (1,
                    // 2, 3); any other column gets 0L.
                    row[k] = col.equals(Phone.DISPLAY_NAME) ? PEOPLE[i][0] : col.equals(Phone.NUMBER) ? PEOPLE[i][1]
                            : col.equals(Phone.CONTACT_ID) ? (Object) (long) (i + 1) : (Object) 0L;
                }
                c.addRow(row);
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static Button inviteOf(UIAddressBook book, String name) {
        ListView list = book.findViewById(R.id.wordSortListView);
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (findText(row, name) != null) return row.findViewById(R.id.invated_colleague_button);
        }
        return null;
    }

    @Test
    public void contactsFromThePhoneAreInvitedByPhoneAndColleaguesMarked() {
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        // The static field is cleared, so the address book is read again from the provider just
        // registered rather than from a value held in it.
        ReflectionHelpers.setStaticField(AddressBookUtil.class, "mAddressBook", null);
        JsonObject ann = login("13900000051", "Ann", "Acme");
        // A user with this contact's number is seeded in the same company at level 1, so the
        // screen should mark that contact as already a colleague.
        user("13900000053", "Fay", ann.get("enterpriseId").getAsLong(), 1);
        UIActivityAddFellow add = launch(UIActivityAddFellow.class, new Intent(RCaaaUtils.RCAAA_CONTEXT, UIActivityAddFellow.class));
        add.findViewById(R.id.add_telephone).performClick();
        UIAddressBook book = follow(add, UIAddressBook.class);
        // Fay's invite button must be disabled and, as the next check shows, carry the "has been
        // colleague" text.
        waitUntil("the contacts' status", () -> inviteOf(book, "Fay") != null && !inviteOf(book, "Fay").isEnabled());
        assertEquals(book.getString(R.string.im_has_been_colleague), inviteOf(book, "Fay").getText().toString());
        Button eve = inviteOf(book, "Eve");
        assertTrue(eve.isEnabled());
        ListView list = book.findViewById(R.id.wordSortListView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // The click goes to a freshly built row for Eve, and inviteOf below builds another row
            // to read the new state.
            if (findText(row, "Eve") != null) row.findViewById(R.id.invated_colleague_button).performClick();
        }
        // The invite is stored under the number's digits only.
        waitUntil("the invitation", () -> server.store.find("invites", "phoneNumber", "13900000052") != null);
        assertFalse(inviteOf(book, "Eve").isEnabled());

        // A second screen reloads the list from the server, so the invited state must come from
        // there and not from the first screen's views.
        UIAddressBook again = launch(UIAddressBook.class, new Intent(RCaaaUtils.RCAAA_CONTEXT, UIAddressBook.class));
        waitUntil("the contacts' status again", () -> inviteOf(again, "Fay") != null && !inviteOf(again, "Fay").isEnabled());
        assertFalse("still shown invited", inviteOf(again, "Eve").isEnabled());
        assertEquals(again.getString(R.string.im_invited), inviteOf(again, "Eve").getText().toString());

        // "e" starts the pinyin of 恩华 (en hua) and is the third letter of Eve: 恩华 comes first.
        ((UIEditView) again.findViewById(R.id.search_edit)).setText("e");
        ListView found = again.findViewById(R.id.search_result_data);
        View first = found.getAdapter().getView(0, null, found);
        assertNotNull(findText(first, "恩华"));
        // Index 2 of the contact list is the third PhoneBook entry, and its icon object must be
        // the same one the row's image view holds.
        assertSame(((ContactUserInfo) AddressBookUtil.getContactFriend().get(2)).userIcon,
                ReflectionHelpers.getField(first.findViewById(R.id.contact_img), "icon"));
    }

    @Test
    public void thePhonesContactsAreListedWhenTheirStatusCannotBeFetched() {
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        ReflectionHelpers.setStaticField(AddressBookUtil.class, "mAddressBook", null);
        login("13900000071", "Ann", "Acme");
        // The invite-status command now answers with error 101 for the rest of this test.
        server.json(CompanyCommands.COMPANY_GET_INVITE_STATUS, r -> Reply.err(101));
        UIAddressBook book = launch(UIAddressBook.class, new Intent(RCaaaUtils.RCAAA_CONTEXT, UIAddressBook.class));
        waitUntil("the phone's contacts", () -> inviteOf(book, "Eve") != null && inviteOf(book, "Fay") != null);
        assertTrue(inviteOf(book, "Eve").isEnabled());
        // Index 0 is Eve, the first PhoneBook entry, so even without status the row shows the icon
        // that was read for her.
        assertSame(((ContactUserInfo) AddressBookUtil.getContactFriend().get(0)).userIcon,
                ReflectionHelpers.getField(inviteOf(book, "Eve").getRootView().findViewById(R.id.contact_img), "icon"));
    }

    @Test
    public void theInviteLinkIsSharedToTheChatApp() {
        login("13900000061", "Ann", "Acme");
        // The chat app's API factory reports the app as installed, and the finally block turns
        // this back off so later tests see it absent.
        WXAPIFactory.appInstalled = true;
        try {
            UIActivityAddFellow add = launch(UIActivityAddFellow.class, new Intent(RCaaaUtils.RCAAA_CONTEXT, UIActivityAddFellow.class));
            add.findViewById(R.id.add_winxin).performClick();
            // The factory keeps the last request sent to it, which is where the shared message is
            // read.
            SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastRequest;
            assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.contains("invite"));
            assertTrue(req.message.description.contains("Acme"));
            // The add-colleague screen closes itself after handing the link off.
            assertTrue(add.isFinishing());
        } finally {
            WXAPIFactory.appInstalled = false;
        }
    }
}
