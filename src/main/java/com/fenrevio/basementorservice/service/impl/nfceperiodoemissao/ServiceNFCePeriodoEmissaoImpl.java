/*
 * Serves NFCe emission period entities and lets the generic service find a stored period through
 * its sync serial, using the period DAO.
 */
package com.fenrevio.basementorservice.service.impl.nfceperiodoemissao;

import com.fenrevio.basementor.model.vo.NFCePeriodoEmissao;
import com.fenrevio.basementorservice.dao.impl.DaoNFCePeriodoEmissaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceNFCePeriodoEmissao;
import com.fenrevio.touchvomodel.vo.periodoemissaonfe.DTOPeriodoEmissaoNFCe;

import org.springframework.stereotype.Service;

@Service
public class ServiceNFCePeriodoEmissaoImpl extends ServiceGenericEntityImpl<NFCePeriodoEmissao, Long, DaoNFCePeriodoEmissaoImpl>
        implements ServiceNFCePeriodoEmissao {

    public ServiceNFCePeriodoEmissaoImpl(DaoNFCePeriodoEmissaoImpl repository) {
        super(repository);
    }

    @Override
    public NFCePeriodoEmissao getBySerial(String serialForSinc) {
        return getGenericDao().getBySerialForSinc(serialForSinc);
    }

    @Override
    public NFCePeriodoEmissao getObjectIfExists(DTOPeriodoEmissaoNFCe aux) {
        // Matching uses only the DTO's serialForSinc, so two DTOs with the same serial resolve to
        // the same stored period. A null DTO throws NullPointerException.
        return getBySerial(aux.getSerialForSinc());
    }
}
