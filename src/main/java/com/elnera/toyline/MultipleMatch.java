package com.elnera.toyline;

import java.util.ArrayList;

/** A group of squares matched together. */
public class MultipleMatch extends ArrayList<Coord> {
}
