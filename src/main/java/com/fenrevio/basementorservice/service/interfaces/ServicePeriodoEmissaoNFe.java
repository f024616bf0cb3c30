/*
 * Fetches PeriodoEmissaoNFe records by serial or from a DTOPeriodoEmissaoNFe, and through
 * findPeriodoEmissaoNFeAtivo for an Empresa, optionally narrowed by a String tpEmissao.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.PeriodoEmissaoNFe;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;
import com.fenrevio.touchvomodel.vo.periodoemissaonfe.DTOPeriodoEmissaoNFe;

import org.springframework.stereotype.Service;

@Service
public interface ServicePeriodoEmissaoNFe extends ServiceGenericEntity<PeriodoEmissaoNFe, Long> {

    PeriodoEmissaoNFe getBySerial(String serial);

    PeriodoEmissaoNFe getObjectIfExists(DTOPeriodoEmissaoNFe pro);

    PeriodoEmissaoNFe findPeriodoEmissaoNFeAtivo(Empresa pEmpresa);

    /**
     * Adds tpEmissao as a String alongside the Empresa filter.
     */
    PeriodoEmissaoNFe findPeriodoEmissaoNFeAtivoFromTipoEmissao(Empresa pEmpresa, String tpEmissao);
}
