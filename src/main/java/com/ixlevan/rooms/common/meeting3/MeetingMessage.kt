package com.ixlevan.rooms.common.meeting3

/**
 * meeting message in every state
 */
interface MeetingMessage
