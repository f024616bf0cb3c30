package com.fenrevio.basementorrules.opcoesdinamicas.model;


public class DTOOpcoesDinamicas {
}
