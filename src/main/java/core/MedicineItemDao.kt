/*
 * Room data access for medicine_item: insert returns the generated row id, update matches by
 * primary key, delete removes by id, and selectMedicines loads every row.
 */
package core

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface MedicineItemDao {
    @Insert
    fun insert(medicine: MedicineItem): Long
    @Update
    fun update(medicine: MedicineItem)
    @Query("DELETE FROM medicine_item WHERE id = :id")
    fun delete(id: Long)
    @Query("SELECT * FROM medicine_item")
    fun selectMedicines(): List<MedicineItem>
}
