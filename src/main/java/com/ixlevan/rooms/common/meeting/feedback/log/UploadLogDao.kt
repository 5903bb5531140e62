/*
 * Stores the pending upload success messages as one Gson JSON string in AppPreferences, and turns
 * the .zip files in the log zip folder into upload models. Every change to the message list reads
 * and parses the stored JSON, matches entries by incidentId, and writes the whole list back.
 * Preference access, parsing and folder listing run on Dispatchers.IO.
 */
package com.ixlevan.rooms.common.meeting.feedback.log

import com.selvedex.uikit.util.Logger2
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.ixlevan.rooms.common.settings.feedback.LogPresenter
import com.ixlevan.rooms.common.settings.preferences.AppPreferences
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Keeps pending upload success messages in the preferences and looks up zipped log files.
 */
class UploadLogDao : UploadLogRepository {

    /**
     * Adds or replaces by incidentId. A stored entry with the same id stays in its place and
     * receives the new model through copyFrom; otherwise the model is appended. When nothing is
     * stored, a one-element list is saved.
     */
    override suspend fun addPendingReport(model: UploadSuccessMessageModel) {
        var pendingUploadModelList = getPendingUploadModelFromSharedPreferences()
        if (pendingUploadModelList != null) {
            Logger2.info(TAG, "addOrUpdateUploadSuccessMessage(): pendingUploadModelList=$pendingUploadModelList")
            val existingElement = pendingUploadModelList.find {
                it.incidentId == model.incidentId
            }
            if (existingElement != null) {
                existingElement.copyFrom(model)
            } else {
                pendingUploadModelList.add(model)
            }
        } else {
            pendingUploadModelList = ArrayList()
            pendingUploadModelList.add(model)
        }
        saveUploadSuccessMessage(pendingUploadModelList)
    }

    /**
     * Deletes at most the first entry whose incidentId matches. When no parseable list is stored,
     * nothing is written back.
     */
    override suspend fun removePendingReport(model: UploadSuccessMessageModel) {
        val pendingUploadModelList = getPendingUploadModelFromSharedPreferences()
        if (pendingUploadModelList != null) {
            val targetModel = pendingUploadModelList.find { it.incidentId == model.incidentId }
            if (targetModel != null) {
                pendingUploadModelList.remove(targetModel)
            }
            saveUploadSuccessMessage(pendingUploadModelList)
        }
        Logger2.info(TAG, "removeUploadSuccessMessage(): pendingUploadModelList=$pendingUploadModelList")
    }

    override suspend fun getPendingReports(): List<UploadSuccessMessageModel> {
        return getPendingUploadModelFromSharedPreferences() ?: emptyList()
    }

    /**
     * Returns null when File.listFiles returns null, for example when the folder does not exist.
     * Each matching file becomes a model through fromZipFilePath.
     */
    override suspend fun getPendingLogs(): List<UploadLogModel>? = withContext(Dispatchers.IO) {
        val uploadLogFolder = File(LogPresenter.getLogZipDir())
        uploadLogFolder.listFiles { _: File, name: String ->
            name.endsWith(ZIP_SUFFIX)
        }?.toList()?.map {
            UploadLogModel.fromZipFilePath(it.path)
        }
    }

    /**
     * Overwrites the stored JSON with the full list, so an empty list is saved as an empty JSON
     * array and the stored value is not cleared.
     */
    suspend fun saveUploadSuccessMessage(uploadSuccessMessageList: List<UploadSuccessMessageModel>) =
        withContext(Dispatchers.IO) {
            val jsonStr = Gson().toJson(uploadSuccessMessageList, object :
                TypeToken<ArrayList<UploadSuccessMessageModel>>() {}.type)
            Logger2.debug(TAG, "json=$jsonStr")
            AppPreferences.instance.uploadLogModelJson = jsonStr
        }

    /**
     * Yields null for missing or blank JSON and for JSON that Gson fails to parse. Every parsed
     * entry gets fromCache set to true before it is returned.
     */
    private suspend fun getPendingUploadModelFromSharedPreferences(): ArrayList<UploadSuccessMessageModel>? = withContext(Dispatchers.IO) {
        val jsonStr = AppPreferences.instance.uploadLogModelJson
        Logger2.debug(TAG, "json=$jsonStr")
        try {
            if (!jsonStr.isNullOrBlank()) {
                Gson().fromJson<ArrayList<UploadSuccessMessageModel>>(
                    jsonStr, object : TypeToken<ArrayList<UploadSuccessMessageModel>>() {}.type
                )?.onEach {
                    it.fromCache = true
                }
            } else {
                null
            }
        } catch (e: JsonParseException) {
            Logger2.error(TAG, "parse json error!", e)
            null
        }
    }

    companion object {
        private const val TAG = "UploadLogDao"
        private const val ZIP_SUFFIX = ".zip"
    }
}
