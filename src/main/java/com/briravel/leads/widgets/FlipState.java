/*
 * States of a flippable view: resting on either side, or turning toward one.
 */
package com.briravel.leads.widgets;

enum FlipState {
    NORMAL, FLIPPED, FLIPPING, UNFLIPPING
}
