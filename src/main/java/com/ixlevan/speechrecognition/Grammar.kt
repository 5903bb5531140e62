/*
 * Pairs a search name with the grammar text registered under it.
 */
package com.ixlevan.speechrecognition

data class Grammar(val name: String, val content: String)
