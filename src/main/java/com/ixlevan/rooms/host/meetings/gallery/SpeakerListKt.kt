/*
 * Flattens a sectioned speaker list view model into one list, reading every row of every section
 * in order. For example, sections of 2 and 3 rows give 5 participants.
 */
package com.ixlevan.rooms.host.meetings.gallery

import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.ISpeakerListViewModel

val ISpeakerListViewModel.participants: List<IParticipant>
    get() {
        val participants: MutableList<IParticipant> = arrayListOf()
        (0 until numberOfSection()).forEach { sectionIndex ->
            (0 until numberOfRowsInSection(sectionIndex)).forEach { rowIndex ->
                participants += cellForRowAtIndex(sectionIndex, rowIndex)
            }
        }
        return participants
    }
