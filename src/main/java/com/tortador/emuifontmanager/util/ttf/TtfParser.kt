/*
 * Opens an sfnt font held in memory, finds its name table through the table directory, and picks
 * one name record by a fixed ranking. The whole stream is read into a ByteBuffer, whose default
 * big-endian order matches the font format, and every field is read at an absolute offset. Every
 * problem becomes an IOException, and the chosen name is wrapped in a TtfFont.
 */
package com.tortador.emuifontmanager.util.ttf

import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.charset.Charset

/**
 * Reads the name of a TrueType/OpenType (sfnt) font from its `name` table: the full name
 * (nameID 4), else the family name (nameID 1).
 */
object TtfParser {

    private const val sfntTrueType = 0x00010000
    private const val sfntOpenType = 0x4F54544F // "OTTO"
    private const val sfntApple = 0x74727565 // "true"
    private const val nameTag = 0x6E616D65 // "name"

    /**
     * Reads the whole stream and closes it. Throws IOException on data that is not a font or has
     * no usable name, so callers can fall back to another name.
     */
    @Throws(IOException::class)
    fun parse(input: InputStream): TtfFont {
        val data = ByteBuffer.wrap(input.use { it.readBytes() })
        // The offset header takes 12 bytes, so shorter input cannot even hold the table count.
        if (data.limit() < 12) throw IOException("Not a TrueType/OpenType font")
        val version = data.getInt(0)
        if (version != sfntTrueType && version != sfntOpenType && version != sfntApple) {
            throw IOException("Not a TrueType/OpenType font")
        }

        // Offset table: version, numTables, then 16-byte table records (tag, checksum, offset, length)
        val numTables = data.u16(4)
        // Example: 3 tables need 12 + 48 = 60 bytes before any table is read.
        if (12 + numTables * 16 > data.limit()) throw IOException("Truncated table directory")
        var nameTable = -1
        for (i in 0 until numTables) {
            val record = 12 + i * 16
            // The offset field sits 8 bytes into the record; if the tag appears twice, the later
            // record wins.
            if (data.getInt(record) == nameTag) nameTable = data.getInt(record + 8)
        }
        if (nameTable < 0 || nameTable + 6 > data.limit()) throw IOException("No name table")

        // Name table: format, count, stringOffset, then 12-byte name records
        val count = data.u16(nameTable + 2)
        if (nameTable + 6 + count * 12 > data.limit()) throw IOException("Truncated name table")
        // Strings start relative to the name table: a table at 400 with storage offset 30 and a
        // record offset of 5 puts the text at 435.
        val strings = nameTable + data.u16(nameTable + 4)
        var best: String? = null
        var bestRank = Int.MAX_VALUE
        for (i in 0 until count) {
            val record = nameTable + 6 + i * 12
            val platformId = data.u16(record)
            val encodingId = data.u16(record + 2)
            val languageId = data.u16(record + 4)
            val nameId = data.u16(record + 6)
            val length = data.u16(record + 8)
            val start = strings + data.u16(record + 10)
            if (nameId != 4 && nameId != 1) continue
            val charset = when {
                platformId == 3 && (encodingId == 1 || encodingId == 10) -> Charsets.UTF_16BE
                platformId == 1 && encodingId == 0 -> macRoman()
                else -> continue
            }
            if (start + length > data.limit()) continue

            // Full name before family name, Windows before Mac, English before other languages
            val english = (platformId == 3 && languageId == 0x0409) || (platformId == 1 && languageId == 0)
            // Ranks run 0 to 7, lower is better: a Windows English full name scores 0, a Mac
            // non-English family name 4 + 2 + 1 = 7.
            val rank = (if (nameId == 4) 0 else 4) + (if (platformId == 3) 0 else 2) + (if (english) 0 else 1)
            // Ties keep the earlier record, and records of worse rank are skipped before any
            // decoding.
            if (rank >= bestRank) continue
            val name = String(data.array(), start, length, charset).trim()
            if (name.isNotEmpty()) {
                best = name
                bestRank = rank
            }
        }
        return TtfFont(best ?: throw IOException("No font name in name table"))
    }

    /**
     * Masks the signed short, so bytes FF FF read as 65535, not -1.
     */
    private fun ByteBuffer.u16(position: Int): Int = getShort(position).toInt() and 0xFFFF

    private fun macRoman(): Charset =
        if (Charset.isSupported("x-MacRoman")) Charset.forName("x-MacRoman") else Charsets.US_ASCII
}

class TtfFont(private val name: String) {
    fun getFontName(): String = name
}
