package com.fenrevio.basementor.model.interfaces;

import com.fenrevio.basementorservice.components.notapropria.CompNotaPropriaEstoqueGrades;
import java.util.Date;

public interface InterfaceEstoqueDisp<T> {

    Date getDataAvaliacao();

    Double getQuantidadeAvaliacao();

    void setQuantidadeAvaliacao(double doubleValue);

    CompNotaPropriaEstoqueGrades.ItemReserva getSource();
}
