/*
 * Extension helpers build a new list of BackstackItem entries from the current backstack and pass
 * it to setNewBackstack with a NavAction tag. Pushing and moving an entry to the top use Navigate,
 * removal uses Pop, and swapping the last entry or the whole list uses Replace.
 */
package shared

import ui.Screen

fun NavController.navigate(destination: Screen, appBar: Boolean = false) {
  setNewBackstack(
    items = backstack.value.items + BackstackItem(destination),
    action = NavAction.Navigate,
    appBar = appBar,
  )
}

/**
 * On an empty stack nothing is set and the result is null. A count larger than the size empties
 * the list, so 2 items with count 3 give [].
 */
fun NavController.pop(count: Int = 1) =
  backstack.value.items.takeIf { it.isNotEmpty() }?.let {
    setNewBackstack(
      items = backstack.value.items.dropLast(count),
      action = NavAction.Pop,
    )
  }

fun NavController.replaceLast(newDestination: Screen, appBar: Boolean) {
  // An empty stack is left untouched instead of gaining a lone new entry.
  if (backstack.value.items.isNotEmpty()) {
    setNewBackstack(
      items = backstack.value.items
        .dropLast(1) + BackstackItem(newDestination),
      action = NavAction.Replace,
      appBar = appBar,
    )
  }
}

fun replaceAll(navigation: NavController, screens: List<Screen>) {
  val items = screens.map { screen ->
    BackstackItem(destination = screen)
  }
  navigation.setNewBackstack(
    items = items,
    action = NavAction.Replace,
  )
}

/**
 * Only the first match moves, so [A, B, C] with B matching becomes [A, C, B]. A match that is
 * already last keeps the same list, but Navigate is still set. No match returns false without
 * touching the stack.
 */
fun NavController.moveToTop(predicate: (Screen) -> Boolean): Boolean {
  val index = backstack.value.items.indexOfFirst { predicate(it.destination) }
  return if (index >= 0) {
    val items = if (index == backstack.value.items.lastIndex) backstack.value.items else {
      backstack.value.items
        .toMutableList()
        .apply { add(removeAt(index)) }
    }
    setNewBackstack(
      items = items,
      action = NavAction.Navigate,
    )
    true
  } else false
}

/**
 * Returns null when nothing matches and the same list instance when the match is already last.
 */
fun List<BackstackItem>.moveToTop(predicate: (Screen) -> Boolean): List<BackstackItem>? {
  val index = indexOfFirst { predicate(it.destination) }
  return if (index >= 0) {
    if (index == this.lastIndex) this else {
      this
        .toMutableList()
        .apply { add(removeAt(index)) }
    }
  } else null
}
