package com.fenrevio.basementorrules.exceptions;


public class ExceptionImpostoCbsIbs extends Exception {
}
