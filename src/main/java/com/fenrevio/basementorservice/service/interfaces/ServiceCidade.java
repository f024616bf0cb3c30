/*
 * Service contract for Cidade entities that adds three single-result lookups, two by codigoIBGE
 * and one by cep, each taking a String.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceCidade extends ServiceGenericEntity<Cidade, Long> {

    Cidade getByCodigoIBGE(String codigoIBGE);

    Cidade getByCodigoIBGECompleto(String codigoIBGE);

    Cidade getByCep(String cep);

}
