package com.fenrevio.basementorbanks.model;


public class BankCredentials {
}
