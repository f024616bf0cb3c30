/*
 * Declares what SCompISParams needs to copy an IS fiscal model onto a target: the fiscal model to
 * read from, plus setters for the incidence, classification, percentage and specific rates, and
 * the quantity/value rate type.
 */
package com.fenrevio.basementorservice.service.impl.impostos.is.params;

import com.fenrevio.basementor.constants.enums.EnumConstantsEntradaSaida;
import com.fenrevio.basementor.model.vo.ClassificacaoTributariaIS;
import com.fenrevio.basementor.model.vo.IncidenciaIS;
import com.fenrevio.basementor.model.vo.ModeloFiscal;

public interface ISInterfaceSetParams {

    void setIncidenciaIBS(IncidenciaIS incidencia);

    void setClassificacaoIBS(ClassificacaoTributariaIS classificacao);

    void setAliquotaIS(Double aliquota);

    void setAliquotaISEspecifica(Double aliquota);

    void setTipoAliquotaQtdValor(EnumConstantsEntradaSaida tipoEntSai);

    ModeloFiscal getModeloFiscal();

}
