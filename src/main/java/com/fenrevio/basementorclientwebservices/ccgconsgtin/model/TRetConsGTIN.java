package com.fenrevio.basementorclientwebservices.ccgconsgtin.model;


public class TRetConsGTIN {
}
