package core

import androidx.room.RoomDatabase

/**
 * Room generates the implementation; MedicineItemDao is reached only through newMedicineItemDao.
 */
abstract class BenuDatabase : RoomDatabase() {
    abstract fun newMedicineItemDao(): MedicineItemDao
}
