package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.ConsumoAtivo;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.Date;

import org.springframework.stereotype.Service;

/**
 * In getHodometroAnterior idAtivo is a String while idConsumoAtivo is a Long; the two ids are not
 * interchangeable.
 */
@Service
public interface ServiceConsumoAtivo extends ServiceGenericEntity<ConsumoAtivo, Long> {

    /**
     * Recupera o valor do hodometro anterior, caso ativo seja KM, ou do horímetro, caso seja hora, de consumo
     * anterior, à data passada por parâmetro.
     *
     * @param idAtivo       - ativo.
     * @param data          - data passada por parâmetro.
     * @param idConsumoAtivo - id do ConsumoAtivo ignorado na busca
     */
    Double getHodometroAnterior(String idAtivo, Date data, Long idConsumoAtivo);

}
