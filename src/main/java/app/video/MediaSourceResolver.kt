/*
 * Searches an element tree depth-first for a VideoElement with a given id and returns the first
 * match in child order. Array, list and object nodes are expanded through
 * AppNativeExpressionsResolver, which pairs each child with a resolver that is passed down the
 * recursion. Raw, items, states and slides nodes recurse with the caller's resolver unchanged.
 */
package app.video

import expression.ExpressionResolver
import model.ArrayElement
import model.ElementBase
import model.ItemsElement
import model.ListElement
import model.ObjectElement
import model.RawElement
import model.SlidesElement
import model.StatesElement
import model.VideoElement

class MediaSourceResolver(val holder: HeaderDefaults) {


    companion object {
        /**
         * Recursively searches the element tree for a [VideoElement] whose id equals [varName].
         */
        @JvmStatic
        fun findNodeByName(node: ElementBase, varName: String, resolver: ExpressionResolver): VideoElement? {
            // The return inside each forEach lambda is non-local, so it leaves findNodeByName with
            // the first hit and skips the remaining siblings.
            when (node) {
                is VideoElement -> {
                    // A VideoElement is treated as a leaf, so a mismatched id falls through to
                    // return null without searching inside it.
                    if (node.id == varName) return node
                }

                is ArrayElement -> {
                    // Each resolved entry carries its own resolver, which replaces the current one
                    // for that subtree.
                    AppNativeExpressionsResolver.arr(
                        node,
                        resolver
                    ).forEach { resolved ->
                        findNodeByName(resolved.element.value(), varName, resolved.resolver)?.let { return it }
                    }
                }

                is ListElement -> {
                    AppNativeExpressionsResolver.elem(
                        node,
                        resolver
                    ).forEach { resolved ->
                        findNodeByName(resolved.element.value(), varName, resolved.resolver)?.let { return it }
                    }
                }

                is RawElement -> {
                    // rawStr takes no resolver, so the current resolver is reused for the elements
                    // it returns.
                    AppNativeExpressionsResolver.rawStr(node).forEach { resolved ->
                        findNodeByName(resolved.value(), varName, resolver)?.let { return it }
                    }
                }

                is ObjectElement -> {
                    AppNativeExpressionsResolver.obj(node, resolver).forEach { resolved ->
                        findNodeByName(resolved.element.value(), varName, resolved.resolver)?.let { return it }
                    }
                }

                is ItemsElement -> {
                    node.items.forEach { item ->
                        findNodeByName(item.element.value(), varName, resolver)?.let { return it }
                    }
                }

                is StatesElement -> {
                    // A null states list is skipped in the same way as an empty one.
                    node.states?.forEach { state ->
                        findNodeByName(state.value(), varName, resolver)?.let { return it }
                    }
                }

                is SlidesElement -> {
                    // Slides with no element, or whose value() is null, are skipped and do not end
                    // the search.
                    node.slides.forEach { slide ->
                        slide.element?.value()?.let { findNodeByName(it, varName, resolver) }?.let { return it }
                    }
                }

            }
            // Reached for leaf types other than VideoElement and when no child subtree matched. An
            // example is a ListElement whose children hold only videos with other ids.
            return null
        }
    }
}
