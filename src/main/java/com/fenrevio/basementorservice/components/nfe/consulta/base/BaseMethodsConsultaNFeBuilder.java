/*
 * Provides helpers for query builders: a check for whether a status code counts as cancelled, and
 * a find-or-create lookup that maps an event from a query return to a stored EventoNFe subtype.
 * Events are matched by chave and sequence number through the DAO for their type, and codes with
 * no branch give null.
 */
package com.fenrevio.basementorservice.components.nfe.consulta.base;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.model.vo.EventoNFe;
import com.fenrevio.basementor.model.vo.EvtNFeCancelamento;
import com.fenrevio.basementor.model.vo.EvtNFeCartaCorrecao;
import com.fenrevio.basementor.model.vo.EvtNFeEpec;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementorclientwebservices.nfe.model.env.consultanota.NFEventoInfoRet;
import com.fenrevio.basementorservice.dao.impl.DaoEvtNFeCancelamentoImpl;
import com.fenrevio.basementorservice.dao.impl.DaoEvtNFeCartaCorrecaoImpl;
import com.fenrevio.basementorservice.dao.impl.DaoEvtNFeEpecImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;

public abstract class BaseMethodsConsultaNFeBuilder {

    public Boolean nfeNaoCancelada(String status) {
        // A null status counts as not cancelled. Otherwise the string must be an integer or
        // Integer.valueOf throws NumberFormatException, and the decision is left to
        // EnumConstNFeStatus.isStatusCancelada.
        return (status == null) ? true : !EnumConstNFeStatus.isStatusCancelada(Integer.valueOf(status));
    }

    /**
     * Each handled type first looks for an existing record and returns it as is. Only when none
     * exists is a new one built from the note and saved, so repeated queries of the same event
     * reuse one record.
     */
    public EventoNFe getEventoNFe(NFEventoInfoRet.NFeEvento evento, NotaFiscalPropria nf) throws Exception {
        String chaveNfe = evento.getChave();
        // tipoEvento is parsed again by each branch test. A null or non-numeric code throws
        // NumberFormatException at the first test, before any lookup.
        String tipoEvento = evento.getCodigoEvento();
        // getNumeroSequencialEvento must be non-null. It is used as text for the lookup and as a
        // long for new records, so sequence 1 is looked up as "1" and stored as 1L.
        String nrSeqEvento = evento.getNumeroSequencialEvento().toString();
        // cancellation event
        if (Integer.parseInt(tipoEvento) == 110111) {
            DaoEvtNFeCancelamentoImpl daoEvtNFeCanc = ConfApplicationContext.getBean(DaoEvtNFeCancelamentoImpl.class);
            EventoNFe e = daoEvtNFeCanc.findEventoNFeCancelamento(chaveNfe, nrSeqEvento);
            if (e != null) {
                return e;
            }

            EvtNFeCancelamento temp = new EvtNFeCancelamento();
            temp.setNotaFiscalPropria(nf);
            temp.setEmpresa(nf.getEmpresa());
            // The lookup used the event's chave, but the new record takes its chave from the note.
            temp.setChave(nf.getChaveNFE());
            temp.setNumSeqEvento((long) evento.getNumeroSequencialEvento().intValue());
            // The DAO's return value is returned, not temp, so callers get whatever instance
            // saveOrUpdate hands back.
            return daoEvtNFeCanc.saveOrUpdate(temp);
        }

        // correction letter event
        if (Integer.parseInt(tipoEvento) == 110110) {
            DaoEvtNFeCartaCorrecaoImpl daoEvtNFeCartCor = ConfApplicationContext.getBean(DaoEvtNFeCartaCorrecaoImpl.class);
            EventoNFe e = daoEvtNFeCartCor.findEventoNFeCartaCorrecao(chaveNfe, nrSeqEvento);
            if (e != null) {
                return e;
            }

            EvtNFeCartaCorrecao temp = new EvtNFeCartaCorrecao();
            temp.setNotaFiscalPropria(nf);
            temp.setChave(nf.getChaveNFE());
            temp.setEmpresa(nf.getEmpresa());
            temp.setNumSeqEvento((long) evento.getNumeroSequencialEvento().intValue());
            return daoEvtNFeCartCor.saveOrUpdate(temp);
        }

        // EPEC event
        if (Integer.parseInt(tipoEvento) == 110140) {
            DaoEvtNFeEpecImpl daoEvtNFeEpec = ConfApplicationContext.getBean(DaoEvtNFeEpecImpl.class);
            EventoNFe e = daoEvtNFeEpec.findEventoNFeEpec(chaveNfe, nrSeqEvento);
            if (e != null) {
                return e;
            }

            EvtNFeEpec temp = new EvtNFeEpec();
            temp.setNotaFiscalPropria(nf);
            temp.setEmpresa(nf.getEmpresa());
            temp.setChave(nf.getChaveNFE());
            temp.setNumSeqEvento((long) evento.getNumeroSequencialEvento().intValue());
            return daoEvtNFeEpec.saveOrUpdate(temp);
        }

        // Reached for any event code other than the three handled, so callers must allow for null.
        return null;
    }

}
