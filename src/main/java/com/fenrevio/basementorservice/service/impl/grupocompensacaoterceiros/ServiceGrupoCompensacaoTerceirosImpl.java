/*
 * Lists third-party cheques that can be compensated, and on save or delete of a compensation group
 * keeps the related bank movements in step. The three search methods each load cheques by due-date
 * range, by bordero ids or by cheque ids. Each wraps every cheque in a new, unsaved compensation
 * and converts the list to DTOs. Before a group is saved, each compensation gets a back-reference
 * to the group and, when shared data is present, the compensation date on the cheque's latest
 * bordero movements. The same save step can also generate a title for returned cheques and append
 * the group observation. Before a delete, those movement dates are cleared again.
 */
package com.fenrevio.basementorservice.service.impl.grupocompensacaoterceiros;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.borderochequesterceiros.EnumConstChequeTerceiros;
import com.fenrevio.basementor.model.vo.BorderoChequeTerceirosMovBancario;
import com.fenrevio.basementor.model.vo.ChequeTerceiros;
import com.fenrevio.basementor.model.vo.CompensacaoChequeTerceiros;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GrupoCompensacaoTerceiros;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.components.titulos.impl.CompGeraTituloChequeTerceiros;
import com.fenrevio.basementorservice.dao.impl.DaoGrupoCompensacaoTerceirosImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.borderochequeterceirosmovbancario.ServiceBorderoChequeTerceirosMovBancarioImpl;
import com.fenrevio.basementorservice.service.impl.chequeterceiros.ServiceChequeTerceirosImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.compensacaochequeterceiros.web.DTOCompensacaoChequeTerceiros;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceGrupoCompensacaoTerceirosImpl extends ServiceGenericEntityImpl<GrupoCompensacaoTerceiros, Long, DaoGrupoCompensacaoTerceirosImpl> {

    /**
     * Fills cheque searches and supplies the cheques' latest bordero bank movements, which the
     * save and delete hooks read and persist.
     */
    ServiceChequeTerceirosImpl serviceChequeTerceirosImpl;
    ServiceBorderoChequeTerceirosMovBancarioImpl serviceBorderoChequeTerceirosMovBancarioImpl;
    /**
     * Creates the title for a returned cheque; used only in the save path, when every condition of
     * the title check holds.
     */
    CompGeraTituloChequeTerceiros compGeraTituloChequeTerceiros;

    @Autowired
    public ServiceGrupoCompensacaoTerceirosImpl(DaoGrupoCompensacaoTerceirosImpl dao,
            ServiceChequeTerceirosImpl serviceChequeTerceirosImpl,
            ServiceBorderoChequeTerceirosMovBancarioImpl serviceBorderoChequeTerceirosMovBancarioImpl,
            CompGeraTituloChequeTerceiros compGeraTituloChequeTerceiros) {
        super(dao);
        this.serviceChequeTerceirosImpl = serviceChequeTerceirosImpl;
        this.serviceBorderoChequeTerceirosMovBancarioImpl = serviceBorderoChequeTerceirosMovBancarioImpl;
        this.compGeraTituloChequeTerceiros = compGeraTituloChequeTerceiros;
    }

    /**
     * Both dates arrive as epoch milliseconds; a null value stays null so the date check below can
     * reject it with its own error code.
     */
    public List<DTOCompensacaoChequeTerceiros> getFiltrarCheques(Long dtInicial, Long dtFinal, GrupoEmpresa grupoEmpresa, Empresa empresa, Short visualizarSaldosMovFinancOutEmp) {
        Date dataInicial = isNotNull(dtInicial) ? new Date(dtInicial) : null;
        Date dataFinal = isNotNull(dtFinal) ? new Date(dtFinal) : null;

        // Runs before the query so that a missing or inverted range fails with a specific code
        // instead of querying with bad bounds.
        isValidDate(dataInicial, dataFinal);

        List<ChequeTerceiros> chequesTerceiros = serviceChequeTerceirosImpl.getChequesTerceirosByDataVencimento(dataInicial, dataFinal, grupoEmpresa, empresa, visualizarSaldosMovFinancOutEmp);
        // An empty result is an error, not an empty list, so callers never get an empty DTO list
        // from this search.
        if (!isWithData(chequesTerceiros)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0331.004", new Object[]{chequesTerceiros}));
        }

        // Each compensation holds only its cheque; the date, type and other fields are left for
        // the client to fill before saving.
        List<CompensacaoChequeTerceiros> compensacoes = new ArrayList<>();
        for (ChequeTerceiros cheque : chequesTerceiros) {
            CompensacaoChequeTerceiros compensacao = new CompensacaoChequeTerceiros();
            compensacao.setCheque(cheque);
            compensacoes.add(compensacao);
        }
        return buildToDTOGeneric(compensacoes, DTOCompensacaoChequeTerceiros.class);
    }

    /**
     * Checks run in a fixed order: missing start, then missing end, then end before start. Because
     * before is strict, equal dates pass, so a one-day range is valid.
     */
    private void isValidDate(Date dataInicial, Date dataFinal) {
        if (isNull(dataInicial)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0331.001", new Object[]{dataInicial}));
        }
        if (isNull(dataFinal)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0331.002", new Object[]{dataFinal}));
        }
        if (dataFinal.before(dataInicial)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0331.003", new Object[]{dataFinal}));
        }
    }

    public List<DTOCompensacaoChequeTerceiros> getPesquisarBorderoChequeTerceiro(List<Long> idBordero, Short visualizarSaldosMovFinancOutEmp, Empresa empresa) {

        List<ChequeTerceiros> listaCheque = getBorderos(idBordero, visualizarSaldosMovFinancOutEmp, empresa);
        List<CompensacaoChequeTerceiros> compensacao = new ArrayList<>();
        for (ChequeTerceiros cheque : listaCheque) {
            CompensacaoChequeTerceiros compensacaoCheque = new CompensacaoChequeTerceiros();
            compensacaoCheque.setCheque(cheque);
            compensacao.add(compensacaoCheque);
        }
        return buildToDTOGeneric(compensacao, DTOCompensacaoChequeTerceiros.class);
    }

    /**
     * Results from all ids are concatenated in the order given, and duplicates across borderos are
     * kept.
     */
    private List<ChequeTerceiros> getBorderos(List<Long> idBordero, Short visualizarSaldosMovFinancOutEmp, Empresa empresa) {
        List<ChequeTerceiros> listaCheque = new ArrayList<>();
        for (Long bordero : idBordero) {
            // When the flag equals NAO, the search is limited to the given company and receives
            // SIM. Otherwise it gets no company and NAO, which widens it past the current company.
            if (isEquals(visualizarSaldosMovFinancOutEmp, EnumConstantsMentorSimNao.NAO.getValue())) {
                listaCheque.addAll(serviceChequeTerceirosImpl.getChequeTerceirosPeloBorderoNaoCompensados(bordero, empresa, EnumConstantsMentorSimNao.SIM.getValue()));
            } else {
                listaCheque.addAll(serviceChequeTerceirosImpl.getChequeTerceirosPeloBorderoNaoCompensados(bordero, null, EnumConstantsMentorSimNao.NAO.getValue()));
            }
        }
        return listaCheque;
    }

    public List<DTOCompensacaoChequeTerceiros> getPesquisarCheque(List<Long> idCheque, Short visualizarSaldosMovFinancOutEmp, Empresa empresa) {

        List<ChequeTerceiros> cheques = getCheques(idCheque, visualizarSaldosMovFinancOutEmp, empresa);
        List<CompensacaoChequeTerceiros> compensacao = new ArrayList<>();
        for (ChequeTerceiros cheque : cheques) {
            CompensacaoChequeTerceiros compensacaoCheque = new CompensacaoChequeTerceiros();
            compensacaoCheque.setCheque(cheque);
            compensacao.add(compensacaoCheque);
        }
        return buildToDTOGeneric(compensacao, DTOCompensacaoChequeTerceiros.class);
    }

    /**
     * Adds exactly one lookup result per id, so the output has the same size and order as idCheque
     * and repeated ids give repeated entries.
     */
    private List<ChequeTerceiros> getCheques(List<Long> idCheque, Short visualizarSaldosMovFinancOutEmp, Empresa empresa) {
        List<ChequeTerceiros> listaCheques = new ArrayList<>();
        for (Long cheque : idCheque) {
            // Uses the same company-filter switch as getBorderos, but the per-cheque lookup adds a
            // single result instead of a list.
            if (isEquals(visualizarSaldosMovFinancOutEmp, EnumConstantsMentorSimNao.NAO.getValue())) {
                listaCheques.add(serviceChequeTerceirosImpl.getChequeTerceirosNaoCompensados(cheque, empresa, EnumConstantsMentorSimNao.SIM.getValue()));
            } else {
                listaCheques.add(serviceChequeTerceirosImpl.getChequeTerceirosNaoCompensados(cheque, null, EnumConstantsMentorSimNao.NAO.getValue()));
            }
        }
        return listaCheques;
    }

    @Override
    public GrupoCompensacaoTerceiros beforeSaveEntity(GrupoCompensacaoTerceiros aux) {

        // Sets the parent link on every child first, so each compensation points to its group even
        // when the shared-data step below is skipped.
        aux.getCompensacaoChequesTerceiros().forEach(i -> i.setGrupoCompensacao(aux));

        // Without shared data, no financial or accounting options are available, so movement
        // dates, titles and observations are left untouched and only the base save hook runs.
        if (isNotNull(getSharedData())) {
            salvarCompensacaoChequeTerceiros(aux, getSharedData().getOpcoesFinanceiras(aux.getEmpresa()), getSharedData().getOpcoesContabeisGrEmp(aux.getEmpresa()));
        }

        return super.beforeSaveEntity(aux);
    }

    private void salvarCompensacaoChequeTerceiros(GrupoCompensacaoTerceiros grupoCompensacaoTerceiros, OpcoesFinanceiras opcoesFinanceiras, OpcoesContabeis opcoesContabeis) {
        // Read once for the whole group, because the financial options belong to the group's
        // company and do not vary per cheque.
        Boolean gerarTit = isEquals(opcoesFinanceiras.getGerarTitChequeDev(), EnumConstantsMentorSimNao.SIM.getValue());
        for (CompensacaoChequeTerceiros compensacao : grupoCompensacaoTerceiros.getCompensacaoChequesTerceiros()) {
            BorderoChequeTerceirosMovBancario bordero = serviceBorderoChequeTerceirosMovBancarioImpl.pesquisarUltimoBorderoChequeTerceiro(compensacao.getCheque());
            // Only the credit movement is checked for null, but both the credit and debit
            // movements are then updated and saved together.
            if (isNotNull(bordero) && isNotNull(bordero.getMovimentoBancarioCredito())) {
                bordero.getMovimentoBancarioCredito().setDataCompensacao(compensacao.getDataCompensacao());
                bordero.getMovimentoBancarioDebito().setDataCompensacao(compensacao.getDataCompensacao());
                serviceBorderoChequeTerceirosMovBancarioImpl.saveOrUpdate(bordero);
            }
            // A title is generated only when all of these hold: the option is on, a bordero with a
            // credit movement exists, the compensation type is DEVOLVIDO, the credit account has a
            // chart account and is flagged to create accounting entries.
            if (gerarTit && isNotNull(bordero) && isNotNull(bordero.getMovimentoBancarioCredito()) && isEquals(compensacao.getTipoCompensacaoChTerceiros().getCodigo(), EnumConstChequeTerceiros.DEVOLVIDO.getValue())
                    && isNotNull(bordero.getMovimentoBancarioCredito().getContaValor().getPlanoConta()) && isEquals(bordero.getMovimentoBancarioCredito().getContaValor().getGerarLancamentoContabil(), EnumConstantsMentorSimNao.SIM.getValue())) {
                PlanoConta planoConta = bordero.getMovimentoBancarioCredito().getContaValor().getPlanoConta();
                // The chart account is set on the compensation before the title call, so the title
                // generator can read it from the compensation it receives.
                compensacao.setPlanoConta(planoConta);
                compGeraTituloChequeTerceiros.gerarTitulo(compensacao, opcoesContabeis.getPlanoChequeTerceirosGerencial(), grupoCompensacaoTerceiros.getEmpresa());
            }

            // The group observation is appended with a space to any existing cheque observation,
            // or replaces it when the cheque has none.
            if (isNotNull(grupoCompensacaoTerceiros.getObservacao()) && isStrWithData(grupoCompensacaoTerceiros.getObservacao())) {
                String observacaoCheque = compensacao.getCheque().getObservacao();
                compensacao.getCheque().setObservacao(isNotNull(observacaoCheque) ? observacaoCheque + " " + grupoCompensacaoTerceiros.getObservacao() : grupoCompensacaoTerceiros.getObservacao());
                // observation is limited to 5000 characters
                if (ToolMethods.isStrWithDataLengthG(compensacao.getCheque().getObservacao(), 5000)) {
                    // Example: a 4,990-character note plus a space plus a 20-character group note
                    // gives 5,011 characters, which this cuts back to the first 5,000.
                    compensacao.getCheque().setObservacao(compensacao.getCheque().getObservacao().substring(0, 5000));
                }
            }
        }
    }

    @Override
    public GrupoCompensacaoTerceiros beforeDeleteEntity(GrupoCompensacaoTerceiros entity) {
        // The movement dates are cleared before the base delete hook runs, while the group's
        // compensation list can still be traversed.
        deletarCompensacaoChequeTerceiro(entity);
        return super.beforeDeleteEntity(entity);
    }

    /**
     * Undoes the date step of the save path: it finds the same latest bordero per cheque, under
     * the same credit-movement check, and sets both compensation dates back to null.
     */
    private void deletarCompensacaoChequeTerceiro(GrupoCompensacaoTerceiros entity) {
        for (CompensacaoChequeTerceiros compensacao : entity.getCompensacaoChequesTerceiros()) {
            BorderoChequeTerceirosMovBancario borderoChequesTerceiros = serviceBorderoChequeTerceirosMovBancarioImpl.pesquisarUltimoBorderoChequeTerceiro(compensacao.getCheque());
            if (isNotNull(borderoChequesTerceiros) && isNotNull(borderoChequesTerceiros.getMovimentoBancarioCredito())) {
                borderoChequesTerceiros.getMovimentoBancarioCredito().setDataCompensacao(null);
                borderoChequesTerceiros.getMovimentoBancarioDebito().setDataCompensacao(null);
                serviceBorderoChequeTerceirosMovBancarioImpl.saveOrUpdate(borderoChequesTerceiros);
            }
        }
    }
}
