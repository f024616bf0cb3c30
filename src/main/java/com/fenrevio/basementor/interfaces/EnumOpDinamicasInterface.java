package com.fenrevio.basementor.interfaces;


public interface EnumOpDinamicasInterface {

    String getCodigo();
}
