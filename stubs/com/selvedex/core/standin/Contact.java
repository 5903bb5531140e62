/* Stand-in for the native core (see StandIn): a person of the account's directory (the run names them), and the directory listed by first letter. */
package com.selvedex.core.standin;

import com.selvedex.core.rcv.IRcvContact;
import com.selvedex.core.rcv.IRcvPhoneNumber;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

final class Contact extends IRcvContact {
    final long id;
    final String name;

    Contact(long id, String name) { this.id = id; this.name = name; }

    @Override public String getDisplayName() { return name; }
    @Override public long getHeadshotColor() { return 0xFF2F7FD6L; }
    @Override public long getId() { return id; }
    @Override public String getInitialsAvatarName() { return Participant.initials(name); }
    @Override public ArrayList<IRcvPhoneNumber> getPhoneNumbers() { return new ArrayList<>(); }
    @Override public String getPhotoUri() { return ""; } // no photo
    @Override public String getPhotoUriWithSize(int imageSize) { return ""; }
    @Override public String getRawId() { return String.valueOf(id); }
    @Override public long getRemoteId() { return id; }
    @Override public String getSubtitle() { return ""; }
    @Override public boolean isRoomExtension() { return false; }

    /** The account's people whose name holds the keyword (all for none), by first letter. */
    static final class Sections {
        final ArrayList<String> letters = new ArrayList<>();
        final List<List<Contact>> rows = new ArrayList<>();
        int count;

        Sections(List<Contact> people, String keyword) {
            String k = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
            TreeMap<String, List<Contact>> byLetter = new TreeMap<>();
            for (Contact c : people) {
                if (!c.name.toLowerCase(Locale.ROOT).contains(k)) continue;
                byLetter.computeIfAbsent(c.name.substring(0, 1).toUpperCase(Locale.ROOT), l -> new ArrayList<>()).add(c);
                count++;
            }
            letters.addAll(byLetter.keySet());
            rows.addAll(byLetter.values());
        }

        int rows(int section) { return section >= 0 && section < rows.size() ? rows.get(section).size() : 0; }
        Contact cell(int section, int row) { return row >= 0 && row < rows(section) ? rows.get(section).get(row) : null; }
    }
}
