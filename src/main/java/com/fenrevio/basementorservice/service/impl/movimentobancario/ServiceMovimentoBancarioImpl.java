/*
 * Spring service for bank movements: before saving it links each counterpart entry to its
 * movement, validates the movement against the company's financial, management and accounting
 * settings, and, when the company integrates online, generates and persists an accounting batch.
 * Before deleting, it refuses movements tied to a transfer, a payment group or a reconciliation.
 * Other methods pass period, account and compensation queries to the DAO, rebuild counterpart
 * entries from a posting model, and fill a counterpart DTO from a bordero's items. In
 * beforeSaveEntity the accounting settings are loaded before validation, and validation runs
 * against the original company before it is replaced by the result center's company.
 */
package com.fenrevio.basementorservice.service.impl.movimentobancario;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.modelolancamentobancario.EnumConstModeloLancamentoBancario;
import com.fenrevio.basementor.constants.enums.movimentobancario.EnumConstTipoIntegMovimentoBancario;
import com.fenrevio.basementor.model.vo.BorderoTitulos;
import com.fenrevio.basementor.model.vo.CompensacaoCheque;
import com.fenrevio.basementor.model.vo.ContaValores;
import com.fenrevio.basementor.model.vo.ContraPartMovimentoBancario;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaContabilidade;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.IntegracaoMovBancarioMovimento;
import com.fenrevio.basementor.model.vo.ItemBorderoCobranca;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.ModeloLancBancario;
import com.fenrevio.basementor.model.vo.MovimentoBancario;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.OpcoesGerenciais;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.components.movimentobancario.CompMovimentoBancario;
import com.fenrevio.basementorservice.dao.impl.DaoMovimentoBancarioImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.borderotitulos.ServiceBorderoTitulosImpl;
import com.fenrevio.basementorservice.service.impl.empresacontabilidade.ServiceEmpresaContabilidadeImpl;
import com.fenrevio.basementorservice.service.impl.lancamento.ServiceLancamentoImpl;
import com.fenrevio.basementorservice.service.impl.lotecontabil.ServiceLoteContabilImpl;
import com.fenrevio.basementorservice.service.impl.modelolancbancario.ServiceModeloLancBancarioImpl;
import com.fenrevio.basementorservice.service.impl.opcoesfinanceiras.ServiceOpcoesFinanceirasImpl;
import com.fenrevio.basementorservice.service.impl.opcoesgerenciais.ServiceOpcoesGerenciaisImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceMovimentoBancario;
import com.fenrevio.touchvomodel.res.DTOEntidadeResIdNome;
import com.fenrevio.touchvomodel.vo.contrapartmovimentobancario.web.DTOContraPartMovimentoBancario;
import com.fenrevio.touchvomodel.vo.movimentobancario.web.DTOMovimentoBancario;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class ServiceMovimentoBancarioImpl extends ServiceGenericEntityImpl<MovimentoBancario, Long, DaoMovimentoBancarioImpl> implements ServiceMovimentoBancario {

    ServiceModeloLancBancarioImpl serviceModeloLancBancarioImpl;
    CompMovimentoBancario compMovimentoBancario;
    ServiceEmpresaContabilidadeImpl serviceEmpresaContabilidadeImpl;
    HelperValidarToleranciaMovimentoFinanceiro helperValidarToleranciaMovimentoFinanceiro;
    ServiceOpcoesFinanceirasImpl serviceOpcoesFinanceirasImpl;
    ServiceOpcoesGerenciaisImpl serviceOpcoesGerenciaisImpl;
    ServiceLoteContabilImpl serviceLoteContabilImpl;
    ServiceLancamentoImpl serviceLancamentoImpl;
    ServiceBorderoTitulosImpl serviceBorderoTitulosImpl;

    /**
     * Constructor injection; every collaborator is assigned here and nowhere else, and the DAO
     * goes to the generic base through super.
     */
    @Autowired
    public ServiceMovimentoBancarioImpl(DaoMovimentoBancarioImpl genericDao, ServiceModeloLancBancarioImpl serviceModeloLancBancarioImpl, CompMovimentoBancario compMovimentoBancario,
                                        ServiceEmpresaContabilidadeImpl serviceEmpresaContabilidadeImpl, HelperValidarToleranciaMovimentoFinanceiro helperValidarToleranciaMovimentoFinanceiro,
                                        ServiceOpcoesFinanceirasImpl serviceOpcoesFinanceirasImpl, ServiceOpcoesGerenciaisImpl serviceOpcoesGerenciaisImpl, ServiceLoteContabilImpl serviceLoteContabilImpl,
                                        ServiceLancamentoImpl serviceLancamentoImpl, ServiceBorderoTitulosImpl serviceBorderoTitulosImpl) {
        super(genericDao);
        this.serviceModeloLancBancarioImpl = serviceModeloLancBancarioImpl;
        this.compMovimentoBancario = compMovimentoBancario;
        this.serviceEmpresaContabilidadeImpl = serviceEmpresaContabilidadeImpl;
        this.helperValidarToleranciaMovimentoFinanceiro = helperValidarToleranciaMovimentoFinanceiro;
        this.serviceOpcoesFinanceirasImpl = serviceOpcoesFinanceirasImpl;
        this.serviceOpcoesGerenciaisImpl = serviceOpcoesGerenciaisImpl;
        this.serviceLoteContabilImpl = serviceLoteContabilImpl;
        this.serviceLancamentoImpl = serviceLancamentoImpl;
        this.serviceBorderoTitulosImpl = serviceBorderoTitulosImpl;
    }

    @Override
    public DaoMovimentoBancarioImpl getGenericDao() {
        return super.getGenericDao();
    }

    /**
     * Copies the company's default result center onto the entity only when the company, its data
     * and that center are all present; otherwise the entity is left untouched. The options are
     * looked up three times rather than held in a local.
     */
    public void beforeShow(MovimentoBancario entity, Empresa empresa) {
        if (isNotNull(empresa) && isNotNull(empresa.getEmpresaDados())
                && isNotNull(getSharedData().getOpcoesContabeisEmp(empresa).getCentroResultadoContFin())) {
            reload(getSharedData().getOpcoesContabeisEmp(empresa).getCentroResultadoContFin());
            entity.setCentroResultadoContFin(getSharedData().getOpcoesContabeisEmp(empresa).getCentroResultadoContFin());
        }
    }

    @Override
    public MovimentoBancario beforeSaveEntity(MovimentoBancario vo) {
        // Sets the back-reference on every counterpart so it points to this movement, and copies
        // each counterpart's history text into its management posting, if it has one.
        if (isWithData(vo.getContraPartMovimentoBancario())) {
            for (ContraPartMovimentoBancario c : vo.getContraPartMovimentoBancario()) {
                c.setMovimentoBancario(vo);
                if (isNotNull(c.getLancamentoCtbGerencial())) {
                    c.getLancamentoCtbGerencial().setHistorico(c.getHistorico());
                }
            }
        }
        EmpresaContabilidade empresaContabilidade = serviceEmpresaContabilidadeImpl.findByEmpresa(vo.getEmpresa());
        validBeforeSaveEntity(vo, empresaContabilidade);
        // Runs after validation, so tolerance and cost-center options were read for the company
        // the caller sent, not the result center's company.
        if (isNotNull(vo.getCentroResultadoContFin())) {
            vo.setEmpresa(vo.getCentroResultadoContFin().getEmpresa());
        }
        // Only the online integration mode generates postings during save; every other mode skips
        // saveIntegracao.
        if (isEquals(empresaContabilidade.getLancMovimentoBancario(), EnumConstTipoIntegMovimentoBancario.INTEGRAR_ON_LINE.getEnumId())) {
            saveIntegracao(vo);
        }
        return vo;
    }

    /**
     * Creates the integration record on first use and links it both ways, then asks the posting
     * service for a batch; a null batch means nothing is saved and the record's existing batch is
     * kept.
     */
    public void saveIntegracao(MovimentoBancario vo) {
        IntegracaoMovBancarioMovimento integracaoMov = vo.getIntegracaoMovBancarioMovimento();
        if (isNull(integracaoMov)) {
            integracaoMov = new IntegracaoMovBancarioMovimento();
            integracaoMov.setMovimentoBancario(vo);
            vo.setIntegracaoMovBancarioMovimento(integracaoMov);
        }

        LoteContabil lote = serviceLancamentoImpl.gerarLancamentosMovimentoBancario(integracaoMov);
        if (isNotNull(lote)) {
            // Keeps the instance returned by saveOrUpdate, so the integration refers to the
            // persisted batch.
            lote = serviceLoteContabilImpl.saveOrUpdate(lote);
            integracaoMov.setLoteContabil(lote);
        }
    }

    @Override
    public MovimentoBancario beforeDeleteEntity(MovimentoBancario vo) {
        // Guards are checked in order: transfer, payment group, then reconciliation flag equal to
        // SIM; the first match throws its own code and the rest are not checked.
        if (isNotNull(vo.getTransferenciaValor())) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0356.008"));
        }

        if (isNotNull(vo.getGrupoDeBaixaFormas())) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0356.009"));
        }

        if (isEquals(vo.getMovimentoConciliacao(), EnumConstantsMentorSimNao.SIM.getValue())) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0356.010"));
        }

        return vo;
    }

    @Override
    public List<MovimentoBancario> findPorDataAndContaValor(Date dataInicial, Date dataFinal, ContaValores contaValor) {
        return getGenericDao().findPorDataAndContaValor(dataInicial, dataFinal, contaValor);
    }

    @Override
    public List<MovimentoBancario> findMovimentoPorPeriodo(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa) {
        return getGenericDao().findMovimentoPorPeriodo(dataInicial, dataFinal, grupoEmpresa);
    }

    /**
     * Spring runs this on its task executor only when it is called through the bean proxy; the DTO
     * list is built synchronously inside the method and wrapped in an already completed future.
     */
    @Async
    public CompletableFuture<List<DTOMovimentoBancario>> findMovimentoPorPeriodoAsync(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa) {
        List<DTOMovimentoBancario> result = this.buildToDTO(findMovimentoPorPeriodo(dataInicial, dataFinal, grupoEmpresa), DTOMovimentoBancario.class);
        return CompletableFuture.completedFuture(result);
    }

    /**
     * Paging is passed straight to the DAO: maxResults caps the page size and first is the
     * starting offset.
     */
    @Override
    public List<MovimentoBancario> findMovimentoPeriodoPaginado(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa, Integer maxResults, Integer first) {
        return getGenericDao().findMovimentoPeriodoPaginado(dataInicial, dataFinal, grupoEmpresa, maxResults, first);
    }

    @Override
    public void deleteIntegracaoVincMovimentoBanc(MovimentoBancario vo) {
        // A null movement, or one without an integration record, is a no-op.
        if (vo != null && vo.getIntegracaoMovBancarioMovimento() != null) {
            getGenericDao().deleteIntegracaoVincMovimentoBanc(vo);
        }
    }

    /**
     * dataNula is auto-unboxed, so it must not be null; true clears the cheque's compensation
     * date, false writes the compensation's date.
     */
    public void updateMovimentoBancario(CompensacaoCheque compensacao, Boolean dataNula) {
        if (dataNula) {
            this.getGenericDao().updateMovimentoBancario(compensacao.getCheque(), null);
        } else {
            this.getGenericDao().updateMovimentoBancario(compensacao.getCheque(), compensacao.getDataCompensacao());
        }
    }

    public List<DTOEntidadeResIdNome> carregarModeloLancamentoBancario(Short tipoLancamento) {
        // A null type returns null, not an empty list.
        if (isNull(tipoLancamento)) {
            return null;
        }
        List<ModeloLancBancario> modeloLancBancario = serviceModeloLancBancarioImpl.getModelosLancBancario(EnumConstModeloLancamentoBancario.get(tipoLancamento));
        return buildToDTOGeneric(modeloLancBancario, DTOEntidadeResIdNome.class);
    }

    /**
     * Rebuilds the counterparts from the chosen posting model: existing entries are discarded, the
     * model is checked for presence (001), for items (002) and for complete items (003), then the
     * component generates new entries, and the result is returned as a DTO.
     */
    public DTOMovimentoBancario criarContraPartida(DTOMovimentoBancario input) {
        MovimentoBancario vo = buildToEntity(input);
        if (isWithData(vo.getContraPartMovimentoBancario())) {
            vo.getContraPartMovimentoBancario().clear();
        }

        if (isNull(vo.getModeloLancamentoBancario())) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0356.001"));
        }

        if (!isWithData(vo.getModeloLancamentoBancario().getItemModeloLancBancario())) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0356.002"));
        }

        // An item missing any one of plan account, management plan account or standard history
        // fails the whole call; findAny stops at the first incomplete item found.
        vo.getModeloLancamentoBancario().getItemModeloLancBancario()
                .stream()
                .filter(item -> isNull(item.getPlanoConta()) || isNull(item.getPlanoContaGerencial()) || isNull(item.getHistoricoPadrao()))
                .findAny()
                .ifPresent(item -> {
                    throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0356.003"));
                });

        List<ContraPartMovimentoBancario> contraPartMovimentoBancario = compMovimentoBancario.newContraPartMovimentoBancario(vo);
        vo.setContraPartMovimentoBancario(contraPartMovimentoBancario);

        // With exactly one generated counterpart, its standard history also becomes the
        // movement's; with two or more the movement's history is left as it was.
        if (isEquals(contraPartMovimentoBancario.size(), 1)) {
            vo.setHistoricoPadrao(contraPartMovimentoBancario.getFirst().getHistoricoPadrao());
        }

        return buildToDTOGeneric(vo, DTOMovimentoBancario.class);
    }

    /**
     * Checks run in a fixed order: financial options exist (004), counterpart difference within
     * tolerance (005), management postings have cost centers (006), and accounting settings exist
     * (007).
     */
    private void validBeforeSaveEntity(MovimentoBancario vo, EmpresaContabilidade empresaContabilidade) {
        //verifica tolerancia
        OpcoesFinanceiras opcoesFinancira = serviceOpcoesFinanceirasImpl.findByEmpresa(vo.getEmpresa());
        if (isNull(opcoesFinancira)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0356.004"));
        }

        if (isWithData(vo.getContraPartMovimentoBancario())) {
            // The helper returns the difference, which must not exceed the tolerance; with
            // tolerance 0.05, a difference of 0.05 passes and 0.10 throws E.ERP.0356.005. The
            // check is skipped when there are no counterparts.
            Double valorDiferenca = this.helperValidarToleranciaMovimentoFinanceiro.validToleranciaMovimentoFinanceiro(vo, opcoesFinancira.getToleranciaValorMovimentoFinanceiro());
            if (valorDiferenca > opcoesFinancira.getToleranciaValorMovimentoFinanceiro()) {
                throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0356.005"));
            }
        }
        //verifica se tem contas contabeis sem centro de custo
        OpcoesGerenciais opcoesGerenciais = serviceOpcoesGerenciaisImpl.findByEmpresa(vo.getEmpresa());
        // Applies only when the management options require cost centers. It lists every
        // counterpart whose management posting has no cost center, using its identifier or, when
        // it has none, a running number from 1.
        if (isEquals(opcoesGerenciais.getLancarCentroCusto(), EnumConstantsMentorSimNao.SIM.getValue())) {
            AtomicInteger counter = new AtomicInteger(1);
            // Example: offending counterparts with identifiers 7, none, none produce "7,1,2"; the
            // counter only advances for entries without an identifier. The joined text becomes the
            // message parameter of E.ERP.0356.006.
            String idContrapartidaSemCentroCusto = vo.getContraPartMovimentoBancario().stream()
                    .filter(contraPart -> isNotNull(contraPart.getLancamentoCtbGerencial()) && isNull(contraPart.getLancamentoCtbGerencial().getCentroCusto()))
                    .map(contraPart -> isNotNull(contraPart.getIdentificador()) ? contraPart.getIdentificador().toString() : String.valueOf(counter.getAndIncrement()))
                    .collect(Collectors.joining(","));

            if (isStrWithData(idContrapartidaSemCentroCusto)) {
                throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0356.006", new String[]{idContrapartidaSemCentroCusto}));
            }
        }

        // Checked last, so a missing accounting configuration is only reported once the other
        // checks pass.
        if (isNull(empresaContabilidade)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0356.007"));
        }
    }

    /**
     * Fills the counterpart DTO from a bordero: an unknown id throws ExceptionObjNotFound from
     * getOrThrow, a bordero without items throws E.ERP.0356.015, and otherwise the value is the
     * sum of the items' charged amounts. The same input object is changed and returned.
     */
    public DTOContraPartMovimentoBancario vincularBorderoContrapartida(DTOContraPartMovimentoBancario input, Long idBordero) throws ExceptionObjNotFound {
        BorderoTitulos borderoTitulos = serviceBorderoTitulosImpl.getOrThrow(idBordero);
        if (!isWithData(borderoTitulos.getItemBorderoCobranca())) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0356.015"));
        }

        // Example: items charged 100.0 and 250.5 give a counterpart value of 350.5.
        Double totalBordero = borderoTitulos.getItemBorderoCobranca().stream()
                .mapToDouble(ItemBorderoCobranca::getValorCobrado)
                .sum();

        input.setValor(totalBordero);
        // The display text comes from the bordero's toString, and its identifier is stored
        // separately.
        input.setBordero(borderoTitulos.toString());
        input.setBorderoIdentificador(borderoTitulos.getIdentificador());
        return input;
    }

    /**
     * Passes the compensation date and account to the DAO query of the same name.
     */
    public List<MovimentoBancario> finsMovimentosByDataCompAndConta(Date dataCompensacao, ContaValores conta) {
        return getGenericDao().finsMovimentosByDataCompAndConta(dataCompensacao, conta);
    }
}
