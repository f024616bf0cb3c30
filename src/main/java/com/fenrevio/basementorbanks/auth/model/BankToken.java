package com.fenrevio.basementorbanks.auth.model;


public class BankToken {
}
