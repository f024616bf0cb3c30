/*
 * Serves cash movement entities, finding them by sync serial or by their cash control record, and
 * leaves every query to the movement DAO. getObjectIfExists lets the generic service match an
 * incoming DTONFCeMovimentoCaixa to a stored entity through its serial. The cash control converter
 * is added to the base DTO builder.
 */
package com.fenrevio.basementorservice.service.impl.nfcemovimentocaixa;

import com.fenrevio.basementor.model.vo.NFCeControleCaixa;
import com.fenrevio.basementor.model.vo.NFCeMovimentoCaixa;
import com.fenrevio.basementorservice.dao.impl.DaoNFCeMovimentoCaixaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.converters.DTONFCeControleCaixaConverter;
import com.fenrevio.basementortools.tools.dtotransfer.ToolDTOBuilder;
import com.fenrevio.touchvomodel.vo.nfcemovimentocaixa.DTONFCeMovimentoCaixa;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceNFCeMovimentoCaixaImpl extends ServiceGenericEntityImpl<NFCeMovimentoCaixa, Long, DaoNFCeMovimentoCaixaImpl> {

    @Autowired
    private DTONFCeControleCaixaConverter controleCaixaConverter;

    public ServiceNFCeMovimentoCaixaImpl(DaoNFCeMovimentoCaixaImpl repository) {
        super(repository);
    }

    public NFCeMovimentoCaixa getBySerial(String serialForSinc) {
        return getGenericDao().getBySerialForSinc(serialForSinc);
    }

    @Override
    public NFCeMovimentoCaixa getObjectIfExists(Object aux) {
        // The argument must be a DTONFCeMovimentoCaixa. Any other type throws ClassCastException,
        // and a null argument passes the cast but then throws NullPointerException.
        return getBySerial(((DTONFCeMovimentoCaixa) aux).getSerialForSinc());
    }

    @Override
    protected void addCustomConverters(ToolDTOBuilder builder) {
        builder.addDTOConverter(controleCaixaConverter);
    }

    public List<NFCeMovimentoCaixa> findSangriaSuprimentoNFCePorControleCaixa(NFCeControleCaixa nfceControleCaixa) {
        // Returns the movements linked to the given cash control record, exactly as the DAO query
        // selects them, with no further filtering here.
        return getDao().getMovCaixaPorControleCaixa(nfceControleCaixa);
    }
}
