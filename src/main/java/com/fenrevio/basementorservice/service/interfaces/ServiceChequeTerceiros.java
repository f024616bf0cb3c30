/*
 * Service contract for ChequeTerceiros entities with Long ids, adding four queries that each take
 * an idEmpresa and return a single Double. Two of them carry GrupoPessoa in their names and two do
 * not.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.ChequeTerceiros;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceChequeTerceiros extends ServiceGenericEntity<ChequeTerceiros, Long> {

    Double valorChequesNaoCompensados(Long idEmpresa);

    Double valorChequesDevolvidos(Long idEmpresa);

    Double valorChequesNaoCompensadosGrupoPessoa(Long idEmpresa);

    Double valorChequesDevolvidosGrupoPessoas(Long idEmpresa);

}
