package debug

/**
 * Node of a size breakdown: a label, its byte count and its child nodes.
 */
data class SizeTree(
	private val key: String,
	private val totalSize: Int,
	private val subTrees: List<SizeTree>,
)
