/*
 * Serves cash movement entities over the same entity type and DAO as the non-V2 service, finding
 * them by sync serial or by cash control record. The one difference is that getObjectIfExists
 * matches incoming DTONFCeMovimentoCaixaV2 objects to stored entities through their serial. The
 * cash control converter is registered on the base DTO builder.
 */
package com.fenrevio.basementorservice.service.impl.nfcemovimentocaixa;

import com.fenrevio.basementor.model.vo.NFCeControleCaixa;
import com.fenrevio.basementor.model.vo.NFCeMovimentoCaixa;
import com.fenrevio.basementorservice.dao.impl.DaoNFCeMovimentoCaixaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.converters.DTONFCeControleCaixaConverter;
import com.fenrevio.basementortools.tools.dtotransfer.ToolDTOBuilder;
import com.fenrevio.touchvomodel.vo.nfcemovimentocaixa.DTONFCeMovimentoCaixaV2;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceNFCeMovimentoCaixaImplV2 extends ServiceGenericEntityImpl<NFCeMovimentoCaixa, Long, DaoNFCeMovimentoCaixaImpl> {

    @Autowired
    private DTONFCeControleCaixaConverter controleCaixaConverter;

    public ServiceNFCeMovimentoCaixaImplV2(DaoNFCeMovimentoCaixaImpl repository) {
        super(repository);
    }

    public NFCeMovimentoCaixa getBySerial(String serialForSinc) {
        return getGenericDao().getBySerialForSinc(serialForSinc);
    }

    @Override
    public NFCeMovimentoCaixa getObjectIfExists(Object aux) {
        // The argument must be a DTONFCeMovimentoCaixaV2. Any other type throws
        // ClassCastException, and a null argument passes the cast but then throws
        // NullPointerException.
        return getBySerial(((DTONFCeMovimentoCaixaV2) aux).getSerialForSinc());
    }

    @Override
    protected void addCustomConverters(ToolDTOBuilder builder) {
        builder.addDTOConverter(controleCaixaConverter);
    }

    public List<NFCeMovimentoCaixa> findSangriaSuprimentoNFCePorControleCaixa(NFCeControleCaixa nfceControleCaixa) {
        // Returns the movements linked to the given cash control record, exactly as the DAO query
        // selects them.
        return getDao().getMovCaixaPorControleCaixa(nfceControleCaixa);
    }
}
