/*
 * Debug helpers that inspect a Bundle. bundleToJson writes the entries as JSON-like text through
 * JsonBuilder, recursing into nested bundles and reducing Navigation to its backstack
 * destinations. sizeTreeFromBundle measures how many parcel bytes each key adds: it removes keys
 * one at a time, measures again with sizeAsParcel, and restores the contents afterwards.
 */
package debug

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.util.SparseArray

import core.gson

import shared.JsonBuilder

import ui.Navigation

fun JsonBuilder.bundleContent(bundle: Bundle) {
	for (key in bundle.keySet()) {
		// Branch order matters: Bundle and ArrayList cases have to come before the general
		// Parcelable case, since a Bundle is Parcelable too.
		when (val value = bundle.get(key)) {
			is Bundle -> {
				
				key..{
					bundleContent(value)
				}
			}
			
			is Array<*>  -> {
				key..value.joinToString()
			}
			
			is ArrayList<*>  -> key.appendJson(gson.toJson(value))
			is SparseArray<*>  -> (key..value.toString())
			is Parcelable       -> {
				when {
					// Navigation is shown only as the destination names on its global and three
					// tab backstacks, not as a full gson dump.
					value is Navigation -> {
						key..{
							"global"..
								value.global.backstack.value.items
									.map { it.destination.toString() }
							"tab1"..
								value.tab1.backstack.value.items
									.map { it.destination.toString() }
							"tab2"..
								value.tab2.backstack.value.items
									.map { it.destination.toString() }
							"tab3"..
								value.tab3.backstack.value.items
									.map { it.destination.toString() }
						}
					}
						else -> key.appendJson(gson.toJson(value))
				}
			}
			
			else                -> key..value.toString()
			
		}
		
	}
	
	
}

fun bundleToJson(bundle: Bundle): String {
	val sb = StringBuilder()
	
	fun out(text: String) {
		sb.append(text)
	}
	
	// bundleContent emits only the members, so the enclosing braces are written here.
	out("{")
	JsonBuilder(::out).bundleContent(bundle)
	out("}")

	return sb.toString()
}

fun sizeTreeFromBundle(bundle: Bundle): SizeTree {
	val size = bundle.size()
	val subTrees = ArrayList<SizeTree>(size)

	// save content
	val content = Bundle(bundle)

	// The finally block puts the contents back even if measuring throws, so the caller's bundle
	// comes back intact.
	try {
		// start size
		var startSize = sizeAsParcel(bundle)
		// The loop iterates the copy's keys, so removing entries from bundle does not change the
		// set being walked.
		for (k in content.keySet()) {
			bundle.remove(k)
			
			val newStartSize = sizeAsParcel(bundle)

			val subT = k
			// A key's size is the drop in parcel size after removing it; for example, 200 bytes
			// before and 150 after gives 50.
			subTrees.add(SizeTree(subT, startSize - newStartSize, emptyList()))
			
			startSize = newStartSize
		}
	}
	finally {
		bundle.putAll(content)
	}


	// The total is measured after the restore, and identityHashCode keeps the labels of different
	// bundle instances apart.
	return SizeTree("Bundle${System.identityHashCode(bundle)}", sizeAsParcel(bundle), subTrees)
}

fun sizeAsParcel(bundle: Bundle): Int {
	// Parcel.obtain takes a parcel from a pool, and the finally block recycles it on every path.
	val p = Parcel.obtain()
	try {
		p.writeBundle(bundle)
		return p.dataSize()
	}
	finally {
		p.recycle()
	}
}
