/*
 * Lists a fixed set of named action kinds as enum constants.
 */
package core

enum class RunningAction {
    PasswordReset,
    CardCreate,
    AccountDeleteRequest,
    AccountDeleteConfirm,
    PrescriptionCancel,
    ApatykaFcmRegistration,
}
