/*
 * A last-in-first-out stack over a public mutable list whose end is the top; pop and peek return
 * null instead of throwing when empty.
 */
package com.oracle.obi.utils

class Stack<T> {
    var items = mutableListOf<T>()

    fun isEmpty(): Boolean {
        return items.isEmpty()
    }

    fun count(): Int {
        return items.count()
    }

    fun push(element: T) {
        items.add(count(), element)
    }

    override fun toString(): String {
        return items.toString()
    }

    fun pop(): T? {
        return if (isEmpty()) {
            null
        } else {
            items.removeAt(items.size - 1)
        }
    }

    fun peek(): T? {
        return if (isEmpty()) {
            null
        } else {
            items[items.size - 1]
        }
    }

    fun clear() {
        return items.clear()
    }

    /**
     * Position 0 is the bottom; returns null only on an empty stack, otherwise an out-of-range
     * position throws.
     */
    fun get(position: Int): T? {
        return if (isEmpty()) {
            null
        } else {
            items[position]
        }
    }
}
