/*
 * Turns a contact-picker result into a SystemContact by querying the contacts provider twice. The
 * first query gets the picked contact's id and name, and the second gets every phone number stored
 * under that id. getPhones is reached only from getContact, inside its try block, so an error
 * there also ends in a null contact. hideSoftInputFromWindow is a separate helper that closes the
 * keyboard for a given view.
 */
package com.quaralix.axcx.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.quaralix.axcx.bean.SystemContact;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取通讯录选择结果; 隐藏软键盘
 */
public class ContactUtil {

    /**
     * Reads the contact picked with ACTION_PICK on Contacts.CONTENT_URI: its display name and all
     * of its numbers (spaces and dashes removed). Returns null when the result holds no contact.
     */
    public static SystemContact getContact(Context context, Intent data) {
        // Any missing input returns null before the provider is queried.
        if (context == null || data == null || data.getData() == null) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        Uri contactUri = data.getData();
        SystemContact contact = null;
        Cursor cursor = null;
        try {
            // Fetches only the id and display name; the id is the key for the phone query.
            cursor = resolver.query(contactUri, new String[]{ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
            // Only the first row is read. A cursor with no rows leaves contact null.
            if (cursor != null && cursor.moveToFirst()) {
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                // The phone list may be null, so a contact can come back with a name and no
                // numbers.
                contact = new SystemContact(name, getPhones(resolver, contactId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) cursor.close();
        }
        return contact;
    }

    private static List<String> getPhones(ContentResolver resolver, String contactId) {
        if (contactId == null) {
            return null;
        }
        List<String> phones = new ArrayList<>();
        // The id is bound through the ? placeholder rather than joined into the selection string.
        Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
        if (phoneCursor != null) {
            try {
                while (phoneCursor.moveToNext()) {
                    // Column 0 is NUMBER, the only column in the projection.
                    String number = phoneCursor.getString(0);
                    if (number != null) {
                        // Only spaces and dashes are removed: 139 1234-5678 becomes 13912345678,
                        // while brackets and a plus sign are kept.
                        phones.add(number.replace(" ", "").replace("-", ""));
                    }
                }
            } finally {
                phoneCursor.close();
            }
        }
        // An empty list becomes null, so callers must check for null rather than for an empty
        // list.
        return phones.isEmpty() ? null : phones;
    }

    //隐藏虚拟键盘
    public static void hideSoftInputFromWindow(Activity activity, View view) {
        // A null activity or view is ignored.
        if (activity == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The view's window token tells the input method which window's keyboard to hide.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
