package com.fenrevio.basementorrules.opcoesdinamicas.interfaces;


public interface ModelOpDinamicasInterface {
}
