/*
 * Runs the save and delete rules for AdiantamentoViagem entities. Before a save, it rejects dates
 * covered by a BloqueioAdiantamentoViagem, attaches a fechamento when missing, and then creates a
 * titulo or brings the existing one in line with the advance using the company's accounting and
 * management options. Before a delete, it refuses when the linked titulo has dependencies. It also
 * lists closings by period, both directly and asynchronously as an integration DTO, and computes
 * the advance value from the planned expenses of a parametrization. All collaborators are
 * constructor-injected finals, and no mutable state is shared between calls.
 */
package com.fenrevio.basementorservice.service.impl.adiantamentoviagem;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import com.fenrevio.basementor.model.vo.AdiantamentoViagem;
import com.fenrevio.basementor.model.vo.BloqueioAdiantamentoViagem;
import com.fenrevio.basementor.model.vo.DespesasAdiantamentoViagem;
import com.fenrevio.basementor.model.vo.FechamentoAdiantamentoViagem;
import com.fenrevio.basementor.model.vo.IntegAdiantViagemAdiantViagem;
import com.fenrevio.basementor.model.vo.IntegracaoAdiantamentoViagem;
import com.fenrevio.basementor.model.vo.LancamentoCtbGerencial;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.OpcoesGerenciais;
import com.fenrevio.basementor.model.vo.ParametrizacaoAdiantamentoViagem;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.components.titulos.CompGeracaoTitulos;
import com.fenrevio.basementorservice.dao.impl.DaoAdiantamentoViagemImpl;
import com.fenrevio.basementorservice.helpers.impl.fechamentoadiantamentoviagem.HelperFechamentoAdiantamentoViagem;
import com.fenrevio.basementorservice.helpers.impl.lancamentoctbgerencial.HelperLancamentoCtbGerencial;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.bloqueioadiantamentoviagem.ServiceBloqueioAdiantamentoViagemImpl;
import com.fenrevio.basementorservice.service.impl.opcoescontabeis.ServiceOpcoesContabeisImpl;
import com.fenrevio.basementorservice.service.impl.opcoesgerenciais.ServiceOpcoesGerenciaisImpl;
import com.fenrevio.basementorservice.service.impl.parametrizacaoadiantamentoviagem.ServiceParametrizacaoAdiantamentoViagemImpl;
import com.fenrevio.basementorservice.service.impl.titulo.ServiceTituloImpl;
import com.fenrevio.touchvomodel.vo.adiantamentoviagem.web.DTOAdiantamentoViagem;
import com.fenrevio.touchvomodel.vo.integracaoadiantamentoviagem.web.DTOIntegracaoAdiantamentoViagem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class ServiceAdiantamentoViagemImpl extends ServiceGenericEntityImpl<AdiantamentoViagem, Long, DaoAdiantamentoViagemImpl> {

    private final ServiceParametrizacaoAdiantamentoViagemImpl serviceParametrizacaoAdiantamentoViagemImpl;
    private final ServiceBloqueioAdiantamentoViagemImpl serviceBloqueioAdiantamentoViagemImpl;
    private final ServiceOpcoesContabeisImpl serviceOpcoesContabeisImpl;
    private final ServiceOpcoesGerenciaisImpl serviceOpcoesGerenciaisImpl;
    private final ServiceTituloImpl serviceTitulo;
    private final CompGeracaoTitulos compGeracaoTitulos;
    private final HelperLancamentoCtbGerencial helperLancamentoCtbGerencial;
    private final HelperFechamentoAdiantamentoViagem helperFechamentoAdiantamentoViagem;

    /**
     * The DAO goes to the generic base, and the other collaborators are kept for the hooks and
     * queries below.
     */
    @Autowired
    public ServiceAdiantamentoViagemImpl(
            ServiceParametrizacaoAdiantamentoViagemImpl serviceParametrizacaoAdiantamentoViagemImpl,
            ServiceBloqueioAdiantamentoViagemImpl serviceBloqueioAdiantamentoViagemImpl,
            ServiceOpcoesContabeisImpl serviceOpcoesContabeisImpl,
            ServiceOpcoesGerenciaisImpl serviceOpcoesGerenciaisImpl,
            ServiceTituloImpl serviceTitulo,
            CompGeracaoTitulos compGeracaoTitulos,
            HelperLancamentoCtbGerencial helperLancamentoCtbGerencial,
            HelperFechamentoAdiantamentoViagem helperFechamentoAdiantamentoViagem,
            DaoAdiantamentoViagemImpl genericDao) {
        super(genericDao);
        this.serviceParametrizacaoAdiantamentoViagemImpl = serviceParametrizacaoAdiantamentoViagemImpl;
        this.serviceBloqueioAdiantamentoViagemImpl = serviceBloqueioAdiantamentoViagemImpl;
        this.serviceOpcoesContabeisImpl = serviceOpcoesContabeisImpl;
        this.serviceOpcoesGerenciaisImpl = serviceOpcoesGerenciaisImpl;
        this.serviceTitulo = serviceTitulo;
        this.compGeracaoTitulos = compGeracaoTitulos;
        this.helperLancamentoCtbGerencial = helperLancamentoCtbGerencial;
        this.helperFechamentoAdiantamentoViagem = helperFechamentoAdiantamentoViagem;
    }

    /**
     * The block check comes first, so that no fechamento or titulo is built for a blocked emission
     * date. The fechamento is set before the titulo step, and the same vo is changed in place and
     * returned.
     */
    @Override
    public AdiantamentoViagem beforeSaveEntity(AdiantamentoViagem vo) {
        List<BloqueioAdiantamentoViagem> bloqueioAdiantamentoViagem = this.serviceBloqueioAdiantamentoViagemImpl.verificaBloqueio(vo.getDataEmissao(), vo.getEmpresa());
        if (isWithData(bloqueioAdiantamentoViagem)) {
            // The identifiers of all matching blocks are joined into one message argument. For
            // example, blocks 3 and 7 give "3, 7".
            String idBloqueios = bloqueioAdiantamentoViagem.stream()
                    .map(i -> i.getIdentificador().toString())
                    .collect(Collectors.joining(", "));
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0478.004", new String[]{idBloqueios}));
        }
        // A fechamento is created only when none exists, so saving an existing advance again keeps
        // its current one.
        if (isNull(vo.getFechamento())) {
            vo.setFechamento(helperFechamentoAdiantamentoViagem.criaFechamento(vo));
        }
        createAndUpdateTitulo(vo);
        return vo;
    }

    @Override
    public AdiantamentoViagem beforeDeleteEntity(AdiantamentoViagem entity) {
        // The null check on the titulo runs first, so the dependency lookup is reached only when a
        // titulo exists. An advance without a titulo can always be deleted.
        if (
                isNotNull(entity.getTitulo()) &&
                        isAffimative(serviceTitulo.tituloPossuiDependencias(entity.getTitulo().getIdentificador()).getValue())) {
            throw new ExceptionRuntimeBase("E.ERP.0478.005");
        }
        return entity;
    }

    /**
     * Keeps the advance's titulo in step with the advance, but only when both OpcoesContabeis and
     * OpcoesGerenciais exist for the company. If either is missing, the method returns without
     * touching the titulo.
     */
    private void createAndUpdateTitulo(AdiantamentoViagem vo) {
        OpcoesContabeis opcoesContabeis = serviceOpcoesContabeisImpl.findByEmpresa(vo.getEmpresa());
        // When accounting options exist, both the advance plan account and the management plan
        // account are required. They are checked in that order, raising E.ERP.0478.001 and then
        // E.ERP.0478.002.
        if (isNotNull(opcoesContabeis) && isNull(opcoesContabeis.getPlanoContaAdViagem())) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0478.001"));
        }
        if (isNotNull(opcoesContabeis) && isNull(opcoesContabeis.getPlanoContaGerAdViagem())) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0478.002"));
        }
        OpcoesGerenciais opcoesGerenciais = serviceOpcoesGerenciaisImpl.findByEmpresa(vo.getEmpresa());
        if (isNotNull(opcoesContabeis) && isNotNull(opcoesGerenciais)) {
            // With no titulo yet, generation is delegated to CompGeracaoTitulos together with the
            // company's financial options from the shared data.
            if (isNull(vo.getTitulo())) {
                OpcoesFinanceiras opcoesFinanceiras = getSharedData().getOpcoesFinanceiras(vo.getEmpresa());
                compGeracaoTitulos.gerarTitulosAdiantamentoViagem(
                        vo,
                        opcoesContabeis.getPlanoContaAdViagem(),
                        opcoesContabeis.getPlanoContaGerAdViagem(),
                        opcoesGerenciais,
                        opcoesFinanceiras);
            } else {
                // An existing titulo takes the advance's emission date for every date field, plus
                // its value and pessoa. Those values feed the management entry built below.
                vo.getTitulo().setDataEmissao(vo.getDataEmissao());
                vo.getTitulo().setDataCompetencia(vo.getDataEmissao());
                vo.getTitulo().setDataVencimento(vo.getDataEmissao());
                vo.getTitulo().setDataVencimentoBase(vo.getDataEmissao());
                vo.getTitulo().setDataEntradaSaida(vo.getDataEmissao());
                vo.getTitulo().setValor(vo.getValorAdiantamento());
                vo.getTitulo().setPessoa(vo.getPessoa());
                // The current entries are cleared and then replaced by a new list, so the titulo
                // ends up with exactly one management entry.
                vo.getTitulo().getLancCtbGerencial().clear();
                List<LancamentoCtbGerencial> listLancCtbGerencial = new ArrayList<>();
                // The entry is a DEBIT of COMPETENCIA type for the titulo value that was just
                // copied from valorAdiantamento. It uses the management plan account and the
                // advance cost center, and its message includes the pessoa's name, so
                // vo.getPessoa() must be set here.
                LancamentoCtbGerencial lancCtbGerencial = helperLancamentoCtbGerencial.newLancamentoCtbGerencial(
                        null,
                        vo.getTitulo().getDataCadastro(),
                        vo.getTitulo().getDataVencimento(),
                        EnumLancamentoCTBGerencial.DEBITO.getValue(),
                        vo.getTitulo().getEmpresa(),
                        EnumConstantsMentorSimNao.SIM.getValue(),
                        MessagesBaseMentor.getMsg("M.ERP.0478.002", new Object[]{vo.getPessoa().getNome()}),
                        opcoesContabeis.getPlanoContaGerAdViagem(),
                        vo.getTitulo().getProvisao(),
                        EnumTipoLancamentoCTBGerencial.COMPETENCIA.getValue(),
                        opcoesGerenciais.getCentroCustoAdiantViagem(),
                        vo.getTitulo().getValor(),
                        null
                );
                listLancCtbGerencial.add(lancCtbGerencial);
                vo.getTitulo().setLancCtbGerencial(listLancCtbGerencial);
            }
        }
    }

    /**
     * The closings between the two dates come straight from the DAO.
     */
    public List<FechamentoAdiantamentoViagem> adiantamentosPorPeriodo(Date dataInicial, Date dataFinal) {
        return getGenericDao().buscarAdiantamentos(dataInicial, dataFinal);
    }

    /**
     * Through the Spring proxy this runs on the async executor, and the future it returns is
     * already complete. Each closing is wrapped in its own link object, and an empty result still
     * yields an integration carrying the date range and an empty list.
     */
    @Async
    public CompletableFuture<DTOIntegracaoAdiantamentoViagem> adiantamentosPorPeriodoAsync(Date dataInicial, Date dataFinal) {
        List<FechamentoAdiantamentoViagem> adiantamentos = adiantamentosPorPeriodo(dataInicial, dataFinal);
        List<IntegAdiantViagemAdiantViagem> result = new ArrayList<>();
        if (isWithData(adiantamentos)) {
            for (FechamentoAdiantamentoViagem adiantamento : adiantamentos) {
                IntegAdiantViagemAdiantViagem vo = new IntegAdiantViagemAdiantViagem();
                vo.setAdiantamentoViagem(adiantamento);
                result.add(vo);
            }
        }
        IntegracaoAdiantamentoViagem vo = new IntegracaoAdiantamentoViagem();
        vo.setDataInicial(dataInicial);
        vo.setDataFinal(dataFinal);
        vo.setAdiantamentoViagem(result);

        // The assembled integration entity is converted to its DTO form by the generic base's
        // builder.
        return CompletableFuture.completedFuture(buildToDTOGeneric(vo, DTOIntegracaoAdiantamentoViagem.class));
    }

    /**
     * Sets valorAdiantamento on the given DTO to the sum of valorPrevisto over the
     * parametrization's expenses, then returns that same DTO. For example, 150.0 and 80.5 give
     * 230.5, and no expenses give 0.0. The parametrization is loaded with getOrThrow, which
     * declares ExceptionObjNotFound.
     */
    public DTOAdiantamentoViagem calcularValorAdiantamento(DTOAdiantamentoViagem input, Long parametrizacao) throws ExceptionObjNotFound {
        ParametrizacaoAdiantamentoViagem parametrizacaoAdiantamentoViagem = serviceParametrizacaoAdiantamentoViagemImpl.getOrThrow(parametrizacao);
        Double valorAdiantamentoViagem = parametrizacaoAdiantamentoViagem.getDespesas().stream().
                mapToDouble(DespesasAdiantamentoViagem::getValorPrevisto).sum();
        input.setValorAdiantamento(valorAdiantamentoViagem);
        return input;
    }

    /**
     * The id is loaded as an AdiantamentoViagem through getOrThrow before the check below runs.
     */
    public Boolean fechamentoPossuiMovFinanceiras(Long idFechamento) throws ExceptionObjNotFound {
        return fechamentoPossuiMovFinanceiras(getOrThrow(idFechamento));
    }

    /**
     * Returns false when there is no titulo. Otherwise it applies the same dependency test that
     * blocks deletion in beforeDeleteEntity.
     */
    public Boolean fechamentoPossuiMovFinanceiras(AdiantamentoViagem adiantamento){
        if (isNull(adiantamento.getTitulo())){
            return false;
        }
        return isAffimative(serviceTitulo.tituloPossuiDependencias(adiantamento.getTitulo().getIdentificador()).getValue());
    }


}
