/*
 * Lists NF-e found by destination consultations that are still unhandled.
 * getNFeConsultadasSemManifesto first loads the company's active consultations whose consultation
 * date falls in the period. It then drops any consultation with a manifesto event rejected for a
 * cancelled or denied note. Finally it removes those whose key already appears among third-party
 * notes of model code 55 entered between the earliest and latest emission dates of the remaining
 * consultations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.eventonfe.NFeConstStatusEventoNFe;
import com.fenrevio.basementor.model.vo.ConsultaNFeDestNFe;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EvtNFeManifestoDest;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoConsultaNFeDestNFeImpl extends DaoGenericEntityImpl<ConsultaNFeDestNFe, Long> {

    public List<ConsultaNFeDestNFe> getNFeConsultadasSemManifesto(Empresa empresa, Date dataInicial, Date dataFinal) {
        // The cast to date makes the consultation timestamp compare by day, so both end days count
        // in full.
        Query q = query(""
                + "select c "
                + " from ConsultaNFeDestNFe c "
                + " where c.consultaNFeDestNFeAut.consultaNFeDest.empresa = :empresa and cast(c.consultaNFeDestNFeAut.consultaNFeDest.dataConsulta as date) between :dataInicial and :dataFinal and c.inativo = :nao");
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setEntity("empresa", empresa);
        q.setShort("nao", (short) 0);
        List<ConsultaNFeDestNFe> consultas = toList(q);
        consultas = getConsultasNaoCanceladasDenegadas(consultas);
        Date dataIn = null;
        Date dataFim = null;
        for (ConsultaNFeDestNFe consulta : consultas) {
            String dataConsulta = consulta.getDataEmissao();
            // Emission dates are stored as text and parsed as yyyy-MM-dd to find the earliest and
            // latest. For example, emissions on days 3, 7 and 5 make day 3 to day 7 the window for
            // note entry dates.
            Date data = ToolDate.strToDate(dataConsulta, "yyyy-MM-dd");
            if (dataIn == null || data.before(dataIn)) {
                dataIn = data;
            }
            if ((dataFim == null) || data.after(dataFim)) {
                dataFim = data;
            }
        }
        List<String> chavesNFe = getChavesNFePeriodo(dataIn, dataFim, empresa);
        List<ConsultaNFeDestNFe> novasConsultas = new ArrayList<ConsultaNFeDestNFe>();
        // Keeps each consultation whose chNFe matches no key in the window; the inner scan stops
        // at the first match.
        for (ConsultaNFeDestNFe c : consultas) {
            String chave = c.getChNFe();
            Boolean achou = false;
            for (String chaveNFe : chavesNFe) {
                if (ToolMethods.isEquals(chave, chaveNFe)) {
                    achou = true;
                    break;
                }
            }
            if (!achou) {
                novasConsultas.add(c);
            }
        }
        return novasConsultas;
    }

    private List<String> getChavesNFePeriodo(Date dataIn, Date dataFim, Empresa empresa) {
        Query q = query(""
                + "select n.chaveNFE "
                + " from NotaFiscalTerceiros n "
                + " where n.empresa = :empresa and n.dataEntrada between :dataInicial and :dataFinal and n.modeloDocFiscal.codigo = :codigo");
        q.setDate("dataInicial", dataIn);
        q.setDate("dataFinal", dataFim);
        q.setEntity("empresa", empresa);
        q.setString("codigo", "55");
        return q.list();
    }

    /**
     * Keeps a consultation only if none of its manifesto events has the status for a ciência
     * rejected because the note is cancelled or denied; one such event is enough to drop it.
     */
    private List<ConsultaNFeDestNFe> getConsultasNaoCanceladasDenegadas(List<ConsultaNFeDestNFe> consultas) {
        List<ConsultaNFeDestNFe> consultasNew = new ArrayList<ConsultaNFeDestNFe>();
        for (ConsultaNFeDestNFe consulta : consultas) {
            Boolean achou = false;
            for (EvtNFeManifestoDest e : consulta.getEventoNfeManifesto()) {
                if (ToolMethods.isEquals(e.getStatus(),
                        Short.valueOf(NFeConstStatusEventoNFe.EVENTO_CIENCIA_NFE_REJ_EVT_SOB_NF_CANC_DENEGADA.getCodigo().shortValue()))) {
                    achou = true;
                }
            }
            if (!achou) {
                consultasNew.add(consulta);
            }
        }
        return consultasNew;
    }
}
