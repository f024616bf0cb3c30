/*
 * Counts a collaborator's point-movement records inside a date range whose occurrence type carries
 * a discount flag. An ocorrencia of 0 counts descontarVA rows and applies extra rules to status 6
 * occurrences, driven by the collaborator's work-location settings. Any other value counts
 * descontarVT rows with no further rules. The same test on ocorrencia picks both the HQL and its
 * bindings, so each branch binds exactly the parameter names its query declares.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.MovPtoColaborador;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;

import org.springframework.stereotype.Repository;

@Repository
public class DaoMovPtoColaboradorImpl extends DaoGenericEntityImpl<MovPtoColaborador, Long> {

    /**
     * ocorrencia must be non-null. For 0, the chain from getLocalTrabalhoColaboradorCidade must
     * also be non-null, or a NullPointerException follows. between makes both dates inclusive.
     */
    public Long getDiasDesconto(Colaborador colaborador, Date dataInicial, Date dataFinal, Short ocorrencia) {
        String hql = null;
        if (ocorrencia.equals((short) 0)) {
            // Status 6 rows are dropped entirely when abonarHoras is nonzero. When kept, they
            // count only if descontoHorasLocal is 0 or their referencia exceeds
            // limiteHorasAtestado. Example: with abonar 0 and limit 4, referencia 6 counts while
            // referencia 3 does not.
            hql = " select count(movPonto.identificador) " +
                    " from MovPtoColaborador movPonto " +
                    " where  movPonto.dataOcorrencia between :dataInicio and :dataFinal " +
                    " and  movPonto.colaborador = :colaborador " +
                    " and  (:abonarHoras = 0 or movPonto.tipoOcorrencia.statusPonto.status != 6 ) " +
                    " and  (movPonto.tipoOcorrencia.descontarVA = :sim ) " +
                    " and  (movPonto.tipoOcorrencia.statusPonto.status != 6  or :descontoHorasLocal = 0 or  movPonto.referencia > :limiteHorasAtestado  )";
        } else {
            // Only the descontarVT flag filters here; status 6 and the location limits play no
            // part.
            hql = " select count(movPonto.identificador) " +
                    " from MovPtoColaborador movPonto " +
                    " where  movPonto.dataOcorrencia between :dataInicio and :dataFinal " +
                    " and  movPonto.colaborador = :colaborador " +
                    " and  (movPonto.tipoOcorrencia.descontarVT = :sim )";
        }
        if (ocorrencia.equals((short) 0)) {
            Integer descontoHorasLocal = null;
            // A limit of 0 sets descontoHorasLocal to 0, which lets every status 6 row pass the
            // limit test; any other limit switches the test on.
            if (colaborador.getLocalTrabalhoColaboradorCidade().getLocalTrabalhoColaborador().getLimiteAtestadoHora() == 0) {
                descontoHorasLocal = 0;

            } else {
                descontoHorasLocal = 1;
            }
            // abonarHoras is bound through intValue so the query compares a plain number with 0.
            // sim is bound as short 1 to match the discount flag.
            Long retorno = (Long) query(hql).setParameter("dataInicio", dataInicial).setParameter("dataFinal", dataFinal).setParameter("colaborador", colaborador).setParameter("descontoHorasLocal", descontoHorasLocal).setParameter("limiteHorasAtestado", colaborador.getLocalTrabalhoColaboradorCidade().getLocalTrabalhoColaborador().getLimiteAtestadoHora()).setParameter("abonarHoras", colaborador.getLocalTrabalhoColaboradorCidade().getLocalTrabalhoColaborador().getAbonarAtestadoHora().intValue()).setParameter("sim", (short) 1).uniqueResult();
            // Both a null result and 0 collapse to 0L, so callers always receive a non-null Long.
            if (retorno != null && retorno != 0) {
                return retorno;
            } else {
                return 0L;
            }
        } else {
            // Only the four names this branch's query declares are bound; the VA-only parameters
            // do not appear in this HQL.
            Long retorno = (Long) query(hql).setParameter("dataInicio", dataInicial).setParameter("dataFinal", dataFinal).setParameter("colaborador", colaborador).setParameter("sim", (short) 1).uniqueResult();
            if (retorno != null && retorno != 0) {
                return retorno;
            } else {
                return 0L;
            }
        }
    }
}
