package com.fenrevio.basementor.model.impl;

/**
 * Holder of an entity search handed to and returned by ServiceSearchClass.searchData.
 */
public class TempSearchResult {
}
