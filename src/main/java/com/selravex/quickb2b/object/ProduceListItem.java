/*
 * An empty type with no fields or methods of its own.
 */
package com.selravex.quickb2b.object;

public class ProduceListItem {
}
