/*
 * Declares an empty package-private class with no members.
 */
package com.dalrilor.views.adapter;

class PlaceholderStub {
}
