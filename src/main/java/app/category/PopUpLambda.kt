/*
 * A single function class whose kind picks one of several small callbacks: navigation option
 * setters, transition factories, route lookups and a builder listing five JSON element kinds. Each
 * branch casts its argument to the type it expects, so a caller must pair the kind with the
 * matching argument or a ClassCastException is thrown.
 */
package app.category

import animation.AnimationSpecs
import descriptors.DescriptorBuilder
import json.ArrayDescriptorLambda
import json.DeferredDescriptor
import json.NullDescriptorLambda
import jsonliteral.LiteralDescriptorLambda
import jsonobject.ObjectDescriptorLambda
import jsonprimitive.PrimitiveDescriptorLambda
import layout.Placeable
import navcompose.ComposeNavigator
import navcompose.DialogNavigator
import navigation.BackStackEntry
import navigation.Destination
import navigation.NavOptionsBuilder
import navigation.PopUpToBuilder
import transitions.EnterTransition
import transitions.ExitTransition
import transitions.Fades
import transitions.TransitionScope

class PopUpLambda(val kind: Int) : (Any?) -> Any? {
    override fun invoke(o: Any?): Any? {
        when (kind) {
            0 -> {
                val popUpTo = o as PopUpToBuilder
                // An inclusive pop also removes the popUpTo destination itself.
                popUpTo.inclusive = true
                return Unit
            }
            1 -> {
                val builder = o as DescriptorBuilder
                val primitive = PrimitiveDescriptorLambda(1)
                // Registers five named elements in this order, each wrapped in a
                // DeferredDescriptor around its own lambda.
                DescriptorBuilder.element(builder, "JsonPrimitive", DeferredDescriptor(primitive))
                val jsonNull = NullDescriptorLambda(0)
                DescriptorBuilder.element(builder, "JsonNull", DeferredDescriptor(jsonNull))
                val literal = LiteralDescriptorLambda(3)
                DescriptorBuilder.element(builder, "JsonLiteral", DeferredDescriptor(literal))
                val jsonObject = ObjectDescriptorLambda(2)
                DescriptorBuilder.element(builder, "JsonObject", DeferredDescriptor(jsonObject))
                val jsonArray = ArrayDescriptorLambda(0)
                DescriptorBuilder.element(builder, "JsonArray", DeferredDescriptor(jsonArray))
                return Unit
            }
            2 -> {
                val options = o as NavOptionsBuilder
                // Kinds 2 and 4 apply the same launchSingleTop and restoreState flags.
                options.launchSingleTop = true
                options.restoreState = true
                return Unit
            }
            3 -> {
                o as TransitionScope
                // Kinds 3 and 7 return no enter transition, and kind 6 returns no exit transition.
                return EnterTransition.NONE
            }
            4 -> {
                val options = o as NavOptionsBuilder
                options.launchSingleTop = true
                options.restoreState = true
                return Unit
            }
            5 -> {
                o as TransitionScope
                // Kind 5 is the only branch here that animates; it returns a fade built on a
                // tween.
                return Fades.fade(AnimationSpecs.tween(700, 0, null, 6), 2)
            }
            6 -> {
                o as TransitionScope
                return ExitTransition.NONE
            }
            7 -> {
                o as TransitionScope
                return EnterTransition.NONE
            }
            8 -> {
                val destination = o as Destination
                // Returns the destination's own route; kind 10 returns its parent's route instead.
                return destination.route
            }
            9 -> {
                // Casts the initial entry's destination to a compose destination, which throws for
                // other types. It then walks that destination's hierarchy, and the branch returns
                // null whatever the hierarchy holds.
                val destination = ((o as TransitionScope).initialState as BackStackEntry).destination
                val composeDestination = destination as ComposeNavigator.Destination
                for (entryDestination in Destination.hierarchy(composeDestination)) {
                    if (entryDestination is ComposeNavigator.Destination) {
                        continue
                    }
                    if (entryDestination is DialogNavigator.Destination) {
                        continue
                    }
                }
                return null
            }
            10 -> {
                val destination = o as Destination
                return destination.parent.route
            }
            else -> {
                // Any other kind only checks that its argument is a placement scope and places
                // nothing.
                o as Placeable.PlacementScope
                return Unit
            }
        }
    }
}
