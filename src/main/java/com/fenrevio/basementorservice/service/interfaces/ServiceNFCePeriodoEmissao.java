/*
 * Fetches NFCePeriodoEmissao records by String serial or from a DTOPeriodoEmissaoNFCe. It has the
 * same shape as ServiceNFCeLogPermissaoUsuario and ServicePeriodoEmissaoNFe.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.NFCePeriodoEmissao;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;
import com.fenrevio.touchvomodel.vo.periodoemissaonfe.DTOPeriodoEmissaoNFCe;

import org.springframework.stereotype.Service;

@Service
public interface ServiceNFCePeriodoEmissao extends ServiceGenericEntity<NFCePeriodoEmissao, Long> {

    NFCePeriodoEmissao getBySerial(String serial);

    NFCePeriodoEmissao getObjectIfExists(DTOPeriodoEmissaoNFCe pro);
}
