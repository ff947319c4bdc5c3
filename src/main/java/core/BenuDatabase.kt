/*
 * Room database holding MedicineItem rows, with field types converted by Converters, opened
 * through initDb.
 */
package core

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(entities = [MedicineItem::class], version = 1, exportSchema = false)
@TypeConverters(Converters::class)
abstract class BenuDatabase : RoomDatabase() {
    abstract fun newMedicineItemDao(): MedicineItemDao
}

/**
 * Each call builds a new instance over the same database file, so callers should keep a single
 * one.
 */
fun initDb(context: Context): BenuDatabase =
    Room.databaseBuilder(context, BenuDatabase::class.java, "benu_database").build()
