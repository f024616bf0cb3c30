/*
 * Service contract for CotacaoCompra entities with Long ids, adding one list query over several
 * criteria.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.CotacaoCompra;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.SituacaoCotacaoCompra;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServiceCotacaoCompra extends ServiceGenericEntity<CotacaoCompra, Long> {

    /**
     * Arguments come in the order flag, start date, end date, SituacaoCotacaoCompra, Empresa. The
     * two Date parameters share a type, so swapping them still compiles.
     */
    List<CotacaoCompra> get(EnumConstantsMentorSimNao enviarFornecedoresSimNao, Date dataInicial, Date dataFinal, SituacaoCotacaoCompra situacao, Empresa empresa);

}
