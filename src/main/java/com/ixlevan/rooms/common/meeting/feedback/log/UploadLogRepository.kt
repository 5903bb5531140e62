/*
 * Declares suspend storage for upload-success reports awaiting delivery and for pending log
 * uploads, where getPendingLogs may return null.
 */
package com.ixlevan.rooms.common.meeting.feedback.log

interface UploadLogRepository {

    suspend fun addPendingReport(message: UploadSuccessMessageModel)

    suspend fun getPendingReports(): List<UploadSuccessMessageModel>

    suspend fun removePendingReport(message: UploadSuccessMessageModel)

    suspend fun getPendingLogs(): List<UploadLogModel>?
}
