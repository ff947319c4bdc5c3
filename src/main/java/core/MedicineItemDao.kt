package core

interface MedicineItemDao {
    fun insert(medicine: MedicineItem): Long
    fun update(medicine: MedicineItem)
    /**
     * Takes a non-null id, while MedicineItem.id may be null.
     */
    fun delete(id: Long)
    fun selectMedicines(): List<MedicineItem>
}
