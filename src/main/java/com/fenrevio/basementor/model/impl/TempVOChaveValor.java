package com.fenrevio.basementor.model.impl;


public class TempVOChaveValor {
}
