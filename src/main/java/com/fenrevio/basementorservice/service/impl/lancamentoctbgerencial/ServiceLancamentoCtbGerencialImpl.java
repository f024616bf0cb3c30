/*
 * Service for managerial accounting entries. It reports how much of a budget has been used, builds
 * or refreshes the recapping entry linked to a tyre movement, and builds an entry from a bank
 * movement. It also rejects saving entries flagged as generated. New entries come from the
 * helper's factory method and are not saved here: createOrUpdateLancamentoRecapagem only links the
 * entry to the tyre movement and persists nothing itself.
 */
package com.fenrevio.basementorservice.service.impl.lancamentoctbgerencial;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumProvisionamentoLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import com.fenrevio.basementor.model.vo.LancamentoCtbGerencial;
import com.fenrevio.basementor.model.vo.MovimentoBancario;
import com.fenrevio.basementor.model.vo.MovimentoPneu;
import com.fenrevio.basementor.model.vo.OpcoesGerenciais;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoLancamentoCtbGerencialImpl;
import com.fenrevio.basementorservice.helpers.impl.lancamentoctbgerencial.HelperLancamentoCtbGerencial;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceLancamentoCtbGerencialImpl extends ServiceGenericEntityImpl<LancamentoCtbGerencial, Long, DaoLancamentoCtbGerencialImpl> {

    @Autowired
    HelperLancamentoCtbGerencial helperLancamentoCtbGerencial;

    @Autowired
    public ServiceLancamentoCtbGerencialImpl(DaoLancamentoCtbGerencialImpl dao, HelperLancamentoCtbGerencial helperLancamentoCtbGerencial) {
        super(dao);
        this.helperLancamentoCtbGerencial = helperLancamentoCtbGerencial;
    }

    /**
     * Delegates straight to the DAO, passing the date range together with the company, plan
     * account and cost centre ids.
     */
    public Double getValorUtilizadoDeOrcamento(Date dataInicial, Date dataFinal, Long emp, Long planoContaGerencial, Long idCentroCusto) {
        return getDao().getValorUtilizadoDeOrcamento(dataInicial, dataFinal, emp, planoContaGerencial, idCentroCusto);
    }

    public void createOrUpdateLancamentoRecapagem(MovimentoPneu m, OpcoesGerenciais og) {
        // Nothing happens unless the unit value is positive and the options enable recapping
        // entries. For example, if the value drops from 50 to 0, an existing linked entry keeps
        // 50.
        if (m.getValorInitario() > 0
                && isEquals(og.getGerarlancamentoGerencialRecapagem(), EnumConstantsMentorSimNao.SIM.getValue())) {
            // With no linked entry, a new debit entry is built. It is dated now, expected on the
            // movement date, realized, of competence type, and uses the recapping plan account
            // from the options and the movement's value. Its cost centre comes from the vehicle's
            // equipment when a vehicle is set, and is null otherwise.
            if (isNull(m.getLancamentoRecapagem())) {
                LancamentoCtbGerencial l = helperLancamentoCtbGerencial.newLancamentoCtbGerencial(
                        null, new Date(), m.getDataMovimento(),
                        EnumLancamentoCTBGerencial.DEBITO.getValue(),
                        m.getEmpresa(), EnumConstantsMentorSimNao.SIM.getValue(),
                        m.getObservacao(), og.getPlanoContaRecapagem(),
                        EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getValue(),
                        EnumTipoLancamentoCTBGerencial.COMPETENCIA.getValue(),
                        !isNull(m.getVeiculo()).booleanValue() ? m.getVeiculo().getEquipamento().getCentroCusto() : null,
                        m.getValorInitario(),
                        null);
                m.setLancamentoRecapagem(l);
            } else {
                // When an entry is already linked, only its expected date and value are refreshed;
                // its plan account and cost centre stay as first built.
                m.getLancamentoRecapagem().setDataPrevista(m.getDataMovimento());
                m.getLancamentoRecapagem().setValor(m.getValorInitario());
            }
        }
    }

    /**
     * Builds an entry from a bank movement without saving it. The entry is realized, of
     * competence-and-settlement type, has no cost centre, and uses the movement's posting date for
     * both date arguments along with its company and history. The helper here is fetched through
     * getBean, not through the injected field.
     */
    public LancamentoCtbGerencial criarLancamentoGerencialMovimentoBancario(MovimentoBancario movDeb, Short debCred, PlanoContaGerencial planoContaGerencial, Double valor) {
        return getBean(HelperLancamentoCtbGerencial.class).newLancamentoCtbGerencial(
                null, movDeb.getDataLancamento(), movDeb.getDataLancamento(), debCred, movDeb.getEmpresa(),
                EnumConstantsMentorSimNao.NAO.getValue(), movDeb.getHistorico(),
                planoContaGerencial, EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getValue(),
                EnumTipoLancamentoCTBGerencial.COMPETENCIA_LIQUIDACAO.getValue(), null, valor, null);
    }

    @Override
    public LancamentoCtbGerencial beforeSaveEntity(LancamentoCtbGerencial vo) {
        // Entries marked as generated cannot be saved this way; the error is thrown before the
        // base class check runs.
        if (isAffimative(vo.getGerado())) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0718.002"));
        }
        return super.beforeSaveEntity(vo);
    }
}
