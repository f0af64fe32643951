/*
 * Test helpers that find every Compose root in an activity's view tree and flatten their unmerged
 * semantics trees into one list. They act on nodes by text or by text-field order. Every lookup
 * idles the main looper first and every action idles afterwards, so recompositions land before the
 * next lookup.
 */
package com.valdavio.droidify

import android.app.Activity
import android.os.Looper
import java.time.Duration
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.Shadows.shadowOf

/** Runs the main looper for 50 ms of its clock (frames included). */
fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

/** Reads and drives the Compose windows of an activity through their semantics, as a user would. */
fun Activity.nodes(): List<SemanticsNode> {
    idle()
    // Recurses through the whole decor hierarchy, so a ComposeView nested at any depth is found.
    fun roots(v: View): List<RootForTest> =
        listOfNotNull(v as? RootForTest) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } } ?: emptyList())
    fun walk(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::walk)
    // Measuring and laying out each root first brings its semantics up to date. The unmerged tree
    // keeps text and actions on their own nodes.
    return roots(window.decorView).flatMap { it.measureAndLayoutForTest(); walk(it.semanticsOwner.unmergedRootSemanticsNode) }
}

fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text)?.joinToString("") { it.text }

fun Activity.texts(): List<String> = nodes().mapNotNull { it.text() }

/** Clicks the first clickable node (or the node around it) whose text contains [text]. */
fun Activity.click(text: String) {
    val target = nodes().filter { it.text()?.contains(text) == true }
        .firstNotNullOfOrNull { n -> generateSequence(n) { it.parent }.firstOrNull { SemanticsActions.OnClick in it.config } }
    checkNotNull(target?.config?.get(SemanticsActions.OnClick)?.action) { "no clickable \"$text\" in ${texts()}" }.invoke()
    idle()
}

/** Types [value] into the [index]th text field. */
fun Activity.type(index: Int, value: String) {
    val fields = nodes().filter { SemanticsActions.SetText in it.config }
    check(index < fields.size) { "no text field $index in ${texts()}" }
    fields[index].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
    idle()
}
