/*
 * Records card debit and credit transaction logs that arrive as JSON. receberLogTransacao parses
 * the payload into a DTOLog and looks up each entry by its authorization code through the DAO. It
 * persists an entry when no stored transaction matches, or when one exists and the entry carries a
 * cancellation NSU. The saved entities are returned, and entries that match a stored transaction
 * without a cancellation NSU are skipped silently.
 */
package com.fenrevio.basementorservice.service.impl.transopercartaodebcred;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.TransOperCartaoDebCred;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorservice.dao.impl.DaoTransOperCartaoDebCredImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.touchvomodel.vo.transopercartaodebcred.DTOLog;
import com.fenrevio.touchvomodel.vo.transopercartaodebcred.DTOTransOperCartaoDebCred;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTransOperCartaoDebCredImpl extends ServiceGenericEntityImpl<TransOperCartaoDebCred, java.lang.Long, DaoTransOperCartaoDebCredImpl> {

    @Autowired
    public ServiceTransOperCartaoDebCredImpl(DaoTransOperCartaoDebCredImpl dao) {
        super(dao);
    }

    /**
     * Returns only the transactions that were inserted or updated, so an empty list means every
     * entry was already stored and none was a cancellation.
     */
    public List<TransOperCartaoDebCred> receberLogTransacao(String data) throws ExceptionIO {
        DTOLog dTOLog = ToolJson.readJson(data, DTOLog.class);
        List<TransOperCartaoDebCred> listTrans = new ArrayList<>();
        // The authorization code is the only match key, so two log entries with the same code hit
        // the same row, and the later one wins if it is a cancellation.
        for (DTOTransOperCartaoDebCred dTOTransOperCartaoDebCred : dTOLog.getDTOTransOperCartaoDebCred()) {
            TransOperCartaoDebCred transOperCartaoDebCred = getGenericDao().pesquisarTransOperCartaoDebCred(dTOTransOperCartaoDebCred.getCodAutorizacao());
            // A match is overwritten only when the incoming entry has a non-empty cancellation
            // NSU, so a repeated log of a normal sale does not touch the stored row.
            if (isEquals(transOperCartaoDebCred, null) || (isNotNull(transOperCartaoDebCred) && isStrWithData(dTOTransOperCartaoDebCred.getNsuCanc()))) {
                if (isEquals(transOperCartaoDebCred, null)) {
                    transOperCartaoDebCred = new TransOperCartaoDebCred();
                }
                transOperCartaoDebCred.setNumeroSerie(dTOTransOperCartaoDebCred.getNumeroSerie());
                // Double.valueOf and the Integer.valueOf call below throw NumberFormatException on
                // a malformed or null string, which aborts the loop and leaves earlier entries
                // already saved.
                transOperCartaoDebCred.setValorTransacao(Double.valueOf(dTOTransOperCartaoDebCred.getValorTransacao()));
                // The pattern expects a two-digit day, month and year, then a hyphen, then hours,
                // minutes and seconds, with no separators inside either part.
                transOperCartaoDebCred.setDataHora(ToolDate.strToDate(dTOTransOperCartaoDebCred.getDataHora(), "ddMMyy-HHmmss"));
                transOperCartaoDebCred.setBinCartao(dTOTransOperCartaoDebCred.getBinCartao());
                transOperCartaoDebCred.setNsuHost(dTOTransOperCartaoDebCred.getNsuHost());
                transOperCartaoDebCred.setNsuCanc(dTOTransOperCartaoDebCred.getNsuCanc());
                transOperCartaoDebCred.setCodAutorizacao(dTOTransOperCartaoDebCred.getCodAutorizacao());
                transOperCartaoDebCred.setCodBandeira(dTOTransOperCartaoDebCred.getCodBandeira());
                transOperCartaoDebCred.setModoTrans(dTOTransOperCartaoDebCred.getModoTrans());
                transOperCartaoDebCred.setNroParcelas(Integer.valueOf(dTOTransOperCartaoDebCred.getNroParcelas()));
                transOperCartaoDebCred.setRedeAdquirente(dTOTransOperCartaoDebCred.getRedeAdquirente());
                transOperCartaoDebCred.setCupomTrans(dTOTransOperCartaoDebCred.getCupomTrans());
                transOperCartaoDebCred.setCnpj(dTOTransOperCartaoDebCred.getCnpj());
                // Every saved transaction is reset to the NAO value, including an updated
                // cancellation, so it counts as not yet settled again.
                transOperCartaoDebCred.setBaixado(EnumConstantsMentorSimNao.NAO.getValue());
                saveOrUpdate(transOperCartaoDebCred);
                listTrans.add(transOperCartaoDebCred);
            }
        }
        return listTrans;
    }
}
