/*
 * Builds the JSGF speech grammars, one JoinMeeting grammar, whose public rule accepts a wake
 * phrase, join meeting, both together, or meeting followed by one, two or three.
 */
package com.ixlevan.rooms.common.voicecommand

import com.ixlevan.speechrecognition.Grammar

/**
 * Voice command grammar builder
 *
 */
internal object VoiceCommandGrammarBuilder {

    fun createGrammars(triggerWords: List<String>): List<Grammar> {
        return listOf(buildJoinMeetingGrammar(triggerWords))
    }

    private fun buildJoinMeetingGrammar(triggerWords: List<String>): Grammar {
        // For example, trigger words alpha and beta give (alpha|beta), so the wakeup rule matches
        // hi alpha or hey beta.
        val wakeupWords = triggerWords.joinToString("|", "(", ")")
        val builder = StringBuilder("#JSGF V1.0;")
        builder.appendLine()
        builder.append("grammar ").append(VoiceCommandType.JoinMeeting.name).appendLine(";")
        builder.appendLine("<digit> = one | two | three;")
        builder.appendLine("<wakeup> = (hi | hey) $wakeupWords;")
        builder.append("public <roomsCommand> = <wakeup> | join meeting | <wakeup> join meeting | meeting <digit>").append(";")

        return Grammar(
            VoiceCommandType.JoinMeeting.name,
            builder.toString()
        )
    }
}
