/*
 * Spring service for GrupoCompensacao, a group of cheque compensations, tied to bank movements and
 * accounting. The save hook links each CompensacaoCheque to the group, fills in the history text,
 * and, when the company has accounting options, creates an accounting batch and a bank movement.
 * It then updates each compensation's bank movement by type and drops the uncompensated ones. The
 * delete hook calls the bank-movement update with true for every compensation. Two lookups wrap
 * cheques in new CompensacaoCheque objects and return them as DTOs.
 */
package com.fenrevio.basementorservice.service.impl.grupocompensacao;

import com.fenrevio.basementor.constants.enums.tipocompesacaocheque.EnumConstTipoCompesacaoCheque;
import com.fenrevio.basementor.model.vo.Cheque;
import com.fenrevio.basementor.model.vo.CompensacaoCheque;
import com.fenrevio.basementor.model.vo.ContaValores;
import com.fenrevio.basementor.model.vo.GrupoCompensacao;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.components.bderrors.CompBDErrors;
import com.fenrevio.basementorservice.components.lancamentocontabil.impl.compensacaochequeproprio.CompCompensacaoChequeProprio;
import com.fenrevio.basementorservice.components.movimentobancario.CompMovimentoBancario;
import com.fenrevio.basementorservice.dao.impl.DaoGrupoCompensacao;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.cheque.ServiceChequeImpl;
import com.fenrevio.basementorservice.service.impl.contavalores.ServiceContaValoresImpl;
import com.fenrevio.basementorservice.service.impl.movimentobancario.ServiceMovimentoBancarioImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.touchvomodel.vo.compensacaocheque.web.DTOCompensacaoCheque;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceGrupoCompensacaoImpl extends ServiceGenericEntityImpl<GrupoCompensacao, Long, DaoGrupoCompensacao> {

    /**
     * Collaborators are set once by the only constructor, which Spring uses for injection.
     */
    ServiceContaValoresImpl serviceContaValoresImpl;
    ServiceChequeImpl serviceChequeImpl;
    ServiceMovimentoBancarioImpl serviceMovimentoBancarioImpl;
    CompCompensacaoChequeProprio compCompensacaoChequeProprio;
    CompMovimentoBancario compMovimentoBancario;

    public ServiceGrupoCompensacaoImpl(DaoGrupoCompensacao dao, ServiceChequeImpl serviceChequeImpl, ServiceContaValoresImpl serviceContaValoresImpl,
                                       ServiceMovimentoBancarioImpl serviceMovimentoBancarioImpl, CompCompensacaoChequeProprio compCompensacaoChequeProprio,
                                       CompMovimentoBancario compMovimentoBancario) {
        super(dao);
        this.serviceContaValoresImpl = serviceContaValoresImpl;
        this.serviceChequeImpl = serviceChequeImpl;
        this.serviceMovimentoBancarioImpl = serviceMovimentoBancarioImpl;
        this.compCompensacaoChequeProprio = compCompensacaoChequeProprio;
        this.compMovimentoBancario = compMovimentoBancario;
    }

    @Override
    public GrupoCompensacao beforeSaveEntity(GrupoCompensacao aux) {
        try {
            // Each compensation is pointed at this group before the accounting and bank-movement
            // steps run.
            aux.getCompensacaoCheques().forEach(i -> i.setGrupoCompensacao(aux));
            // The description is copied from the history only when a history is set and no
            // description was given, so an explicit description is kept.
            if (isNotNull(aux.getHistorico()) && isNull(aux.getDescricaoHistorico())) {
                aux.setDescricaoHistorico(aux.getHistorico().getDescricao());
            }
            // The accounting batch and new bank movement are created only when the company has
            // accounting options. Both use the options' cheque prescription account, and the
            // movement also uses the group's conta valor.
            if (isNotNull(getSharedData().getOpcoesContabeisGrEmp(aux.getEmpresa()))) {
                PlanoConta pcPrescricao = getSharedData().getOpcoesContabeisGrEmp(aux.getEmpresa()).getContaPrescricaoCheque();
                compCompensacaoChequeProprio.criaLoteContabil(aux, pcPrescricao);
                compMovimentoBancario.newMovimentoBancario(aux, pcPrescricao, aux.getContaValor());
            }
            // Atualiza movimento bancario.
            for (CompensacaoCheque compensacao : aux.getCompensacaoCheques()) {
                // NORMAL compensations are updated with false and NAO_COMPENSADO ones with true.
                // Any other type gets no bank-movement update.
                if (isEquals(compensacao.getTipoCompensacao(), EnumConstTipoCompesacaoCheque.NORMAL.getValue())) {
                    serviceMovimentoBancarioImpl.updateMovimentoBancario(compensacao, false);
                } else if (isEquals(compensacao.getTipoCompensacao(), EnumConstTipoCompesacaoCheque.NAO_COMPENSADO.getValue())) {
                    serviceMovimentoBancarioImpl.updateMovimentoBancario(compensacao, true);
                }
            }
            // Removal runs after the loop, so uncompensated cheques still get their bank movement
            // updated before they leave the list. The returned group keeps only the other
            // compensations.
            aux.getCompensacaoCheques().removeIf(i -> TMethods.isEquals(i.getTipoCompensacao(), EnumConstTipoCompesacaoCheque.NAO_COMPENSADO.getValue()));
            return aux;
        } catch (ExceptionInvalidData ex) {
            // Invalid-data errors keep their formatted message.
            throw new ExceptionRuntimeBase(ex.getFormattedMessage(), ex);
        } catch (Exception ex) {
            // Any other exception, ExceptionRuntimeBase from the collaborators included, is
            // rewrapped with the message CompBDErrors derives from it.
            throw new ExceptionRuntimeBase(CompBDErrors.getProcessedMessage(ex), ex);
        }
    }

    @Override
    public GrupoCompensacao beforeDeleteEntity(GrupoCompensacao aux) {
        // Every compensation gets the update with true, the flag the save hook uses for
        // NAO_COMPENSADO, whatever its type.
        for (CompensacaoCheque compensacao : aux.getCompensacaoCheques()) {
            serviceMovimentoBancarioImpl.updateMovimentoBancario(compensacao, true);
        }
        return aux;
    }

    public List<DTOCompensacaoCheque> filtrarCheques(Long dtInicial, Long dtFinal, Long idConta) throws ExceptionObjNotFound {
        // Both bounds arrive as epoch milliseconds. A null bound stays null, so the validation
        // below reports which one is missing.
        Date dataInicial = dtInicial != null ? new Date(dtInicial) : null;
        Date dataFinal = dtFinal != null ? new Date(dtFinal) : null;
        isValidBeforeFind(dataInicial, dataFinal, idConta);

        // The account is loaded through getOrThrow before the cheque query, which filters by that
        // account and the emission-date range.
        ContaValores contaValor = serviceContaValoresImpl.getOrThrow(idConta);
        List<Cheque> listaCheques = serviceChequeImpl.getChequeDataEmissaoPorConta(contaValor, dataInicial, dataFinal);
        List<CompensacaoCheque> compensacoes = new ArrayList<>();

        // Each cheque gets a new CompensacaoCheque holding only the cheque, with no type or group
        // set and nothing persisted here.
        if (isWithData(listaCheques)) {
            for (Cheque cheque : listaCheques) {
                CompensacaoCheque compensacaoCheque = new CompensacaoCheque();
                compensacaoCheque.setCheque(cheque);
                compensacoes.add(compensacaoCheque);
            }
            return buildToDTOGeneric(compensacoes, DTOCompensacaoCheque.class);
        }
        // When isWithData rejects the cheque list, the method throws E.ERP.0326.005 instead of
        // returning an empty result.
        throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0326.005"));
    }

    /**
     * Checks run in a fixed order, so the first failing rule decides the error code: missing
     * start, missing end, start after end, then missing account. Equal bounds pass because after
     * is strict, e.g. start 1000 and end 1000.
     */
    private void isValidBeforeFind(Date dataInicial, Date dataFinal, Long idConta) {
        if (isNull(dataInicial)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0326.001", new Object[]{dataInicial}));
        }
        if (isNull(dataFinal)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0326.002", new Object[]{dataFinal}));
        }
        if (dataInicial.after(dataFinal)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0326.003", new Object[]{dataFinal}));
        }
        if (isNull(idConta)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0326.004", new Object[]{dataFinal}));
        }
    }

    /**
     * Monta as compensações apenas para os cheques que ainda não possuem compensação,
     * avisando quando algum deles já foi compensado.
     */
    public WebDTOResult getCheque(Long[] ids) {
        WebDTOResult res = new WebDTOResult();
        List<Cheque> cheques = serviceChequeImpl.gets(ids);
        List<CompensacaoCheque> listCompensacao = new ArrayList<>();
        cheques.forEach(i -> {
            if (isNull(i.getCompensacaoCheque())) {
                CompensacaoCheque compensacao = new CompensacaoCheque();
                compensacao.setCheque(i);
                listCompensacao.add(compensacao);
            }
        });

        // A size mismatch means at least one cheque was skipped. With 3 cheques of which 1 is
        // already compensated, 2 DTOs are returned along with message M.ERP.0326.002.
        if (cheques.size() != listCompensacao.size()) {
            res.setMessage(MessagesBaseMentor.getMsg("M.ERP.0326.002"));
        }

        // The result is set even when every cheque was skipped, giving an empty DTO list plus the
        // message.
        res.setResult(buildToDTOGeneric(listCompensacao, DTOCompensacaoCheque.class));
        return res;
    }

}
